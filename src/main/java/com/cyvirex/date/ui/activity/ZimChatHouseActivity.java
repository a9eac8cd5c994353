/*
 * Activity declared without members; all behaviour comes from AppCompatActivity.
 */
package com.cyvirex.date.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ZimChatHouseActivity extends AppCompatActivity {
}
