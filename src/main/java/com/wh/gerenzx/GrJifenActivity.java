/*
 * Shows the points screen: it sets the title and fills list with five placeholder strings, "asd0"
 * to "asd4", then runs setadapter, which either hands the adapter field to the list view or
 * notifies it. initData, initListener and onClick do nothing.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.GrHongbaoAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;

import java.util.ArrayList;
import java.util.List;

public class GrJifenActivity extends BaseActivity {

    Context context;
    private List<String> list;
    private GrHongbaoAdapter adapter;
    private PullToRefreshListView listView;
    private TextView tital;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_jifen);
        context=this;
        list=new ArrayList<>();
        listView= (PullToRefreshListView) findViewById(R.id.gr_jifenlist);
        tital= (TextView) findViewById(R.id.title);
        tital.setText("积分");
        // Five rows are added, with i running from 0 to 4, before setadapter runs.
        for (int i=0;i<5;i++){
            list.add("asd"+i);
        }
        setadapter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    private void setadapter(){
        if (adapter==null){
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
}
