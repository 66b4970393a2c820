/*
 * Lists LexiangbiChongzhijlBean.DataBean records in lexiangbijilu_adapter rows. Each row shows an
 * order id, a plus-signed credited count, a pay time, a minus-signed price and a payment-method
 * label. getView inflates and tags a ViewHolder only when no row is passed for reuse. It then
 * fills every view from the item at that position.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.LexiangbiChongzhijlBean;

import java.util.List;

public class LexiangbijiluAdapter extends BaseAdapter {
    private List<LexiangbiChongzhijlBean.DataBean> list;
    private LexiangbiChongzhijlBean.DataBean dataBean;
    private Context context;
    public LexiangbijiluAdapter(Context context,List<LexiangbiChongzhijlBean.DataBean> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // dataBean is rewritten on every getView call and refers only to the row being bound.
        dataBean=list.get(position);
        if (convertView==null){
            // The layout is inflated only here, so recycled rows skip inflation and reuse the
            // holder stored in their tag.
            convertView= View.inflate(this.context, R.layout.lexiangbijilu_adapter,null);
            viewHolder=new ViewHolder();
            viewHolder.oid= (TextView) convertView.findViewById(R.id.lxbjl_oid);
            viewHolder.daozhang= (TextView) convertView.findViewById(R.id.lxbjl_daozhang);
            viewHolder.time= (TextView) convertView.findViewById(R.id.lxbjl_time);
            viewHolder.money= (TextView) convertView.findViewById(R.id.lxbjl_money);
            viewHolder.fangshi= (TextView) convertView.findViewById(R.id.lxbjl_type);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.oid.setText(dataBean.getOrderid());
        // Signs are added as text prefixes, so a count of 10 shows "+10" and a price of 9.9 shows
        // "-9.9". A value that already carries a sign would show two.
        viewHolder.daozhang.setText("+"+dataBean.getConsume_num());
        viewHolder.time.setText(dataBean.getPay_time());
        viewHolder.money.setText("-"+dataBean.getPay_price());
        // This is a switch on a String, where codes "1", "2" and "3" each map to a label. Any
        // other code leaves fangshi unchanged, so a recycled row keeps the previous label. A null
        // pay type makes the switch throw a NullPointerException.
        switch (dataBean.getPay_type()){
            case "1":
                viewHolder.fangshi.setText("微信");
            break;
            case "2":
                viewHolder.fangshi.setText("支付宝");
                break;
            case "3":
                viewHolder.fangshi.setText("余额");
                break;
        }
        return convertView;
    }
    private class ViewHolder{
        private TextView oid,daozhang,time,money,fangshi;
    }
    /**
     * Holder field declared after the inner class and overwritten by each getView call.
     */
    ViewHolder viewHolder;
}
