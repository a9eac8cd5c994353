/*
 * An activity with no behaviour beyond what AppCompatActivity provides.
 */
package com.cyvirex.date.ui.idcard;

import androidx.appcompat.app.AppCompatActivity;

public class IDCardActivity extends AppCompatActivity {
}
