/*
 * Inflates the trial layout and lets ButterKnife assign its seven package-private view fields. The
 * layout is set first because binding searches the inflated views. No listeners, animation or data
 * are applied in this class.
 */
package com.cyvirex.date.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.cyvirex.date.R;
import com.cyvirex.date.widget.WaveView;

/** The trial screen. */
public class TiyanActivity3 extends AppCompatActivity {
    ImageView back;
    WaveView mWaveView;
    ImageView img_head;
    ImageView img_load_gif;
    RelativeLayout rl_allpage;
    TextView tv_tips;
    TextView tvBottomTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiyan3);
        ButterKnife.bind(this);
    }
}
