/*
 * Shows the activity_fenleigundong layout and nothing else; it loads no data and sets no
 * listeners.
 */
package com.wh.bendish;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wh.app.R;

public class FenleigundongActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fenleigundong);
    }
}
