/*
 * Only inflates activity_change_sounds and reads no intent extras, so the card and the
 * sound-settings listener can start it alike.
 */
package com.zalsavel.findmyphone.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalsavel.findmyphone.R;

/**
 * The change-sounds screen.
 */
public class ChangeSoundsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sounds);
    }
}
