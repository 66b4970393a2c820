/*
 * Shows store products as rows of image, name, price and monthly sales. Recycled rows keep their
 * four views in a ViewHolder stored in the view tag, and every call rebinds all four, so no values
 * from a previous row remain. Images are loaded through the shared ImageLoader.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.DianouquanbuBean;

import java.util.List;

/**
 * 服饰店铺全部商品，和 ClothAdapter 一样显示图片、名称、价格和月销
 */
public class DianpuQuanbuAdapter extends BaseAdapter {
    private Context context;
    private List<DianouquanbuBean.DataBean> list;
    private ViewHolder viewHolder;
    private DianouquanbuBean.DataBean dataBean;

    public DianpuQuanbuAdapter(Context context, List<DianouquanbuBean.DataBean> list) {
        this.context = context;
        this.list = list;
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
        dataBean = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dianpu_quanbu_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.dpquanbu_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.dpquanbu_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.dpquanbu_price);
            viewHolder.sale = (TextView) convertView.findViewById(R.id.dpquanbu_sale);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is requested again on every bind, so a recycled row switches to this item's
        // picture.
        ImageLoader.getInstance().displayImage(dataBean.getPic(), viewHolder.img);
        viewHolder.name.setText(dataBean.getName());
        // The price is prefixed with a currency sign and shown as returned, with no formatting.
        viewHolder.price.setText("¥" + dataBean.getPrice());
        // For example, a sells value of 12 shows "月销12笔".
        viewHolder.sale.setText("月销" + dataBean.getSells() + "笔");
        return convertView;
    }

    private class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView price;
        private TextView sale;
    }
}
