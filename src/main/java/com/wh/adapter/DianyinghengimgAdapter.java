/*
 * Shows a list of MovieListBean.DataEntity entries as RecyclerView rows, each with the entry's
 * picture loaded through the shared ImageLoader and its name. onCreateViewHolder inflates the row
 * layout, and the ViewHolder looks up the image and text views once. onBindViewHolder fills them
 * and attaches a click listener that passes the row view and its bound position to the listener
 * given to setOnItemClickLitener.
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
import com.wh.bean.MovieListBean;

import java.util.List;

public class DianyinghengimgAdapter extends RecyclerView.Adapter<DianyinghengimgAdapter.ViewHolder> {

    /**
     * 点击监听
     */
    private OnItemClickLitener mOnItemClickLitener = null;

    private Context context;
    private List<MovieListBean.DataEntity> list;
    /**
     * Overwritten on every bind and read only inside that bind call.
     */
    private MovieListBean.DataEntity dataEntity;

    public DianyinghengimgAdapter(Context context, List<MovieListBean.DataEntity> list) {
        this.context=context;
        this.list=list;

    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLiteners) {
        this.mOnItemClickLitener = mOnItemClickLiteners;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_dianyinghengimg_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        dataEntity=list.get(position);
        // The click reports the position as it was when the row was bound, not the holder's
        // current adapter position.
        final int index=position;
        ImageLoader.getInstance().displayImage(dataEntity.getM_pic(),holder.hengimg);
        holder.hengtext.setText(dataEntity.getM_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps on a row are ignored.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView hengimg;
        private TextView hengtext;

        public ViewHolder(View itemView) {
            super(itemView);
            hengimg=(ImageView)itemView.findViewById(R.id.dy_imgadapter);
            hengtext=(TextView)itemView.findViewById(R.id.dy_textadapter);
        }
    }
    /**
     * Receives the tapped row view and its bound position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
