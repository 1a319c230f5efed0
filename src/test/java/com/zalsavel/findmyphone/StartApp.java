package com.zalsavel.findmyphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: Robolectric starts the app as Android does (MyApplication from the manifest,
 * MainActivity as the launcher) and this prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // setup runs create, start and resume, so the screen shows the state after onStart.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Application:   " + screen.getApplication().getClass().getSimpleName());
        System.out.println("Service text:  " + screen.activateText.getText());
        // Shape type 1 means on.
        System.out.println("Service state: " + (screen.serviceButton.getShapeType() == 1 ? "on" : "off"));
        // Nothing is asserted; the output depends on the settings saved in the same run.
        System.out.println(screen.vibrationSwitch.getText() + ":     " + screen.vibrationSwitch.isChecked());
        System.out.println(screen.flashSwitch.getText() + ":   " + screen.flashSwitch.isChecked());
        System.out.println("Volume:        " + screen.volumeSeekBar.getProgress() + " of " + screen.volumeSeekBar.getMax());
    }
}
