/*
 * Shows movie poster images in a horizontal RecyclerView with one item marked as selected. flag
 * holds the selected index. onBindViewHolder loads each URL through the shared ImageLoader and
 * gives the matching item a zhuse background and every other item a white one. Taps are only
 * passed to the registered listener, and the selection changes when the caller calls
 * changeSelected.
 */
package com.wh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;

import java.util.List;

/**
 * 影院里上映电影的海报横排，选中的一张带主色边框，点击交给监听
 */
public class YingyuanhengimgAdapter extends RecyclerView.Adapter<YingyuanhengimgAdapter.ViewHolder> {

    /**
     * 点击监听
     */
    private OnItemClickLitener mOnItemClickLitener = null;

    private Context context;
    private List<String> list;
    /**
     * 选中的电影，开始时为第一部
     */
    private int flag = 0;

    public YingyuanhengimgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLiteners) {
        this.mOnItemClickLitener = mOnItemClickLiteners;
    }

    /**
     * Example: with flag at 0, changeSelected(3) sets flag to 3 and rebinds everything, so item 3
     * gets the zhuse background and item 0 returns to white. A position outside the list leaves no
     * item selected.
     */
    public void changeSelected(int position) {
        flag = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_yingyuanhengimg_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final int index = position;
        ImageLoader.getInstance().displayImage(list.get(position), holder.hengimg);
        // The background is set in both branches on every bind, so a recycled item that was once
        // selected does not keep the zhuse background.
        if (flag == position) {
            holder.itemView.setBackgroundResource(R.color.zhuse);
        } else {
            holder.itemView.setBackgroundResource(R.color.white);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    // With no listener registered, a tap is ignored.
                    mOnItemClickLitener.onItemClick(holder.itemView, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView hengimg;

        public ViewHolder(View itemView) {
            super(itemView);
            hengimg = (ImageView) itemView.findViewById(R.id.yy_imgadapter);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
