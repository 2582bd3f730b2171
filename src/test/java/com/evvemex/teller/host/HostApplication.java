package com.evvemex.teller.host;

import static org.robolectric.Shadows.shadowOf;

import com.evvemex.teller.app.FaceMysteryApplication;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import org.robolectric.shadows.ShadowChoreographer;

/**
 * The host's part under Robolectric: what a device does before the app starts and Robolectric
 * doesn't. Used by the tests and the launcher.
 */
public class HostApplication extends FaceMysteryApplication {

    static {
        // Retrofit delivers callbacks on the main thread only on Dalvik, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        Backend.ensureStarted();
    }

    @Override
    public void onCreate() {
        // Frames come at vsync as on a device, so endless animations don't hold the looper.
        ShadowChoreographer.setPaused(true);
        // No Play services here, as on a device without them.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // On a device the SDK's own provider initialises it; nothing is sent to an outside host.
        FacebookSdk.setExecutor(command -> { });
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.setFlushBehavior(AppEventsLogger.FlushBehavior.EXPLICIT_ONLY);
        super.onCreate();
    }
}
