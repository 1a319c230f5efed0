/*
 * Runs the service against Robolectric's scripted microphone, camera and vibrator. listen puts one
 * loud or quiet sample in the first buffer and silence in every later one, waits until the
 * listening thread has moved past that buffer, and returns the controller so a test can check the
 * clap effects and then destroy the service.
 */
package com.zalsavel.findmyphone.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.camera2.CameraManager;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import storage.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class AudioClassificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CameraManager cameraManager = app.getSystemService(CameraManager.class);
    /**
     * Counts microphone reads; JUnit makes a new instance per test, so each test starts from 0.
     */
    private final AtomicInteger reads = new AtomicInteger();

    /** Starts the service on a microphone whose first buffer peaks at firstPeak, then silence. */
    private ServiceController<AudioClassificationService> listen(short firstPeak) throws Exception {
        new SettingsStore(app).putBoolean("vibration_key", true);
        new SettingsStore(app).putBoolean("flash_key", true);
        // Camera id 0 is the first id the service gets for the torch.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                Arrays.fill(buffer, offset, offset + size, (short) 0);
                if (reads.getAndIncrement() == 0) {
                    // One sample mid-buffer is enough, as the service checks every sample.
                    buffer[offset + size / 2] = firstPeak;
                }
                // Returning the full size makes every read fill the buffer.
                return size;
            }
        });
        ServiceController<AudioClassificationService> controller =
                Robolectric.buildService(AudioClassificationService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        long deadline = System.currentTimeMillis() + 5000;
        // onClap runs on the listening thread after the first read and before the second, so by
        // the third read it has returned; the 5 s limit keeps a stuck thread from hanging the
        // test.
        while (reads.get() < 3 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return controller;
    }

    @Test
    public void clapPlaysToneVibratesAndLightsTorchUntilStopped() throws Exception {
        // 30000 is above the 20000 threshold, so exactly one clap.
        ServiceController<AudioClassificationService> controller = listen((short) 30000);
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));

        controller.destroy();
        // destroy joins the thread, so it has ended, and turns the torch off.
        assertFalse(controller.get().listeningThread.isAlive());
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    }

    @Test
    public void quietBufferDoesNothing() throws Exception {
        // 5000 is below the threshold: no tone, and nothing vibrating by destroy time.
        ServiceController<AudioClassificationService> controller = listen((short) 5000);
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        controller.destroy();
        assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
    }
}
