package com.cyvirex.date.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvirex.date.ui.fragment.ZimNavMyFragment;

/** The home screen: it hosts the Me tab. */
public class ZimHomeActivity extends AppCompatActivity {
    /** Whether a video call screen is open over the home screen. */
    public static boolean isVideoChatOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ZimNavMyFragment.newInstance()).commit();
        }
    }
}
