// Stand-in for the Brother label printer SDK (com.brother.sdk.lmprinter), which no registry serves: a paper size.
package com.brother.sdk.lmprinter.setting;

/**
 * Roll paper of a given width, with its margins, both in one unit.
 */
public class CustomPaperSize {
  public enum Unit {
    Inch
  }

  public static class Margins {
    private final float top;
    private final float left;
    private final float bottom;
    private final float right;

    public Margins(float top, float left, float bottom, float right) {
      this.top = top;
      this.left = left;
      this.bottom = bottom;
      this.right = right;
    }

    @Override
    public String toString() {
      return "top " + top + ", left " + left + ", bottom " + bottom + ", right " + right;
    }
  }

  private final float width;
  private final Margins margins;
  private final Unit unit;

  private CustomPaperSize(float width, Margins margins, Unit unit) {
    this.width = width;
    this.margins = margins;
    this.unit = unit;
  }

  public static CustomPaperSize newRollPaperSize(float width, Margins margins, Unit unit) {
    return new CustomPaperSize(width, margins, unit);
  }

  @Override
  public String toString() {
    return "roll " + width + " " + unit + " wide, margins " + margins + " " + unit;
  }
}
