package com.wh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 店铺活动对话框：逐行列出店铺的优惠活动
 */
public class HuodongDialog extends Dialog {

    public HuodongDialog(Context context, List<String> huodong) {
        super(context);
        setTitle("店铺活动");
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, huodong));
        setContentView(listView);
    }
}
