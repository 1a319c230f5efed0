/*
 * Exercises AppOpenAdManager with ad classes that give a blank ad while a network is present and a
 * failure while offline. The tests cover the load made at start-up, the failure count kept through
 * SessionManager, the daily reset of that count, and a unit id that loads nothing.
 */
package com.zalsavel.findmyphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.zalsavel.findmyphone.Utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdManagerTest {

    /**
     * Robolectric builds the application class named in the manifest, so its onCreate has already
     * called loadAd.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    /**
     * Same pattern as SessionManager, so it matches the keyDate written when the failure limit is
     * reached.
     */
    private final String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date());

    private void goOffline() {
        // No active network makes each ad load report a failure.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void adLoadsOnStartIsShownInForegroundAndReloaded() {
        Object first = app.appOpenAdManager.appOpenAd;
        assertNotNull(first);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Once the activity is up, showing is over and the shown ad has been replaced by a fresh
        // load.
        assertFalse(app.appOpenAdManager.isShowing);
        assertNotNull(app.appOpenAdManager.appOpenAd);
        assertNotSame(first, app.appOpenAdManager.appOpenAd);
    }

    @Test
    public void offlineLoadsRetryOnceThenStoreTheDate() {
        goOffline();
        AppOpenAdManager manager = new AppOpenAdManager(app);
        manager.loadAd();
        assertEquals("[\"true\"]", manager.session.preferences.getString("isAppOpenList", null));
        assertNull(manager.session.datePreferences.getString("keyDate", null));

        // Idling the main looper 45 seconds runs any delayed retry; its failure makes two, which
        // stores today's date.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(2, manager.session.getAppOpenList().size());
        assertEquals(today, manager.session.datePreferences.getString("keyDate", null));
        assertNull(manager.appOpenAd);
    }

    @Test
    public void showWithoutAdCompletesAtOnceAndReloadsBelowTwoFailures() {
        AtomicInteger completed = new AtomicInteger();
        for (String stored : new String[] {"[\"true\"]", "[\"true\",\"true\"]"}) {
            AppOpenAdManager manager = new AppOpenAdManager(app);
            manager.session.editor.putString("isAppOpenList", stored).commit();
            manager.showAdIfAvailable(null, completed::incrementAndGet);
            // The one-failure list is 8 characters and the two-failure list 15, so under 10 means
            // one failure, where a new load is expected; after two failures no ad loads.
            assertEquals(stored.length() < 10, manager.appOpenAd != null);
        }
        // The listener runs on both passes although no ad was shown.
        assertEquals(2, completed.get());
    }

    @Test
    public void unitIdElevenLoadsNothingYetLaterLoadsRun() {
        AppOpenAdManager manager = new AppOpenAdManager(app);
        AppOpenAdManager.appOpenUnitId = "11";
        manager.loadAd();
        assertNull(manager.appOpenAd);
        // appOpenUnitId is static, so it is restored to keep later loads and later tests on the
        // real id.
        AppOpenAdManager.appOpenUnitId = app.getString(R.string.app_open_id);
        manager.loadAd();
        assertNotNull(manager.appOpenAd);
    }

    @Test
    public void failureListFromAnEarlierDayIsCleared() {
        SessionManager session = new SessionManager(app);
        session.editor.putString("isAppOpenList", "[\"true\",\"true\"]").commit();
        session.dateEditor.putString("keyDate", today).commit();
        assertEquals(List.of("true", "true"), new SessionManager(app).getAppOpenList());

        // Any other saved day makes the next SessionManager drop the list, which then reads as
        // null.
        session.dateEditor.putString("keyDate", "01-Jan-2020").commit();
        assertNull(new SessionManager(app).getAppOpenList());
    }
}
