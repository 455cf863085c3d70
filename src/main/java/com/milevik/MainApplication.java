/*
 * Gives Android a React Native host that loads the JS entry module "index" and lists the four
 * packages whose native modules the JS can reach. onCreate prepares SoLoader for the native
 * libraries React Native loads.
 */
package com.milevik;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.globalkeyevent.GlobalKeyEventPackage;
import com.milevik.printer.brother.BrotherPrinterPackage;

import java.util.Arrays;
import java.util.List;

/**
 * Starts the app: React Native's host with the packages whose native modules JS calls.
 */
public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // Off, so the host runs the bundled JS rather than asking a development server for it.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.asList(
          new MainReactPackage(),
          new GlobalKeyEventPackage(),
          new MainPackage(),
          new BrotherPrinterPackage());
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    SoLoader.init(this, /* native exopackage */ false);
  }
}
