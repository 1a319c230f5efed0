package com.zalsavel.findmyphone;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsavel.findmyphone.activity.ChangeSoundsActivity;
import com.zalsavel.findmyphone.service.AudioClassificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import storage.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.FOREGROUND_SERVICE_MICROPHONE};

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void assertServiceStarted() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AudioClassificationService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.truiton.foregroundservice.action.startforeground", started.getAction());
    }

    private String lastCustomToastText() {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        TextView text = toasts.get(toasts.size() - 1).getView().findViewById(R.id.text_view);
        return text.getText().toString();
    }

    @Test
    public void startShowsTheSavedOffState() {
        MainActivity activity = start();
        assertTrue(app instanceof MyApplication);
        assertEquals(app.getString(R.string.activateTxt), activity.activateText.getText().toString());
        assertEquals(0, activity.serviceButton.getShapeType());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void onStartRestartsTheServiceWhenToggleKeyIsOn() {
        new SettingsStore(app).putBoolean("toggle_key", true);
        MainActivity activity = start();
        assertEquals(app.getString(R.string.inActivateTxt), activity.activateText.getText().toString());
        assertEquals(1, activity.serviceButton.getShapeType());
        assertServiceStarted();
    }

    @Test
    public void serviceButtonTogglesTheServiceWhenPermitted() {
        shadowOf(app).grantPermissions(permissions);
        MainActivity activity = start();

        activity.serviceButton.performClick();
        assertServiceStarted();
        assertTrue(new SettingsStore(app).getBoolean("toggle_key", false));
        assertEquals(app.getString(R.string.inActivateTxt), activity.activateText.getText().toString());

        activity.serviceButton.performClick();
        assertEquals(AudioClassificationService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(new SettingsStore(app).getBoolean("toggle_key", true));
        assertEquals(app.getString(R.string.activateTxt), activity.activateText.getText().toString());
    }

    @Test
    public void permissionAnswerGrantedDeniedAndDeniedForGood() {
        MainActivity activity = start();
        activity.serviceButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(permissions), List.of(request.requestedPermissions));
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(activity).clearNextStartedActivities();

        // A denial that may be asked again: the denied toast, nothing started.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        activity.onRequestPermissionsResult(request.requestCode, permissions, new int[] {PERMISSION_DENIED, PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.permission_denied), lastCustomToastText());
        assertNull(shadowOf(app).getNextStartedService());

        // A denial that may not: the dialog whose Settings button opens the app's details.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], false);
        activity.onRequestPermissionsResult(request.requestCode, permissions, new int[] {PERMISSION_DENIED, PERMISSION_GRANTED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
        assertNull(shadowOf(app).getNextStartedService());

        // All granted: the granted toast, then the service starts.
        activity.onRequestPermissionsResult(request.requestCode, permissions, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        List<Toast> toasts = shadowOf(app).getShownToasts();
        TextView granted = toasts.get(toasts.size() - 2).getView().findViewById(R.id.text_view);
        assertEquals(app.getString(R.string.permission_granted), granted.getText().toString());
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
        assertFalse(new SettingsStore(app).getBoolean("flash_key", true));
        assertTrue(new SettingsStore(app).getBoolean("vibration_key", false));
    }

    @Test
    public void seekBarSetsTheMusicVolume() {
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        MainActivity activity = start();
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), activity.volumeSeekBar.getMax());
        activity.volumeSeekBar.setProgress(3);
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void cardsOpenTheirScreens() {
        MainActivity activity = start();
        activity.howToUseCard.performClick();
        Intent howToUse = shadowOf(activity).getNextStartedActivity();
        assertEquals(howToUseActivity.class.getName(), howToUse.getComponent().getClassName());
        Robolectric.buildActivity(howToUseActivity.class, howToUse).setup();

        MainActivity.changeSoundCard.performClick();
        Intent changeSounds = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeSoundsActivity.class.getName(), changeSounds.getComponent().getClassName());
        Robolectric.buildActivity(ChangeSoundsActivity.class, changeSounds).setup();

        activity.soundSettingsListener.onSoundSettingsClick();
        assertEquals(ChangeSoundsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backArrowFinishesTheScreen() {
        MainActivity activity = start();
        activity.findViewById(R.id.backArrow).performClick();
        assertTrue(activity.isFinishing());
    }
}
