/*
 * Lists the goods entries of a DianpuJiesuanBean in a list view, one row per entry, each with a
 * round image, a name, a price prefixed with "￥" and a quantity prefixed with "×". Row views are
 * recycled through a ViewHolder kept in the view's tag, so layout inflation and view lookups run
 * only for new rows.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.DianpuJiesuanBean;
import com.wh.view.CircleImageView;

import java.util.List;

public class BdtijiaodingdanAdapter extends BaseAdapter {

    private List<DianpuJiesuanBean.DataEntity.Goods_listEntity> list;
    private Context context;
    private ViewHolder viewHolder;
    /**
     * Entry being bound. It is replaced at the start of every getView call.
     */
    private DianpuJiesuanBean.DataEntity.Goods_listEntity goods_listEntity;

    public BdtijiaodingdanAdapter(List<DianpuJiesuanBean.DataEntity.Goods_listEntity> list, Context context) {
        this.list = list;
        this.context = context;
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
        goods_listEntity = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bdtijiaodingdan_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.img = convertView.findViewById(R.id.tjdddapter_goodimg);
            viewHolder.name = convertView.findViewById(R.id.tjdddapter_goodname);
            viewHolder.xianjia = convertView.findViewById(R.id.tjdddapter_goodxianjia);
            viewHolder.num = convertView.findViewById(R.id.tjdddapter_goodnum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(goods_listEntity.getPic(), viewHolder.img);
        // "".equals(...) is false for null, so the separate null check is still needed for the
        // else branch to catch a missing attribute. With name "Tea" and skuattr "Large" the row
        // reads "Tea(Large)"; with skuattr null or empty it reads just "Tea". The price line is
        // built the same way in both branches.
        if (!"".equals(goods_listEntity.getSkuattr()) && goods_listEntity.getSkuattr() != null) {
            viewHolder.xianjia.setText("￥" + goods_listEntity.getPrice());
            viewHolder.name.setText(goods_listEntity.getName() + "(" + goods_listEntity.getSkuattr() + ")");
        } else {
            viewHolder.name.setText(goods_listEntity.getName());
            viewHolder.xianjia.setText("￥" + goods_listEntity.getPrice());
        }
        // A quantity of 2 is shown as "×2".
        viewHolder.num.setText("×" + goods_listEntity.getQuantity());
        return convertView;
    }

    private class ViewHolder {
        private CircleImageView img;
        private TextView name, xianjia, num;
    }
}
