package com.pelmero.opencamera.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.oganapp.hdcamera.R;

/** The camera screen. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
