/*
 * onStartCommand posts a low-importance notification, puts the service in the foreground (with the
 * microphone type from Android Q on) and starts listening only when no loop is running.
 * startListening opens the recorder and tone generator, then runs a thread that reads buffers
 * until the volatile listening flag is cleared. onClap runs on that thread. onDestroy clears the
 * flag and joins the thread before it stops the recorder, so no read is under way when the
 * recorder is released; it then frees the tone generator and turns the torch off.
 */
package com.zalsavel.findmyphone.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.zalsavel.findmyphone.R;

import storage.SettingsStore;

/**
 * Listens to the microphone in the foreground. A buffer whose peak passes CLAP_THRESHOLD is a
 * clap: a tone plays on the music stream, and the phone vibrates and lights the torch when the
 * vibration_key and flash_key switches are on.
 */
public class AudioClassificationService extends Service {

    public static final int SAMPLE_RATE = 16000;
    /**
     * Compared with the absolute value of each 16-bit sample; Math.abs works on the int value, so
     * -32768 gives 32768 and counts as a clap.
     */
    public static final int CLAP_THRESHOLD = 20000;

    public AudioRecord recorder;
    public ToneGenerator toneGenerator;
    public Thread listeningThread;
    /**
     * volatile so the listening thread sees the false that onDestroy writes on the main thread and
     * leaves its loop.
     */
    public volatile boolean listening = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("listening",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "listening");
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.listening))
                .setSmallIcon(R.drawable.ic_on_selected)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            startForeground(1, notification);
        }

        // Repeated start commands only refresh the notification; a second recorder and thread
        // would otherwise read the same microphone.
        if (!listening) {
            startListening();
        }
        return START_STICKY;
    }

    public void startListening() {
        // Size in bytes, never below 2048; at 2048 bytes the loop reads 1024 samples, which is 64
        // ms of audio at 16 kHz.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        recorder.startRecording();
        listening = true;
        // Each read blocks until the buffer fills, so the loop paces itself; a negative error code
        // from read leaves the for loop empty and the thread reads again.
        listeningThread = new Thread(() -> {
            short[] buffer = new short[bufferSize / 2];
            while (listening) {
                int read = recorder.read(buffer, 0, buffer.length);
                for (int i = 0; i < read; i++) {
                    // At most one clap per buffer: break skips the rest of the buffer once a loud
                    // sample is found.
                    if (Math.abs(buffer[i]) > CLAP_THRESHOLD) {
                        onClap();
                        break;
                    }
                }
            }
        });
        listeningThread.start();
    }

    public void onClap() {
        // Created for each clap, so switch changes made since listening began are honoured.
        SettingsStore settingsStore = new SettingsStore(this);
        // Plays for 1000 ms without blocking, so the vibration below runs alongside it.
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2, 1000);
        if (settingsStore.getBoolean("vibration_key", false)) {
            Vibrator vibrator = getSystemService(Vibrator.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(1000);
            }
        }
        if (settingsStore.getBoolean("flash_key", false)) {
            // The torch stays lit after the clap; only onDestroy turns it off.
            setTorch(true);
        }
    }

    public void setTorch(boolean on) {
        CameraManager cameraManager = getSystemService(CameraManager.class);
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            // With no cameras nothing happens; otherwise the first id is used.
            if (cameraIds.length > 0) {
                cameraManager.setTorchMode(cameraIds[0], on);
            }
        } catch (CameraAccessException e) {
            Log.w("AudioClassification", "torch not available", e);
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before join, or the thread would never leave its loop and join would wait
        // forever.
        listening = false;
        if (listeningThread != null) {
            try {
                listeningThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (recorder != null) {
            recorder.stop();
            recorder.release();
        }
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        // Called even when no clap lit the torch.
        setTorch(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // null: the service is only started, never bound.
        return null;
    }
}
