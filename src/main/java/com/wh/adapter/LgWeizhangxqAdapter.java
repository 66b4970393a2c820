/*
 * Shows WeizhangBean.DataEntity records in activity_lg_weizhangxq2 rows with code, date, amount,
 * area, points, act and a handled status. The plate line does not come from the item but from the
 * static cityname and chepai fields of LgWeizhangxqActivity. Every row therefore shows the same
 * plate, and those fields must be set before the list is drawn. getView caches child views in a
 * tagged ViewHolder on first use and reuses it for recycled rows.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.WeizhangBean;
import com.wh.legou.LgWeizhangxqActivity;

import java.util.List;

public class LgWeizhangxqAdapter extends BaseAdapter {
    /**
     * list, context and dataEntity are package-private, unlike the holder, and getView overwrites
     * dataEntity for each row.
     */
    List<WeizhangBean.DataEntity> list;
    Context context;
    WeizhangBean.DataEntity dataEntity;
    private ViewHolder viewHolder;

    public LgWeizhangxqAdapter(List<WeizhangBean.DataEntity> list, Context context) {
        this.list = list;
        this.context = context;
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
        dataEntity = list.get(i);
        View buju = View.inflate(this.context, R.layout.activity_lg_weizhangxq2, null);
        // Only a null view takes the inflated layout and builds a new holder. A recycled view
        // supplies its holder from the tag.
        if (view == null) {
            view = buju;
            viewHolder = new ViewHolder();
            viewHolder.code = (TextView) view.findViewById(R.id.weizhangadapter_code);
            viewHolder.chepai = (TextView) view.findViewById(R.id.weizhangadapter_chepai);
            viewHolder.time = (TextView) view.findViewById(R.id.weizhangadapter_time);
            viewHolder.koufen = (TextView) view.findViewById(R.id.weizhangadapter_koufen);
            viewHolder.status = (TextView) view.findViewById(R.id.weizhangadapter_status);
            viewHolder.luduan = (TextView) view.findViewById(R.id.weizhangadapter_luduan);
            viewHolder.koufenone = (TextView) view.findViewById(R.id.weizhangadapter_koufeno);
            viewHolder.xq = (TextView) view.findViewById(R.id.weizhangadapter_xiangqing);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.code.setText(dataEntity.getCode());
        // Both statics are read on each call, so a change to them shows on rows bound afterwards.
        // If either is null, its part reads "null".
        viewHolder.chepai.setText(LgWeizhangxqActivity.cityname+LgWeizhangxqActivity.chepai);
        viewHolder.time.setText(dataEntity.getDate());
        // getMoney fills koufen with a yuan suffix, so 200 shows as "200元", while getFen fills
        // koufenone unchanged.
        viewHolder.koufen.setText(dataEntity.getMoney()+"元");
        viewHolder.luduan.setText(dataEntity.getArea());
        viewHolder.koufenone.setText(dataEntity.getFen());
        viewHolder.xq.setText(dataEntity.getAct());
        // Only the exact string "0" gives the unhandled label. Any other value, null included,
        // gives the handled one.
        if ("0".equals(dataEntity.getHandled())){
            viewHolder.status.setText("未处理");
        }else {
            viewHolder.status.setText("已处理");
        }

        return view;
    }

    private class ViewHolder {
        private TextView code, chepai, time, koufen, status, luduan, koufenone, xq;
    }

}
