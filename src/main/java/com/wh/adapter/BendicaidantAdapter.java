/*
 * Displays the activity_bendicaidant_adapter layout as its own activity screen and does nothing
 * else when created.
 */
package com.wh.adapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wh.app.R;

public class BendicaidantAdapter extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bendicaidant_adapter);


    }
}
