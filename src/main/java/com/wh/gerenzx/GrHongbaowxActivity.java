/*
 * Shows a pull-to-refresh list titled 本地生活红包, filled on view creation with five strings, "asd"
 * followed by the index 0 to 4. It registers no listeners, and onClick does nothing.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.GrHongbaowxAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地生活红包页面
 */
public class GrHongbaowxActivity extends BaseActivity {
    private PullToRefreshListView listView;
    Context context;
    private List<String> list;
    private GrHongbaowxAdapter adapter;

    private TextView tital;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_hongbaowx);
        context=this;
        list=new ArrayList<>();
        listView= (PullToRefreshListView) findViewById(R.id.gr_hongbaowxlist);
        tital= (TextView) findViewById(R.id.title);
        tital.setText("本地生活红包");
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

    /**
     * The first call creates and binds the adapter over list. Later calls only notify it, so they
     * show changes only if list is the same instance the adapter holds.
     */
    private void setadapter(){
        if (adapter==null){
            adapter=new GrHongbaowxAdapter(list,context);
            listView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

    }
}
