/*
 * Drives MainActivity through Robolectric: the saved toggle state shown at start, the service
 * button with and without permissions, each answer to the permission request, the saved switches,
 * the volume bar and the navigation cards. Service starts and stops, toasts and opened screens are
 * only recorded by Robolectric's shadows and read back from there.
 */
package com.zalsavel.findmyphone;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.zalsavel.findmyphone.activity.ChangeSoundsActivity;
import com.zalsavel.findmyphone.service.AudioClassificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import storage.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Robolectric gives each test a fresh application, so saved settings start empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same settings file MainActivity writes toggle_key and the switches to, so the tests can
     * read its saves back.
     */
    private final SettingsStore settings = new SettingsStore(app);
    /**
     * The two permissions the service button asks for.
     */
    private final String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.FOREGROUND_SERVICE_MICROPHONE};

    private MainActivity start() {
        // setup runs create, start and resume, so the onStart logic has already run.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void assertServiceStarted() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AudioClassificationService.class.getName(), started.getComponent().getClassName());
        // The service is started with this action, not only by class name.
        assertEquals("com.truiton.foregroundservice.action.startforeground", started.getAction());
    }

    private String toastText(int fromLast) {
        var toasts = shadowOf(app).getShownToasts();
        // fromLast counts back from the newest toast, 1 being the latest; these toasts carry a
        // custom view whose text_view holds the message.
        return ((TextView) toasts.get(toasts.size() - fromLast).getView().findViewById(R.id.text_view)).getText().toString();
    }

    @Test
    public void startShowsTheSavedOffState() {
        MainActivity activity = start();
        assertTrue(app instanceof MyApplication);
        assertEquals(app.getString(R.string.activateTxt), activity.activateText.getText().toString());
        // Shape type 0 is the off look; StartApp reads 1 as on.
        assertEquals(0, activity.serviceButton.getShapeType());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void onStartRestartsTheServiceWhenToggleKeyIsOn() {
        // Saving the key before start makes onStart start the service without a click.
        settings.putBoolean("toggle_key", true);
        MainActivity activity = start();
        assertEquals(app.getString(R.string.inActivateTxt), activity.activateText.getText().toString());
        assertServiceStarted();
    }

    @Test
    public void serviceButtonTogglesTheServiceWhenPermitted() {
        // With both permissions granted the click goes straight to toggling.
        shadowOf(app).grantPermissions(permissions);
        MainActivity activity = start();
        activity.serviceButton.performClick();
        assertServiceStarted();
        assertTrue(settings.getBoolean("toggle_key", false));
        assertEquals(app.getString(R.string.inActivateTxt), activity.activateText.getText().toString());

        // The second click stops the service; the defaults of false before and true here prove the
        // key was written each time.
        activity.serviceButton.performClick();
        assertEquals(AudioClassificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(settings.getBoolean("toggle_key", true));
        assertEquals(app.getString(R.string.activateTxt), activity.activateText.getText().toString());
    }

    @Test
    public void permissionAnswerGrantedDeniedAndDeniedForGood() {
        MainActivity activity = start();
        // Without permissions the click asks for both instead of starting the service.
        activity.serviceButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        // Drops screens started so far, so the next started activity read below is the settings
        // screen.
        shadowOf(activity).clearNextStartedActivities();
        // One denial among the answers is enough to refuse.
        int[] denied = {PERMISSION_DENIED, PERMISSION_GRANTED};

        // With a rationale to show, a denial only brings the permission_denied toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        activity.onRequestPermissionsResult(request.requestCode, permissions, denied);
        assertEquals(app.getString(R.string.permission_denied), toastText(1));

        // No rationale means denied for good: a dialog offers the app's details page in system
        // settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], false);
        activity.onRequestPermissionsResult(request.requestCode, permissions, denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the dialog click before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), details.getData());
        // Neither denial started the service.
        assertNull(shadowOf(app).getNextStartedService());

        activity.onRequestPermissionsResult(request.requestCode, permissions, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        // The granted toast is second from last because a plain Start Service toast follows it.
        assertEquals(app.getString(R.string.permission_granted), toastText(2));
        assertEquals("Start Service", ShadowToast.getTextOfLatestToast());
        assertServiceStarted();
    }

    @Test
    public void switchesAreSavedAndRestored() {
        MainActivity activity = start();
        activity.vibrationSwitch.setChecked(true);
        activity.flashSwitch.setChecked(true);
        MainActivity restarted = start();
        assertTrue(restarted.vibrationSwitch.isChecked());
        assertTrue(restarted.flashSwitch.isChecked());
        restarted.flashSwitch.setChecked(false);
        // The true default proves that unchecking stored false.
        assertFalse(settings.getBoolean("flash_key", true));
    }

    @Test
    public void seekBarSetsTheMusicVolume() {
        AudioManager audioManager = app.getSystemService(AudioManager.class);
        MainActivity activity = start();
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), activity.volumeSeekBar.getMax());
        // Progress set in code reaches the listener with fromUser false, and the volume still
        // follows it.
        activity.volumeSeekBar.setProgress(3);
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void cardsOpenTheirScreensAndBackArrowFinishes() {
        MainActivity activity = start();
        activity.howToUseCard.performClick();
        Intent howToUse = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(howToUseActivity.class, howToUse).setup();
        // changeSoundCard is static on MainActivity; its click and the sound-settings listener
        // each start ChangeSoundsActivity, hence the two intents read below.
        MainActivity.changeSoundCard.performClick();
        activity.soundSettingsListener.onSoundSettingsClick();
        for (int i = 0; i < 2; i++) {
            Intent changeSounds = shadowOf(activity).getNextStartedActivity();
            assertEquals(ChangeSoundsActivity.class.getName(), changeSounds.getComponent().getClassName());
        }
        // Building both screens checks that their layouts inflate.
        Robolectric.buildActivity(ChangeSoundsActivity.class).setup();
        assertEquals(howToUseActivity.class.getName(), howToUse.getComponent().getClassName());

        // backArrow is in MainActivity's layout and closes it.
        activity.findViewById(R.id.backArrow).performClick();
        assertTrue(activity.isFinishing());
    }
}
