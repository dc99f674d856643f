/*
 * Base for the video chat screens; subclasses keep the display awake only by calling
 * initBaseActivity themselves, and the flag lasts only while this window shows.
 */
package com.calteno.chat.random.videocall.activity;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The video chat screens' base.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Keeps the screen on while this screen shows.
     */
    protected void initBaseActivity() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
