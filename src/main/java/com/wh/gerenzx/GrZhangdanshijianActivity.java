/*
 * Lets the user pick a statement period, either one month or a start and end day, and returns it
 * to the caller as a result. mYear, mMonth and mDay start at today and are shared by all three
 * date pickers. Each picker writes into them and then redraws one label through display. The 完成
 * button reads the labels of the current mode into "riyue", "starttime" and "endtime" extras and
 * finishes with RESULT_OK.
 */
package com.wh.gerenzx;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.BaseActivity;
import com.wh.app.R;

import java.text.SimpleDateFormat;

public class GrZhangdanshijianActivity extends BaseActivity {
    private TextView riqi;
    final int DATE_DIALOG = 1;
    Context context;
    int mYear;
    /**
     * Zero-based month as DatePicker uses it; every label adds 1 when printing.
     */
    int mMonth;
    int mDay;
    private TextView kriqi;
    private TextView endriqi;
    private TextView title;
    private TextView titleright;
    private LinearLayout fanhui;
    private LinearLayout rxuanze;
    Intent intent;
    private TextView fenlei;
    private LinearLayout yxuanze;
    int i = 0;//0为月；1为日
    int d = 0;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_zhangdanshijian);
        context = this;
        riqi = (TextView) findViewById(R.id.riqi);
        kriqi = (TextView) findViewById(R.id.rriqikaishi);
        endriqi = (TextView) findViewById(R.id.rriqiend);
        title = (TextView) findViewById(R.id.title);
        title.setText("时间选择");
        titleright = (TextView) findViewById(R.id.titletext);
        rxuanze = (LinearLayout) findViewById(R.id.rixuanzelin);
        yxuanze = (LinearLayout) findViewById(R.id.yuexuanzelin);
        titleright.setText("完成");
        titleright.setVisibility(View.VISIBLE);
        titleright.setTextColor(getResources().getColor(R.color.zhuse));
        fenlei = (TextView) findViewById(R.id.yuerilei);
        fanhui = (LinearLayout) findViewById(R.id.back);
        // Each date part is formatted separately and parsed to int. A clock at month "03", day
        // "07" gives mMonth 2 and mDay 7, so the labels read year-3 and year-3-7, without leading
        // zeros.
        long time = System.currentTimeMillis();
        SimpleDateFormat nian = new SimpleDateFormat("yyyy");

        SimpleDateFormat yue = new SimpleDateFormat("MM");
        SimpleDateFormat ri = new SimpleDateFormat("dd");
        this.mYear = Integer.parseInt(nian.format(time));
        this.mMonth = Integer.parseInt(yue.format(time)) - 1;
        this.mDay = Integer.parseInt(ri.format(time));
        d = mMonth + 1;
        riqi.setText(this.mYear + "-" + (Integer.parseInt(yue.format(time))));
        kriqi.setText(this.mYear + "-" + (Integer.parseInt(yue.format(time))) + "-" + mDay);
        endriqi.setText(this.mYear + "-" + (Integer.parseInt(yue.format(time))) + "-" + mDay);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        fenlei.setOnClickListener(this);
        riqi.setOnClickListener(this);
        kriqi.setOnClickListener(this);
        endriqi.setOnClickListener(this);
        fanhui.setOnClickListener(this);
        titleright.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yuerilei:
                // i flips the mode. Entering day mode resets both day labels to the shared date
                // fields, which a picker may already have changed from today.
                if (i == 0) {
                    i = 1;
                    fenlei.setText("按日选择");
                    rxuanze.setVisibility(View.VISIBLE);
                    yxuanze.setVisibility(View.GONE);
                    kriqi.setText(this.mYear + "-" + (mMonth + 1) + "-" + mDay);
                    endriqi.setText(this.mYear + "-" + (mMonth + 1) + "-" + mDay);
                } else {
                    i = 0;
                    fenlei.setText("按月选择");
                    rxuanze.setVisibility(View.GONE);
                    yxuanze.setVisibility(View.VISIBLE);
                    riqi.setText(this.mYear + "-" + (mMonth + 1));
                }

                break;
            case R.id.riqi:
                // Managed dialogs are created once per id by the activity and then reused, so
                // later openings keep the picker's own last date instead of re-reading the fields.
                showDialog(DATE_DIALOG);
                break;
            case R.id.rriqikaishi:
                showDialog(DATE_DIALOG + 1);
                break;
            case R.id.rriqiend:
                showDialog(DATE_DIALOG + 2);
                break;

            case R.id.back:
                GrZhangdanshijianActivity.this.finish();
                break;
            case R.id.titletext:
                intent = new Intent(context, GrzhangdanActivity.class);
                // Day mode sends "1" and both day labels. Month mode sends "0", the year-month
                // label as start, and "0" as end.
                if (i == 1) {
                    intent.putExtra("riyue", "1");
                    intent.putExtra("starttime", kriqi.getText().toString());
                    intent.putExtra("endtime", endriqi.getText().toString());
                } else {
                    intent.putExtra("riyue", "0");
                    intent.putExtra("starttime", riqi.getText().toString());
                    intent.putExtra("endtime", "0");
                }
                // The intent serves only as the result carrier for the caller's onActivityResult.
                setResult(Activity.RESULT_OK, intent);
                GrZhangdanshijianActivity.this.finish();
                break;
            case R.id.title_right:
                GrZhangdanshijianActivity.this.finish();
        }
    }

    /**
     * The month picker stores only year and month; the chosen day is dropped, and mDay keeps its
     * earlier value.
     */
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            GrZhangdanshijianActivity.this.mYear = year;
            GrZhangdanshijianActivity.this.mMonth = monthOfYear;
            display(1);
        }
    };
    /**
     * The start and end pickers both write all three shared fields, so picking one day also moves
     * the starting date the other picker uses when it is first created.
     */
    private DatePickerDialog.OnDateSetListener mdateListenerk = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            GrZhangdanshijianActivity.this.mYear = year;
            GrZhangdanshijianActivity.this.mMonth = monthOfYear;
            GrZhangdanshijianActivity.this.mDay = dayOfMonth;
            display(2);
        }
    };
    private DatePickerDialog.OnDateSetListener mdateListenerend = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            GrZhangdanshijianActivity.this.mYear = year;
            GrZhangdanshijianActivity.this.mMonth = monthOfYear;
            GrZhangdanshijianActivity.this.mDay = dayOfMonth;
            display(3);
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATE_DIALOG:
                dialog = new DatePickerDialog(this, mdateListener, this.mYear,
                        this.mMonth, mDay);
                break;
            case DATE_DIALOG + 1:
                dialog = new DatePickerDialog(this, mdateListenerk, this.mYear,
                        this.mMonth, mDay);
                break;
            case DATE_DIALOG + 2:
                dialog = new DatePickerDialog(this, mdateListenerend, this.mYear,
                        this.mMonth, mDay);
                break;
        }
        return dialog;
    }

    /**
     * The parameter i selects which label to redraw (1 month, 2 start, 3 end) and hides the mode
     * field of the same name.
     */
    public void display(int i) {
        switch (i) {
            case 1:
                riqi.setText(new StringBuffer().append(mYear).append("-")
                        .append((mMonth + 1)));
                break;
            case 2:
                // Day labels written by a picker end with a trailing space, which then appears in
                // the returned starttime and endtime values.
                kriqi.setText(new StringBuffer().append(mYear).append("-")
                        .append((mMonth + 1)).append("-").append(mDay).append(" "));
                break;
            case 3:
                endriqi.setText(new StringBuffer().append(mYear).append("-")
                        .append((mMonth + 1)).append("-").append(mDay).append(" "));
                break;
        }
    }

}
