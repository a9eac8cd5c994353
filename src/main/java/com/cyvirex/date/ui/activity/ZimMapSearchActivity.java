/*
 * Inflates the map search layout, then lets ButterKnife bind the five package-private view fields:
 * back icon, confirm text, two result lists and the autocomplete search box. Binding must follow
 * setContentView. No adapters or listeners are set up in this class.
 */
package com.cyvirex.date.ui.activity;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.cyvirex.date.R;

/** Place search on the map: the search box, its suggestions and the places found. */
public class ZimMapSearchActivity extends AppCompatActivity {
    ImageView ivLeft;
    TextView tvSure;
    RecyclerView searchRecycler;
    RecyclerView poiRecycler;
    AutoCompleteTextView edtSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        ButterKnife.bind(this);
    }
}
