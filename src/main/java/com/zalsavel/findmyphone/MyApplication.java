package com.zalsavel.findmyphone;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Loads the app-open ad when the app starts and shows it when the app comes to the foreground.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public AppOpenAdManager appOpenAdManager;
    /**
     * Counts activities that are started and not yet stopped; the step from 0 to 1 is the move to
     * the foreground.
     */
    public int startedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        appOpenAdManager = new AppOpenAdManager(this);
        // Loading at start lets an ad be ready for the first foreground.
        appOpenAdManager.loadAd();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The app comes to the foreground when the first of its activities starts.
        if (++startedActivities == 1) {
            // The empty listener means nothing waits on the ad being closed.
            appOpenAdManager.showAdIfAvailable(activity, () -> {});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Back at 0 once the last activity stops, so the next start shows an ad again.
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
