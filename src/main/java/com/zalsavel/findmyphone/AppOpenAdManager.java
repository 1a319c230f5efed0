/*
 * Loads and shows an app-open ad, allowing at most one load in flight and one ad on screen. loadAd
 * sends the request either on a background executor or directly. Its callback either stores the ad
 * with its load time, or appends a failure flag to a list kept in SessionManager. That stored list
 * limits retries: a first failure schedules a reload after 45 seconds, and later failures record
 * today's date instead. showAdIfAvailable shows a fresh ad and reloads after it closes or fails to
 * show.
 */
package com.zalsavel.findmyphone;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.text.format.DateUtils;
import android.util.Log;

import c3.j2_2;
import c3.k0_2;
import c3.n_2;
import c3.p_2;
import c3.r_2;
import c3.y3_2;
import c3.z3_2;

import com.zalsavel.findmyphone.Utils.AdConfig;
import com.zalsavel.findmyphone.Utils.SessionManager;
import com.google.android.gms.internal.ads.fs;
import com.google.android.gms.internal.ads.h10;
import com.google.android.gms.internal.ads.ik;
import com.google.android.gms.internal.ads.pe;
import com.google.android.gms.internal.ads.si;
import com.google.android.gms.internal.ads.xi;
import com.google.android.gms.internal.ads.z00;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import v2.e_2;
import v2.i_2;

import v3.m;

public class AppOpenAdManager {

    /**
     * Null means nothing is loaded; the show callbacks reset it after each showing or failed
     * showing.
     */
    public x2.a_2 appOpenAd = null;

    /**
     * While true, loadAd returns at once. It is cleared only by the two load callbacks, the
     * RemoteException handler and the else branch.
     */
    public boolean isLoading = false;
    /**
     * Set just before showing and cleared by the dismiss and show-failure handlers, so a second
     * show request is ignored meanwhile.
     */
    public boolean isShowing = false;
    public boolean isAvailable = false;
    /**
     * Static and reassigned from the app_open_id resource by every constructor call, so all
     * instances share the latest value.
     */
    public static String appOpenUnitId ;
    public long loadTimeMillis = 0;
    public SessionManager session;
    public Context context;
    /**
     * Static copy of the stored "isAppOpenList" JSON; each load failure appends one "true" entry,
     * so its size counts recorded failures.
     */
    public static List<String> sessionOpenFlags = new ArrayList<>();

    public AppOpenAdManager(Context context) {
        this.context = context;
        appOpenUnitId = context.getResources().getString(R.string.app_open_id);
        session = new SessionManager(context);
    }

    /**
     * The limit is 4 × 3,600,000 = 14,400,000 ms, so an ad loaded at 09:00 is available at 12:59
     * but not at 13:00, because the comparison is strict.
     */
    public boolean isAdAvailable() {
        // A loaded ad is only used within four hours of loading.
        isAvailable = appOpenAd != null && new Date().getTime() - loadTimeMillis < 4 * DateUtils.HOUR_IN_MILLIS;
        Log.wtf("appOpen_isAdAvailable", String.valueOf(isAvailable));


        return isAvailable;

    }

