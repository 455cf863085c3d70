// Stand-in for Android's handling of Service.stopSelf() (the system's part), which Robolectric leaves out: a Robolectric shadow.
package com.milevik.standin;

import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

/** Hands stopSelf() on to the service stand-in, which stops the service once nothing is bound to it. */
@Implements(Service.class)
public class ShadowStoppableService extends ShadowService {
  @RealObject
  private Service realService;

  @Implementation
  protected void stopSelf() {
    super.stopSelf();
    ShadowServiceStarter.stopSelf(realService);
  }
}
