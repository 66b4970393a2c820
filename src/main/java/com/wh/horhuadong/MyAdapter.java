/*
 * Shows navigation categories as RecyclerView cells with a name, an icon and a hot badge, and
 * opens a screen chosen by the category's numeric id when a cell is tapped. onCreateViewHolder
 * inflates a cell, MyViewHolder looks up its three views once, and onBindViewHolder fills them and
 * attaches the click listener. getItemCount reads the same list that was handed to the
 * constructor. Latitude and longitude come from the static IndextwoFragment.lat and lng when the
 * tap happens, not when the cell is bound.
 */
package com.wh.horhuadong;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.Meishi.MeishiShouyeActivity;
import com.wh.app.R;
import com.wh.bean.DaohangBean;
import com.wh.bendish.BenDiMeishiActivity;
import com.wh.bendish.IndextwoFragment;
import com.wh.fushi.ClothActivity;
import com.wh.gongsi.GongsiActivity;
import com.wh.jiazhengfuwu.JiaZhengActivity;
import com.wh.jiudian.JiudianShouyeActivity;
import com.wh.net.ACache;
import com.wh.splash.YingdaoWebActivity;
import com.wh.view.CircleImageView;
import com.wh.xinxifabu.XinxishouyeActivity;
import com.wh.xiuxianyule.XiuxianYuleActivity;

import java.util.List;

/**
 * 本地分类导航 adapter
 */

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
    /**
     * Kept as the constructor received it. getItemCount treats null as empty, but onBindViewHolder
     * calls data.get directly.
     */
    private List<DaohangBean.DataEntity> data;
    /**
     * Overwritten with the item on every bind. The click listener reads data.get(position)
     * instead, so later binds of other cells do not change what a tap opens.
     */
    private DaohangBean.DataEntity dataEntity;
    private ACache aCache;
    private Context context;
    /**
     * One field shared by every cell's listener; each tap builds a new Intent into it just before
     * startActivity.
     */
    private Intent intent;

    /**
     * context is used for ACache, for building each Intent and for startActivity.
     */
    public MyAdapter(List<DaohangBean.DataEntity> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_bendicaidan_adapter, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int posi) {
        // Copied into a final local so the anonymous listener can capture it; the listener keeps
        // the position it had at bind time.
        final int position = posi;
        dataEntity = data.get(position);
        holder.name.setText(dataEntity.getName());
        aCache = ACache.get(context);
        ImageLoader.getInstance().displayImage(dataEntity.getIcon(), holder.tupian);
        // Only the exact string "1" shows the badge; null or any other value hides it. Setting
        // GONE in the else branch matters because holders are recycled, and a badge shown for an
        // earlier item would otherwise stay visible.
        if ("1".equals(dataEntity.getIs_hot())) {
            holder.hot.setVisibility(View.VISIBLE);
        } else {
            holder.hot.setVisibility(View.GONE);
        }
        // 按分类 id 跳转到对应页面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch parses the id again, so a non-numeric id throws
                // NumberFormatException on tap. Example: id "5" matches none of 1 to 4 or 6 to 9
                // and falls to the last branch.
                if (Integer.parseInt(data.get(position).getId()) == 1) {
                    intent = new Intent(context, MeishiShouyeActivity.class);
                    intent.putExtra("cate_id", data.get(position).getId());
                    intent.putExtra("lat", IndextwoFragment.lat);
                    intent.putExtra("lng", IndextwoFragment.lng);
                    intent.putExtra("name", data.get(position).getName());
                } else if (Integer.parseInt(data.get(position).getId()) == 2) {
                    // Id 2 opens a web screen whose address is built from the current coordinates,
                    // with a "type" extra of 1 instead of the category extras.
                    intent = new Intent(context, YingdaoWebActivity.class);
                    intent.putExtra("web", "https://m.maoyan.com/?_v_=yes&merCode=1000075&lat=" + IndextwoFragment.lat + "&lng=" + IndextwoFragment.lng);
                    intent.putExtra("type", 1);
                } else if (Integer.parseInt(data.get(position).getId()) == 3) {
                    intent = new Intent(context, XiuxianYuleActivity.class);
                    intent.putExtra("cate_id", data.get(position).getId());
                    intent.putExtra("lat", IndextwoFragment.lat);
                    intent.putExtra("lng", IndextwoFragment.lng);
                    intent.putExtra("name", data.get(position).getName());
                } else if (Integer.parseInt(data.get(position).getId()) == 4) {
                    intent = new Intent(context, JiudianShouyeActivity.class);
                    intent.putExtra("cate_id", data.get(position).getId());
                    intent.putExtra("lat", IndextwoFragment.lat);
                    intent.putExtra("lng", IndextwoFragment.lng);
                    intent.putExtra("name", data.get(position).getName());
                } else if (Integer.parseInt(data.get(position).getId()) == 6) {
                    // Ids 6 to 9 start their screens with no extras.
                    intent = new Intent(context, ClothActivity.class);
                } else if (Integer.parseInt(data.get(position).getId()) == 7) {
                    intent = new Intent(context, GongsiActivity.class);
                } else if (Integer.parseInt(data.get(position).getId()) == 8) {
                    intent = new Intent(context, XinxishouyeActivity.class);
                } else if (Integer.parseInt(data.get(position).getId()) == 9) {
                    intent = new Intent(context, JiaZhengActivity.class);
                } else {
                    // Fallback for every other numeric id, such as 5, 0 or 10. It carries the same
                    // four extras as ids 1, 3 and 4.
                    intent = new Intent(context, BenDiMeishiActivity.class);
                    intent.putExtra("cate_id", data.get(position).getId());
                    intent.putExtra("lat", IndextwoFragment.lat);
                    intent.putExtra("lng", IndextwoFragment.lng);
                    intent.putExtra("name", data.get(position).getName());
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView shows an empty list.
        return data == null ? 0 : data.size();
    }

    //把子布局传进来，在这里引用下
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private CircleImageView tupian;
        private ImageView hot;

        /**
         * Finds the name, icon and badge views once per cell, so each bind only sets their values.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.indextwo_meishitv);
            tupian = (CircleImageView) itemView.findViewById(R.id.indextwo_meishiimg);
            hot = (ImageView) itemView.findViewById(R.id.qidai);
        }
    }

}
