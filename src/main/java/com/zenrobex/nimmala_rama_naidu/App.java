/*
 * Initializes OneSignal push notifications when the process starts and tracks which activity is in
 * the foreground, so other code can reach it through getActiveActivity. onCreate runs
 * setupActivityListener once; it configures OneSignal and then registers lifecycle callbacks. A
 * resumed activity is stored in a static field and cleared again on pause, while the other
 * callbacks only log.
 */
package com.zenrobex.nimmala_rama_naidu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.onesignal.OneSignal;

public class App  extends Application{



    /**
     * Static, so one value is shared by all callers for the life of the process; it is set on
     * resume and reset to null on pause.
     */
    private static Activity activeActivity;              // to store current activity !

    @Override
    public void onCreate() {

        super.onCreate();
        setupActivityListener();
    }

    private void setupActivityListener() {

        // Notifications that arrive while the app is in focus are shown as ordinary notifications;
        // the options chained before init() take effect when init() runs.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();


        OneSignal.setEmail("contact@mail.example");


        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {

                Log.e("ActivityStatus","onActivityCreated");

            }

            @Override
            public void onActivityStarted(Activity activity) {

                Log.e("ActivityStatus","onActivityStarted");


            }

            @Override
            public void onActivityResumed(Activity activity) {
                // set the activity when the app comes to the foreground

                Log.e("ActivityStatus","onActivityStarted");
                activeActivity = activity;


            }

            @Override
            public void onActivityPaused(Activity activity) {

                // Between a pause and the next resume this stays null, including the gap while one
                // activity of the app hands over to another, since the old one pauses before the
                // new one resumes.
                activeActivity = null;

                Log.e("ActivityStatus", "onActivityPaused");

            }

            @Override
            public void onActivityStopped(Activity activity) {

                Log.e("ActivityStatus", "onActivityStopped");

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                Log.e("ActivityStatus", "SaveInstanceState");


            }

            @Override
            public void onActivityDestroyed(Activity activity) {

                Log.e("classaName",activity.getLocalClassName()+"   "+activity.getComponentName());

            }
        });
    }

    // to get current running activity !
    public static Activity getActiveActivity() {
        return activeActivity;
    }
}
