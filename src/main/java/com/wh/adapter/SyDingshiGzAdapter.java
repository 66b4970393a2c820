/*
 * Activity whose onCreate only calls the superclass and sets the activity_sy_dingshi_gz layout.
 */
package com.wh.adapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wh.app.R;

public class SyDingshiGzAdapter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sy_dingshi_gz);
    }
}
