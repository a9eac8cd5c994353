package com.cyvirex.date.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ZimHomeActivity extends AppCompatActivity {
    /** A video call screen is showing; a second one is not opened. */
    public static boolean isVideoChatOpen = false;
}
