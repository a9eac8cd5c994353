/*
 * Adds nothing to AppCompatActivity; it declares no members at all.
 */
package com.cyvirex.date.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ZimSignInActivity extends AppCompatActivity {
}
