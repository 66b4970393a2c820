/*
 * A RecyclerView adapter that shows each clothing category's icon and name. onCreateViewHolder
 * inflates the item layout, and the ViewHolder looks up the image and text views once.
 * onBindViewHolder loads the icon through the shared ImageLoader and attaches a click listener
 * that forwards the item view and its position to the registered callback.
 */
package com.wh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.ClothcateBean;

import java.util.List;

/**
 * 服饰分类
 */
public class ClothcateAdapter extends RecyclerView.Adapter<ClothcateAdapter.ViewHolder> {

    private OnItemClickLitener mOnItemClickLitener = null;

    private Context context;
    private List<ClothcateBean.DataBean> list;
    private ClothcateBean.DataBean dataBean;

    public ClothcateAdapter(Context context, List<ClothcateBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cloth_cate, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        dataBean = list.get(position);
        ImageLoader.getInstance().displayImage(dataBean.getIcon(), holder.img);
        holder.name.setText(dataBean.getCname());
        // A new listener is attached on each bind, and it reports the position given at that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so a listener set after binding still
                // receives clicks; with none set, clicks are ignored.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img;
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.clothcate_img);
            name = (TextView) itemView.findViewById(R.id.clothcate_name);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
