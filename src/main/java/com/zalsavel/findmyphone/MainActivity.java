/*
 * Runs the settings screen for a background audio classification service. The screen has a
 * start/stop button, vibration and flash switches, and a seek bar bound to music volume. Switch
 * and button states are stored in SettingsStore under "vibration_key", "flash_key" and
 * "toggle_key", and onCreate restores the button's look from "toggle_key". A button tap asks
 * PermissionHelper first; when permissions are missing, the launcher built in the constructor
 * handles the result, and only a full grant reaches toggleService. toggleService treats the
 * button's shape type as the on/off state, and onStart restarts the service when the stored toggle
 * is on but the service is not running.
 */
package com.zalsavel.findmyphone;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import c.b_2;

import com.zalsavel.findmyphone.Utils.SoundSettings;
import com.zalsavel.findmyphone.activity.ChangeSoundsActivity;
import com.zalsavel.findmyphone.service.AudioClassificationService;

import java.util.ArrayList;
import java.util.Map;

import soup.neumorphism.NeumorphCardView;
import soup.neumorphism.NeumorphImageButton;

import storage.SettingsStore;

public class MainActivity extends e.e_2 implements SoundSettings.OnSoundSettingsClickListener {


    public NeumorphImageButton serviceButton;
    public Switch vibrationSwitch, flashSwitch;
    public SeekBar volumeSeekBar;
    public TextView activateText;
    public NeumorphCardView howToUseCard;
    /**
     * Static, so the reference outlives this activity instance and is replaced on each onCreate.
     */
    public static NeumorphCardView changeSoundCard;
    public static boolean isFirstRun = true;
    public SoundSettings.OnSoundSettingsClickListener soundSettingsListener;
    public SettingsStore settingsStore;
    /**
     * Rebuilt on every permission result; it holds only denied permissions for which the system
     * would still show a rationale.
     */
    public ArrayList<String> deniedPermissions;
    /**
     * Set in onCreate and read by the permission result callback, so no result may arrive before
     * onCreate has run.
     */
    public String[] requiredPermissions;

    @Override
    public void onSoundSettingsClick() {
        Intent intent = new Intent(MainActivity.this, ChangeSoundsActivity.class);
        startActivity(intent);
    }

    public MainActivity(){
        permissionLauncher =
                z_3.c(
                        "activity_rq#" + (y_2.getAndIncrement()),
                        this,
                        new b_2(),
                        new androidx.activity.result.b_2() {
                            @Override
                            public void a(Object o) {
                                // The result maps each permission name to its grant flag; a
                                // required permission missing from the map yields null and is
                                // treated as granted.
                                Map<String,Boolean> isGranted = (Map<String,Boolean>) o;
                                deniedPermissions = new ArrayList<>();
                                boolean granted = true;

                                // granted starts true and is cleared by any false entry, whether
                                // or not a rationale is allowed.
                                for (String permission : requiredPermissions) {
                                    Boolean isGrantedPermission = isGranted.get(permission);
                                    Log.wtf("permission",permission);
                                    Log.wtf("granted",String.valueOf(isGrantedPermission));

                                    // Example: RECORD_AUDIO mapped to false with a rationale still
                                    // allowed is added to deniedPermissions; mapped to false with
                                    // no rationale, as after a permanent denial, it only clears
                                    // granted.
                                    if (isGrantedPermission != null && !isGrantedPermission) {
                                        if(shouldShowRequestPermissionRationale(permission)){
                                            deniedPermissions.add(permission);
                                        }
                                        granted = false;
                                    }
                                }

                                // Three outcomes. Any rationale-eligible denial shows the denied
                                // toast. A denial with no rationale opens a dialog leading to
                                // system settings. A full grant shows the granted toast and calls
                                // toggleService.
                                if(!deniedPermissions.isEmpty()){
                                    Log.wtf("permission__1","ask again in launcher");
                                    //if permission denied
                                    LayoutInflater inflater = getLayoutInflater();
                                    // The custom toast layout supplies the text view;
                                    // Gravity.CENTER with zero offsets places the toast in the
                                    // middle of the screen.
                                    View layout = inflater.inflate(R.layout.custom_toast_layout, findViewById(R.id.toast_layout_root));
                                    TextView textView = layout.findViewById(R.id.text_view);
                                    textView.setText(getResources().getString(R.string.permission_denied));
                                    Toast toast = new Toast(getApplicationContext());
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.setView(layout);
                                    toast.show();
                                }else if(!granted){
                                    Log.wtf("permission__1","show alert dialog in launcher");

                                    //show alert dialog with go to settings
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                    builder.setTitle("Permission required")
                                            .setMessage("Some permissions are need to be allowed to use this app without any problems.")
                                            .setPositiveButton("Settings", (dialogInterface, which) -> {
                                                // Opens this app's details page in system settings,
                                                // where a permission that the system no longer
                                                // prompts for can still be granted.
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                                startActivity(intent);
                                            });
                                    AlertDialog dialog = builder.create();
                                    if (!dialog.isShowing()) {
                                        dialog.show();
                                    }
                                }else{
                                    //if permission granted
                                    LayoutInflater inflater = getLayoutInflater();
                                    View layout = inflater.inflate(R.layout.custom_toast_layout, findViewById(R.id.toast_layout_root));
                                    TextView textView = layout.findViewById(R.id.text_view);
                                    textView.setText(getResources().getString(R.string.permission_granted));
                                    Toast toast = new Toast(getApplicationContext());
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.setView(layout);
                                    toast.show();

                                    // toggleService flips the current state, so a full grant
                                    // received while the button shows "on" would stop the service.
                                    toggleService();
                                }
                            }
                        });
    }

