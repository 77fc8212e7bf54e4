package com.pelmero.opencamera.activity;

import android.os.Bundle;

import app.activity.CameraActivity;

import org.oganapp.hdcamera.R;

/** The camera screen. */
public class MainActivity extends CameraActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
