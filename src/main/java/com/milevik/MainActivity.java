/*
 * Hosts the React Native component milevik and passes every key down and key up event to
 * GlobalKeyEventModule, when an instance exists, before the default handling.
 */
package com.milevik;

import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.globalkeyevent.GlobalKeyEventModule;

/**
 * Hosts the React component "milevik" using the old renderer: Fabric and the concurrent root
 * are both turned off.
 */
public class MainActivity extends ReactActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Passes null instead of savedInstanceState, so a recreated activity does not restore the
    // state saved before it was destroyed.
    super.onCreate(null);
  }

  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new MainActivityDelegate(this, getMainComponentName());
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    GlobalKeyEventModule module = GlobalKeyEventModule.getInstance();
    // getInstance can return null before the module exists; key events then get only the default
    // handling.
    if (null != module) {
      module.onKeyDownEvent(keyCode, event);
    }
    // Returning the superclass result means forwarding to the module never consumes the key.
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    GlobalKeyEventModule module = GlobalKeyEventModule.getInstance();
    if (null != module) {
      module.onKeyUpEvent(keyCode, event);
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  protected String getMainComponentName() {
    return "milevik";
  }

  public static class MainActivityDelegate extends ReactActivityDelegate {
    public MainActivityDelegate(ReactActivity activity, String mainComponentName) {
      super(activity, mainComponentName);
    }

    @Override
    protected ReactRootView createRootView() {
      ReactRootView reactRootView = new ReactRootView(getContext());

      reactRootView.setIsFabric(false);

      return reactRootView;
    }

    @Override
    protected boolean isConcurrentRootEnabled() {
      return false;
    }
  }
}
