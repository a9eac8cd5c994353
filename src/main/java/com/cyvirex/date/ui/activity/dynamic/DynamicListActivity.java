/*
 * An empty AppCompatActivity whose screen shows only what the base AppCompatActivity gives it.
 */
package com.cyvirex.date.ui.activity.dynamic;

import androidx.appcompat.app.AppCompatActivity;

public class DynamicListActivity extends AppCompatActivity {
}
