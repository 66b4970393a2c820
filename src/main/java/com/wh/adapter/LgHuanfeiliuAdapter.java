/*
 * Shows LiuliangQuanbubean flow packages in activity_lg_huanfeiliu_adapter rows, styled by the zt
 * value given to the constructor. With zt 20 each row shows only the getP value in heise on the
 * yjhuibianbai border, and the price label is hidden. With zt 21 it shows the getP value and a
 * sale price in zhuse on the zhusebiankuang border. zt cannot change after construction, so a
 * different style needs a new adapter.
 */
package com.wh.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.LiuliangQuanbubean;

import java.util.List;

public class LgHuanfeiliuAdapter extends BaseAdapter {
    private List<LiuliangQuanbubean.DataBean.ResultBean.FlowsBean> list;
    private LiuliangQuanbubean.DataBean.ResultBean.FlowsBean flowsBean;
    private Context context;
    /**
     * Style selector fixed at construction. Values other than 20 and 21 leave each row's text and
     * styling as the layout or a recycled row left them.
     */
    private int zt;
    private ViewHolder viewHolder;
    public LgHuanfeiliuAdapter(List<LiuliangQuanbubean.DataBean.ResultBean.FlowsBean> list, Context context,int zt){
        this.list=list;
        this.context=context;
        this.zt=zt;
   }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View buju=View.inflate(this.context, R.layout.activity_lg_huanfeiliu_adapter,null);
        // The inflated layout becomes the row only when view is null, and its three children are
        // cached in the tagged holder.
        if (view==null){
            view=  buju;
            viewHolder=new ViewHolder();
            viewHolder.yuanjia= (TextView) view.findViewById(R.id.lg_hfyuanjia);
            viewHolder.shoujia= (TextView) view.findViewById(R.id.lg_hfshoujia);
            viewHolder.biankuang=(LinearLayout)view.findViewById(R.id.liuliangadapter);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        flowsBean=list.get(i);
        Log.e("zt",""+zt);
        // Only the 20 and 21 branches style the row. They are separate ifs, but since zt holds one
        // value at most one of them runs.
        if (zt==20){
            viewHolder.shoujia.setVisibility(View.GONE);
            viewHolder.yuanjia.setText(flowsBean.getP());
            viewHolder.shoujia.setTextColor(buju.getResources().getColor(R.color.heise));
            viewHolder.yuanjia.setTextColor(buju.getResources().getColor(R.color.heise));
            viewHolder.biankuang.setBackgroundResource(R.drawable.yjhuibianbai);
        }
        // This branch never sets shoujia to VISIBLE, so it relies on the layout's default. Because
        // zt is fixed per adapter, rows of one adapter never mix the two branches.
        if (zt==21){
            // The sale label wraps getInprice in a prefix and the yuan suffix, so 30 shows as
            // "售价30元".
            viewHolder.shoujia.setText("售价"+flowsBean.getInprice()+"元");
            viewHolder.yuanjia.setText(flowsBean.getP());
            viewHolder.shoujia.setTextColor(buju.getResources().getColor(R.color.zhuse));
            viewHolder.yuanjia.setTextColor(buju.getResources().getColor(R.color.zhuse));
            viewHolder.biankuang.setBackgroundResource(R.drawable.zhusebiankuang);
        }

        return view;
    }
    private class ViewHolder{
        private TextView yuanjia,shoujia;
        private LinearLayout biankuang;
    }
}