    /**
     * Created in the constructor and passed to PermissionHelper from the service button's click
     * handler.
     */
    public androidx.activity.result.c_2 permissionLauncher;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        serviceButton = findViewById(R.id.serviceBtn);
        vibrationSwitch = findViewById(R.id.bVibration);
        flashSwitch = findViewById(R.id.bFlashLight);
        activateText = findViewById(R.id.activateTxt);
        volumeSeekBar = findViewById(R.id.SeekSound);
        howToUseCard = findViewById(R.id.howToUse);
        changeSoundCard = findViewById(R.id.changeSoundBtn);
        ImageView backArrow = findViewById(R.id.backArrow);

        soundSettingsListener = this;
        settingsStore = new SettingsStore(MainActivity.this);

        // On API 34 and later, the microphone foreground-service permission is requested along
        // with RECORD_AUDIO; older versions request only RECORD_AUDIO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requiredPermissions = new String[] {Manifest.permission.RECORD_AUDIO , Manifest.permission.FOREGROUND_SERVICE_MICROPHONE};

        } else {
            requiredPermissions = new String[] {Manifest.permission.RECORD_AUDIO};
        }

        backArrow.setOnClickListener(view -> {
            finish();
        });

        howToUseCard.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, howToUseActivity.class);
            startActivity(intent);
        });

        changeSoundCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ChangeSoundsActivity.class);
                startActivity(intent);
            }
        });


        // When PermissionHelper returns true, the service toggles right away; otherwise nothing
        // happens here, and only the launcher callback's full-grant branch can toggle it.
        serviceButton.setOnClickListener(v -> {
            boolean isPermitted = PermissionHelper.permission(MainActivity.this,permissionLauncher,requiredPermissions);
            if(isPermitted){
                toggleService();
            }
        });

        // Matches the button to the stored state: shape type 1 with the selected icon for on, 0
        // with the plain icon for off. These are the same styles toggleService applies, so its
        // shape check agrees with the stored flag.
        boolean toggleKey = settingsStore.getBoolean("toggle_key",false);
        if(toggleKey){
            serviceButton.setShapeType(1);
            serviceButton.setImageDrawable(a0.a_2.a_3.b(getApplicationContext(), R.drawable.ic_on_selected));
            serviceButton.setShadowColorLight(a0.a_2.b_2.a(getApplicationContext(),R.color.solid_light_color1));
            serviceButton.setShadowColorDark(a0.a_2.b_2.a(getApplicationContext(),R.color.solid_dark_color1));
            serviceButton.setBackgroundColor(a0.a_2.b_2.a(getApplicationContext(),R.color.textPurpleLight));
            activateText.setText(a0.a_2.c(getApplicationContext(),R.string.inActivateTxt));
        } else {
            serviceButton.setShapeType(0);
            serviceButton.setImageDrawable(a0.a_2.a_3.b(getApplicationContext(), R.drawable.ic_on));
            serviceButton.setShadowColorLight(a0.a_2.b_2.a(getApplicationContext(),R.color.solid_light_color));
            serviceButton.setShadowColorDark(a0.a_2.b_2.a(getApplicationContext(),R.color.solid_dark_color));
            serviceButton.setBackgroundColor(a0.a_2.b_2.a(getApplicationContext(),R.color.appBg));
            activateText.setText(a0.a_2.c(getApplicationContext(),R.string.activateTxt));
        }





        // Each switch is set from storage before its listener is attached, so restoring the saved
        // value does not write it back; later changes are saved at once.
        boolean vibrationState = settingsStore.getBoolean("vibration_key",false);
        vibrationSwitch.setChecked(vibrationState);

        vibrationSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                settingsStore.putBoolean("vibration_key", b);

            }
        });

        boolean flashState = settingsStore.getBoolean("flash_key",false);
        flashSwitch.setChecked(flashState);

        flashSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                settingsStore.putBoolean("flash_key", b);

            }
        });


        // The seek bar runs from 0 to the music stream's maximum and starts at the current level.
        // That level is set before the listener is attached, so opening the screen does not change
        // the volume.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setProgress(currentVolume);

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Every progress change, whether made by the user or not, sets the music volume
            // directly; flags 0 means no system volume panel is shown.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //Volume Management Start
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart(){
        super.onStart();
        // Looks for the audio service among running services by class name; on newer Android this
        // call still reports the caller's own services, which is all this check needs.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean serviceRunning = false;

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (AudioClassificationService.class.getName().equals(service.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }

        // Example: toggle_key true with no matching running service starts it, while toggle_key
        // false never does; the button's look was already restored in onCreate.
        if(!serviceRunning && settingsStore.getBoolean("toggle_key",false)){
            startAudioService();
        }

    }


    public void toggleService(){
        // Shape type 0 means off, so this branch starts the service and switches to the selected
        // look. Any other value stops it and restores the plain look, and both branches store the
        // new state in "toggle_key".
        int type = serviceButton.getShapeType();
        if(type == 0) {
            serviceButton.setShapeType(1);
            startAudioService();

            serviceButton.setImageDrawable(a0.a_2.a_3.b(getApplicationContext(), R.drawable.ic_on_selected));
            serviceButton.setShadowColorLight(a0.a_2.b_2.a(getApplicationContext(),R.color.solid_light_color1));
            serviceButton.setShadowColorDark(a0.a_2.b_2.a(getApplicationContext(),R.color.solid_dark_color1));
            serviceButton.setBackgroundColor(a0.a_2.b_2.a(getApplicationContext(),R.color.textPurpleLight));
            activateText.setText(a0.a_2.c(getApplicationContext(),R.string.inActivateTxt));
            Toast.makeText(this, "Start Service", Toast.LENGTH_SHORT).show();
            settingsStore.putBoolean("toggle_key", true);
        } else {
            serviceButton.setShapeType(0);
            // Targets the same service class that startAudioService starts.
            Intent serviceIntent = new Intent(MainActivity.this, AudioClassificationService.class);
            serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
            stopService(serviceIntent);

            serviceButton.setImageDrawable(a0.a_2.a_3.b(getApplicationContext(), R.drawable.ic_on));
            serviceButton.setShadowColorLight(a0.a_2.b_2.a(getApplicationContext(),R.color.solid_light_color));
            serviceButton.setShadowColorDark(a0.a_2.b_2.a(getApplicationContext(),R.color.solid_dark_color));
            serviceButton.setBackgroundColor(a0.a_2.b_2.a(getApplicationContext(),R.color.appBg));
            activateText.setText(a0.a_2.c(getApplicationContext(),R.string.activateTxt));

            Toast.makeText(this, "Stop Service", Toast.LENGTH_SHORT).show();
            settingsStore.putBoolean("toggle_key", false);
        }

    }

    public void startAudioService(){
        Intent serviceIntent = new Intent(this, AudioClassificationService.class);
        serviceIntent.setAction("com.truiton.foregroundservice.action.startforeground");
        // From API 26, startForegroundService is used, after which the platform expects the
        // service to call startForeground promptly; older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.wtf("Hey","start service");
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

}
