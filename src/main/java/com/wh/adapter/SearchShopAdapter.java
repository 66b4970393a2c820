/*
 * Binds a list of shops into rows showing logo, name, monthly sales or a status label, minimum
 * order, delivery fee, delivery time and distance, with a nested MyListView of that shop's goods
 * inside each row. The inner GoodsAdapter renders those goods and is rebuilt for each shop row
 * bound. Both adapters share the outer viewHolder field and the ViewHolder class: its shop fields
 * serve the outer rows and its goods fields the inner rows, and each getView assigns the field
 * before reading it.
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
import com.wh.bean.SearchshopBean;
import com.wh.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SearchShopAdapter extends BaseAdapter {
    private List<SearchshopBean.DataEntity> list;
    private Context context;
    private SearchshopBean.DataEntity dataEntity;
    private ViewHolder viewHolder;
    /**
     * A fresh copy of the current shop's goods, rebuilt on each bind that has goods; the previous
     * copy stays with the GoodsAdapter that was built from it.
     */
    private List<SearchshopBean.DataEntity.GoodsEntity> searchgoodslist;
    /**
     * Refers only to the goods adapter created by the latest bind with goods.
     */
    private GoodsAdapter goodsAdapter;

    public SearchShopAdapter(List<SearchshopBean.DataEntity> list, Context context) {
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

        dataEntity = list.get(position);

        // Views are found once per inflated row and fetched from the tag when a row is recycled.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.searchshop_adapter, null);
            viewHolder = new ViewHolder();
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.searchadapter_img);
            viewHolder.name = (TextView) convertView.findViewById(R.id.searchadapter_name);
            viewHolder.yueshou = (TextView) convertView.findViewById(R.id.searchadapter_yueshou);
            viewHolder.qisong = (TextView) convertView.findViewById(R.id.searchadapter_qisong);
            viewHolder.peisong = (TextView) convertView.findViewById(R.id.searchadapter_peisong);
            viewHolder.time = (TextView) convertView.findViewById(R.id.searchadapter_time);
            viewHolder.juli = (TextView) convertView.findViewById(R.id.searchadapter_juli);
            viewHolder.status = (TextView) convertView.findViewById(R.id.searchadapter_status);
            viewHolder.listView = (MyListView) convertView.findViewById(R.id.searchadapter_listview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(dataEntity.getLogo(), viewHolder.logo);
        // Only the string "1" shows sales; any other value, null included, hides sales and shows
        // the status label. Both views get an explicit visibility because a recycled row may carry
        // the opposite state.
        if ("1".equals(dataEntity.getIs_status())) {
            viewHolder.status.setVisibility(View.GONE);
            viewHolder.yueshou.setVisibility(View.VISIBLE);
            viewHolder.yueshou.setText("月售" + dataEntity.getSales());
        } else {
            viewHolder.yueshou.setVisibility(View.GONE);
            viewHolder.status.setVisibility(View.VISIBLE);
        }
        viewHolder.name.setText(dataEntity.getName());
        viewHolder.qisong.setText("起送￥" + dataEntity.getUptosend());
        viewHolder.peisong.setText("配送￥" + dataEntity.getDelivery());
        viewHolder.time.setText(dataEntity.getDel_time() + "分钟");
        // distance is in km; short distances are shown in metres
        if (dataEntity.getDistance()<0.1){
            // For example a distance of 0.05 is multiplied to about 50 and shown with m, while 0.1
            // or more is printed unchanged with km.
            viewHolder.juli.setText((dataEntity.getDistance()*1000)+"m");
        }else {
            viewHolder.juli.setText(dataEntity.getDistance() + "km");
        }


        // A null or empty goods list clears the nested adapter, so a recycled row does not keep
        // the goods of the shop it showed before.
        if (dataEntity.getGoods() != null && dataEntity.getGoods().size() > 0) {
            searchgoodslist = new ArrayList<>();
            for (int i=0;i<dataEntity.getGoods().size();i++) {
                searchgoodslist.add(dataEntity.getGoods().get(i));
            }

            goodsAdapter = new GoodsAdapter(searchgoodslist, context);
            viewHolder.listView.setAdapter(goodsAdapter);

        } else {
            viewHolder.listView.setAdapter(null);
        }

        return convertView;
    }

    /**
     * Refreshes only the most recently created goods adapter, and does nothing before any shop
     * with goods has been bound.
     */
    private void setGoodsAdapter() {
        if (goodsAdapter!=null){
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Serves both layouts: the first nine fields belong to searchshop_adapter rows, the last four
     * to searchshop_adapter_goods rows.
     */
    private class ViewHolder {
        private ImageView logo;
        private TextView name;
        private TextView yueshou;
        private TextView qisong;
        private TextView peisong;
        private TextView juli;
        private TextView time;
        private TextView status;
        private MyListView listView;
        private ImageView goodsimg;
        private TextView goodsname;
        private TextView goodsyueshou;
        private TextView goodsprice;
    }

    /**
     * Inner non-static class, so it reads and writes the outer viewHolder field and uses the outer
     * ViewHolder type; its list is the copy made in the outer getView.
     */
    class GoodsAdapter extends BaseAdapter {
        private List<SearchshopBean.DataEntity.GoodsEntity> goodslist;
        private Context context;
        private SearchshopBean.DataEntity.GoodsEntity goodsEntity;

        public GoodsAdapter(List<SearchshopBean.DataEntity.GoodsEntity> goodslist, Context context) {
            this.goodslist = goodslist;
            this.context = context;
        }

        @Override
        public int getCount() {
            return goodslist.size();
        }

        @Override
        public Object getItem(int position) {
            return goodslist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            goodsEntity = goodslist.get(position);

            // Goods rows look up their four views only when inflated and reuse them through the
            // tag afterwards.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.searchshop_adapter_goods, null);
                viewHolder = new ViewHolder();
                viewHolder.goodsimg = (ImageView) convertView.findViewById(R.id.searchadaptergoods_img);
                viewHolder.goodsname = (TextView) convertView.findViewById(R.id.searchadaptergoods_name);
                viewHolder.goodsprice = (TextView) convertView.findViewById(R.id.searchadaptergoods_price);
                viewHolder.goodsyueshou = (TextView) convertView.findViewById(R.id.searchadaptergoods_xiaoliang);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ImageLoader.getInstance().displayImage(goodsEntity.getPic(), viewHolder.goodsimg);
            viewHolder.goodsname.setText(goodsEntity.getName());
            viewHolder.goodsyueshou.setText("月售" + goodsEntity.getDissells());
            // Sales come from getDissells and the price gets a ￥ prefix; every field is set on
            // each bind so recycled rows show nothing stale.
            viewHolder.goodsprice.setText("￥" + goodsEntity.getPrice());
            return convertView;
        }
    }

}
