package com.zalsavel.findmyphone;

import android.app.Activity;
import android.os.Bundle;

/**
 * Tells how to turn the listening service on and what it does on a clap.
 */
public class howToUseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_use);
    }
}
