/*
 * Binds each entry of a RecyclerView list to a single image, namely the first URL in the entry's
 * logo list, loaded through Universal Image Loader. onCreateViewHolder inflates the row and lgheng
 * caches its ImageView. onBindViewHolder loads the image and, when a listener is set, attaches a
 * click handler that reports the row's view and position. A null list counts as zero items.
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
import com.wh.bean.MsyouxuanBean;

import java.util.List;

public class MsHengAdapter extends RecyclerView.Adapter<MsHengAdapter.lgheng>{
    private Context context;
    private List<MsyouxuanBean.DataBean> list;
    private MsyouxuanBean.DataBean dataBean;
    private MsyouxuanBean youxuanbean;
    public MsHengAdapter (Context context, List<MsyouxuanBean.DataBean> list){
        this.context=context;
        this.list=list;
    }
    /**
     * 条目项点击监听
     */
    public interface OnItemClickLitener {
        public void onItemClick(View view, int position);
    }

    /**
     * The listener is read at bind time. Rows bound before setOnItemClickLitener is called get no
     * click handler until they are bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
  @Override
    public MsHengAdapter.lgheng onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false gives the row the parent's layout params, while
        // leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_bdhengimg_adapter, parent, false);
        MsHengAdapter.lgheng viewHolde = new MsHengAdapter.lgheng(view);
        return viewHolde;
    }

    @Override
    public void onBindViewHolder(final MsHengAdapter.lgheng holder, final int position) {
        dataBean= list.get(position);
       // Only the first logo entry is shown. An empty logo list throws here.
       ImageLoader.getInstance().displayImage(dataBean.getLogo().get(0),holder.fenleiheng);
        // 单击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, not one read at click
                    // time.
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

  class lgheng extends RecyclerView.ViewHolder {
        private ImageView fenleiheng;
        public lgheng(View itemView) {
            super(itemView);
            fenleiheng = (ImageView)itemView.findViewById(R.id.bd_imgada);
        }
    }
    @Override
    public int getItemCount
            () {
        // With a null list this returns 0, so the RecyclerView never asks to bind a row.
        return list == null ? 0 : list.size();
    }


}