    public void loadAd() {

        // Prevents duplicate requests and keeps a fresh ad from being replaced; calling
        // isAdAvailable here also refreshes isAvailable.
        if (isLoading || isAdAvailable()) {
            return;
        }

        // Set before any work so that a reentrant call sees a load already in flight.
        isLoading = true;



        e_2.a_2 builder = new e_2.a_2();
        e_2 request = new e_2(builder);
        // The request is sent only when a unit id exists and is not "11", ignoring case.
        if (appOpenUnitId != null && !appOpenUnitId.equalsIgnoreCase("11")) {

            x2.a_2.a_3 loadCallback = new x2.a_2.a_3() {
                    @Override
                    public void K(Object ad) {
                        // Recording the time here starts the freshness window that isAdAvailable
                        // checks.
                        appOpenAd = (x2.a_2) ad;
                        isLoading = false;
                        loadTimeMillis = (new Date()).getTime();
                        Log.wtf("AppOpenAdManager", "admob app open onAdLoaded.");

                    }

                    @Override
                    public void H(i_2 loadAdError) {
                        isLoading = false;
                        Log.wtf("AppOpenAdManager", "admob app open onAdFailedToLoad: " + loadAdError.b);

                        // The stored list is re-read rather than trusting the static copy, so
                        // failures already persisted count too; a missing list starts empty.
                        sessionOpenFlags = session.getAppOpenList();
                        if (sessionOpenFlags==null){
                            sessionOpenFlags = new ArrayList<>();
                        }
                        sessionOpenFlags.add("true");
                        String flagsJson = new Gson().toJson(sessionOpenFlags);
                        session.editor.putString("isAppOpenList", flagsJson);
                        session.editor.apply();
                        // Example: the first failure gives ["true"], size 1, so a 45,000 ms timer
                        // with 1,000 ms ticks calls loadAd once when it finishes. A second failure
                        // gives size 2 and takes the date branch, so no timed retry is scheduled.
                        if (sessionOpenFlags.size()==1) {
                            new CountDownTimer(45000, 1000) {

                                public void onTick(long millisUntilFinished) {
                                }

                                public void onFinish() {
                                        loadAd();
                                }
                            }.start();
                            Log.wtf("hey", "timer start");
                        }else if (sessionOpenFlags.size()>=2){
                            // Writes the device-locale date, such as day, short month and year,
                            // under "keyDate" with commit(), which blocks until the value is
                            // stored.
                            Date time = Calendar.getInstance().getTime();
                            String currentDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(time);
                            session.currentDate = currentDate;
                            session.dateEditor.putString("keyDate", currentDate);
                            session.dateEditor.commit();
                        }

                    }
            };
            m.i(context, "Context cannot be null.");
            m.i(appOpenUnitId, "adUnitId cannot be null.");
            m.d("#008 Must be called on the main UI thread.");
            xi.a(context);
            // When both flags are true, the load runs elsewhere and this method returns with
            // isLoading still true; the callbacks clear it later.
            if ((Boolean) ik.d.e()) {
                si loadFlag = xi.O8;
                if ((Boolean) r_2.d.c.a(loadFlag)) {
                    // Load on the background executor instead of the calling thread
                    z00.b.execute(new x2.b_2(context, appOpenUnitId, request, loadCallback, 0));
                    return;
                }
            }
            // Otherwise the request is sent from the current thread: the callback wrapper is
            // passed first, then the built request.
            j2_2 requestParcel = request.a;
            fs adapterCreator = new fs();
            y3_2 requestFactory = y3_2.a;
            try {
                z3_2 adSize = z3_2.A();
                n_2 clientApi = p_2.f.b;
                k0_2 adManager = (k0_2) new c3.g_2(clientApi, context, adSize, appOpenUnitId, adapterCreator).d(context, false);
                if (adManager != null) {
                    adManager.x1(new pe(loadCallback, appOpenUnitId));
                    adManager.f3(requestFactory.a(context, requestParcel));
                }
            } catch (RemoteException e) {
                h10.i("#007 Could not call remote method.", e);
                isLoading = false;
            }
        } else {
           retryLoad();
           isLoading = false;
        }
    }
    public void retryLoad() {
        loadAd();
    }
    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable(final Activity activity, final MyApplication.OnShowAdCompleteListener callback) {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowing) {
            return;
        }

        // If the app open ad is not available yet, invoke the callback then load the ad.
        if (!isAdAvailable()) {
            // The listener is told first so the caller never waits for a load. A reload starts
            // only if the stored list exists, holds fewer than two entries and AdConfig.limitCount
            // is "true": one recorded failure allows it, two do not.
            callback.onShowAdComplete();
            sessionOpenFlags = session.getAppOpenList();
            if (sessionOpenFlags!=null && sessionOpenFlags.size()<2 && AdConfig.limitCount.equals("true")) {
                loadAd();
            }
                    return;
        }

        // The dismiss and show-failure handlers both notify the listener and then call loadAd,
        // which the freshness guard no longer blocks because appOpenAd was just cleared.
        appOpenAd.c(new androidx.activity.result.c_2() {
                        @Override
                        public void G() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowing = false;

                            Log.wtf("AppOpenAdManager", "admob onAdDismissedFullScreenContent.");
                            callback.onShowAdComplete();
                            loadAd();
                        }

                        @Override
                        public void I(v2.a_2 adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowing = false;

                            Log.wtf("AppOpenAdManager", "admob onAdFailedToShowFullScreenContent: " + adError.b);
                            callback.onShowAdComplete();
                            loadAd();
                        }

                        @Override
                        public void L() {
                            // Called when fullscreen content is shown.
                            Log.wtf("AppOpenAdManager", "admob onAdShowedFullScreenContent.");
                        }
                    });
            // Marked before the show call so that a request arriving during the showing returns
            // early.
            isShowing = true;
            appOpenAd.d(activity);
    }

}
