/*
 * Screen that only inflates its layout on creation and keeps no state or behaviour of its own.
 */
package com.wh.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SyGongziActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sy_gongzi);
    }
}
