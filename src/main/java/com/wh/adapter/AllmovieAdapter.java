/*
 * Feeds a list view with movie rows. Each row shows a poster loaded through the shared
 * ImageLoader, the movie name and a "主演:" cast line. Tapping a row's purchase view opens
 * DianyingxqActivity for that movie. Row views are recycled through a Viewholder kept in the
 * view's tag, so inflation and findViewById run only when no view is passed in for reuse.
 */
package com.wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.MovieListBean;
import com.wh.dianying.DianyingActivity;
import com.wh.dianying.DianyingxqActivity;

import java.util.List;

/**
 * 所有影片
 *
 */
public class AllmovieAdapter extends BaseAdapter {

    private Context context;
    private Viewholder viewholder;
    private List<MovieListBean.DataEntity> list;
    /**
     * Holds the item of the row currently being bound. It is overwritten on every getView call, so
     * it only refers to the right movie during that call.
     */
    private MovieListBean.DataEntity dataBean;

    public AllmovieAdapter(Context context, List<MovieListBean.DataEntity> list) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        dataBean = list.get(position);
        // Captured as final so the click listener can look up the movie id again when tapped;
        // reading dataBean there would give whichever row was bound last.
        final int index = position;
        if (view == null) {
            view = View.inflate(context, R.layout.allmovie_adapter, null);
            viewholder = new Viewholder();
            viewholder.img = view.findViewById(R.id.allmovieadapter_img);
            viewholder.name = view.findViewById(R.id.allmovieadapter_name);
            viewholder.zhuyan = view.findViewById(R.id.allmovieadapter_zhuyan);
            viewholder.goupiao = view.findViewById(R.id.allmovieadapter_goupiao);
            // Storing the holder in the tag lets a recycled view skip the findViewById lookups in
            // the else branch.
            view.setTag(viewholder);
        } else {
            viewholder = (Viewholder) view.getTag();
        }
        ImageLoader.getInstance().displayImage(dataBean.getM_pic(), viewholder.img);
        viewholder.name.setText(dataBean.getM_name());
        viewholder.zhuyan.setText("主演:" + dataBean.getM_per());
        viewholder.goupiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DianyingxqActivity.class);
                intent.putExtra("id", list.get(index).getM_id());
                // Latitude and longitude come from DianyingActivity's static fields at the moment
                // of the click, not when the row was built.
                intent.putExtra("lat", DianyingActivity.lat);
                intent.putExtra("lng", DianyingActivity.lng);
                context.startActivity(intent);
            }
        });
        return view;
    }

    private class Viewholder {
        private ImageView img;
        private TextView name, zhuyan;
        private TextView goupiao;

    }

}
