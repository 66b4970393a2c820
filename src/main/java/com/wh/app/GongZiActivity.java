/*
 * Shows a screen built only from the activity_gong_zi layout, with no logic of its own.
 */
package com.wh.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class GongZiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_zi);
    }
}
