// Stand-in for Android's service start/bind (the system's part), which Robolectric leaves out: a Robolectric shadow.
package com.milevik.standin;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Creates a service declared in the manifest when it is started or bound (on the main looper, as Android does),
 * calls onStartCommand, delivers its binder to each connection, calls onUnbind/onRebind and onDestroy, and lists
 * the running services to ActivityManager.getRunningServices.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowServiceStarter extends ShadowContextImpl {

  static final class Running {
    final ServiceController<? extends Service> controller;
    final Intent intent;
    final List<ServiceConnection> connections = new ArrayList<>();
    boolean started;
    int startId;
    IBinder binder;
    boolean bound;
    boolean rebind;

    Running(ServiceController<? extends Service> controller, Intent intent) {
      this.controller = controller;
      this.intent = intent;
    }
  }

  private static final Map<ComponentName, Running> running = new LinkedHashMap<>();
  /** The application whose services run: each test has a new one, and its services start afresh. */
  private static Context application;

  @Implementation
  protected ComponentName startService(Intent intent) {
    super.startService(intent);
    // An intent without a component gives null here, so startService returns null for an implicit
    // intent, whereas Android since API 21 throws IllegalArgumentException for it.
    ComponentName name = declared(intent);
    if (name == null) {
      return null;
    }
    post(() -> {
      Running service = create(name, intent);
      service.started = true;
      service.controller.get().onStartCommand(intent, 0, ++service.startId);
      listRunning();
    });
    return name;
  }

  @Implementation
  protected boolean stopService(Intent intent) {
    super.stopService(intent);
    ComponentName name = intent.getComponent();
    Running service = name == null ? null : running().get(name);
    if (service == null || !service.started) {
      return false;
    }
    post(() -> {
      service.started = false;
      destroyIfUnused(name, service);
    });
    return true;
  }

  @Implementation
  protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
    ComponentName name = declared(intent);
    // An implicit intent makes bindService return false here, whereas Android since API 21 throws
    // IllegalArgumentException for it.
    if (name == null || (!running().containsKey(name) && (flags & Context.BIND_AUTO_CREATE) == 0)) {
      return false;
    }
    post(() -> {
      Running service = create(name, intent);
      Service instance = service.controller.get();
      if (!service.bound) {
        if (service.binder == null) {
          // onBind runs only once per service here, and that binder goes to every later bind
          // whatever its intent; Android calls onBind once for each distinct intent, as compared
          // by Intent.filterEquals.
          service.binder = instance.onBind(intent);
        } else if (service.rebind) {
          instance.onRebind(intent);
        }
        service.bound = true;
      }
      if (!service.connections.contains(connection)) { // a connection already bound is not told again
        service.connections.add(connection);
        listRunning();
        connection.onServiceConnected(name, service.binder);
      }
    });
    return true;
  }

  @Implementation
  protected void unbindService(ServiceConnection connection) {
    // A connection that is not bound to any service is silently ignored here, unlike Android's
    // unbindService, which throws IllegalArgumentException.
    post(() -> {
      for (Map.Entry<ComponentName, Running> entry : new ArrayList<>(running().entrySet())) {
        Running service = entry.getValue();
        if (service.connections.remove(connection) && service.connections.isEmpty()) {
          service.bound = false;
          service.rebind = service.controller.get().onUnbind(service.intent);
          destroyIfUnused(entry.getKey(), service);
        }
      }
    });
  }

  /** Service.stopSelf(): the service stops once nothing is bound to it. */
  static void stopSelf(Service instance) {
    post(() -> {
      for (Map.Entry<ComponentName, Running> entry : new ArrayList<>(running().entrySet())) {
        if (entry.getValue().controller.get() == instance) {
          entry.getValue().started = false;
          destroyIfUnused(entry.getKey(), entry.getValue());
        }
      }
    });
  }

  /** The running instance of a service class, or null. */
  public static <T extends Service> T get(Class<T> type) {
    Running service = running().get(new ComponentName(RuntimeEnvironment.getApplication(), type));
    return service == null ? null : type.cast(service.controller.get());
  }

  private static Map<ComponentName, Running> running() {
    if (application != RuntimeEnvironment.getApplication()) {
      running.clear();
      application = RuntimeEnvironment.getApplication();
    }
    return running;
  }

  private static ComponentName declared(Intent intent) {
    ComponentName name = intent.getComponent();
    if (name == null) {
      return null;
    }
    Context app = RuntimeEnvironment.getApplication();
    return app.getPackageManager().resolveService(intent, 0) == null ? null : name;
  }

  private static Running create(ComponentName name, Intent intent) {
    Running service = running().get(name);
    if (service == null) {
      try {
        Class<? extends Service> type = Class.forName(name.getClassName()).asSubclass(Service.class);
        service = new Running(Robolectric.buildService(type, intent), intent);
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
      // listed before onCreate: ServiceController.create() runs the main looper, where a bind of the same
      // service may be waiting, which must find this instance rather than make a second one
      running().put(name, service);
      service.controller.create();
    }
    return service;
  }

  private static void destroyIfUnused(ComponentName name, Running service) {
    if (!service.started && service.connections.isEmpty() && running().remove(name) != null) {
      service.controller.destroy();
      listRunning();
    }
  }

  private static void listRunning() {
    List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
    for (Map.Entry<ComponentName, Running> entry : running().entrySet()) {
      ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
      info.service = entry.getKey();
      info.started = entry.getValue().started;
      info.process = RuntimeEnvironment.getApplication().getPackageName();
      infos.add(info);
    }
    Context app = RuntimeEnvironment.getApplication();
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
  }

  private static void post(Runnable task) {
    new Handler(Looper.getMainLooper()).post(task);
  }
}
