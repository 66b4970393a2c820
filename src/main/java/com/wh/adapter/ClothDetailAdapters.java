/*
 * Lists the SKU attribute groups of a product. Each row shows the group label and a MyGridview of
 * that group's options, backed by a ClothDetailAdapterss. Tapping an option rebuilds the grid's
 * adapter, highlights the tapped cell and passes the group position and the option id to the
 * Huidiao callback registered through sku. sku has to be called before the first tap, because the
 * listener calls huidiao without checking for null.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.ClothdetailBean;
import com.wh.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

public class ClothDetailAdapters extends BaseAdapter {
    private Context context;
    private TextView  name;
    private ClothdetailBean.DataBean.SkuinfoBean skuinfoBean;
    /**
     * Overwritten for each row and each tap; the click listener works through its own captured
     * grid instead of this field.
     */
    private  ClothDetailAdapterss  adapterss;
    private MyGridview gridView;
    private List<ClothdetailBean.DataBean.SkuinfoBean>   list;
    /**
     * Shared across rows and replaced on every bind and tap, so it holds whichever list was built
     * last.
     */
    private   List<ClothdetailBean.DataBean.SkuinfoBean.ItemsBean>   gridlist;
    private  Huidiao huidiao;
    /**
     * Callback that receives the group position and the id of the tapped option.
     */
    public interface Huidiao {
        public void  suceess(int posi ,int id);
    }

    public ClothDetailAdapters(Context context,List<ClothdetailBean.DataBean.SkuinfoBean> list)
    {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        skuinfoBean = list.get(position);
        // A new row is inflated on every call and convertView is ignored, so each redraw creates a
        // new grid and adapter and drops any highlight.
        View view1 = View.inflate(context,R.layout.activity_cloth_detail_adapters,null);
            name = (TextView) view1.findViewById(R.id.cloadas_name);
        gridView = (MyGridview) view1.findViewById(R.id.cloadas_grid);
        name.setText(skuinfoBean.getAttrlabel());
        gridlist = new ArrayList<ClothdetailBean.DataBean.SkuinfoBean.ItemsBean>();
        for (int i = 0; i <skuinfoBean.getItems().size();i++) {
            gridlist.add(skuinfoBean.getItems().get(i));
        }
        adapterss = new ClothDetailAdapterss(context,gridlist);
            gridView.setAdapter(adapterss);
        // Captured copies let the listener act on this row's grid and group even after later rows
        // overwrite the gridView field.
        final MyGridview  myGridview = gridView;
        final int  flag = position;
            myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rebuilt from list.get(flag) rather than from the gridlist field, which may
                    // by then belong to another row.
                    gridlist = new ArrayList<>();
                    for (int i = 0; i<list.get(flag).getItems().size();i++) {
                        gridlist.add(list.get(flag).getItems().get(i));
                    }
                    adapterss = new ClothDetailAdapterss(context,gridlist);
                    myGridview.setAdapter(adapterss);
                    if (!("").equals(position)) {
                        // Type 1 turns on highlighting, and the tapped index becomes the
                        // highlighted cell.
                        adapterss.changes(position,1);
                        adapterss.notifyDataSetChanged();
                    }
                   // gridlist is the list built for this row just above, so position indexes the
                   // tapped option.
                   huidiao.suceess(flag,gridlist.get(position).getId());
                }

            });
        return view1;
    }
        /**
         * Registers the callback that item taps report to.
         */
        public void    sku(Huidiao   huidiao) {
            this.huidiao = huidiao;
        }
    private void  setadapter() {

    }
}
