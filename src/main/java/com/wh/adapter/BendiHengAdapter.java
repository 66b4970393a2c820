/*
 * Binds BendiYouxuanBean.DataBean items into a RecyclerView, showing only each item's picture
 * through ImageLoader. A tap on an item reports its view and position to the callback registered
 * with setOnItemClickLitener.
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
import com.wh.bean.BendiYouxuanBean;

import java.util.List;

/**
 * 本地优选横向条目
 *
 */
public class BendiHengAdapter extends RecyclerView.Adapter<BendiHengAdapter.lgheng> {

    private Context context;
    private BendiYouxuanBean.DataBean dataBean;
    private BendiYouxuanBean youxuanbean;
    private List<BendiYouxuanBean.DataBean> list;


    public BendiHengAdapter(Context context, List<BendiYouxuanBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Must be set before items are bound. Rows bound while it is null get no click listener until
     * they are bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public lgheng onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.activity_bdhengimg_adapter, viewGroup, false);
        return new lgheng(inflate);
    }

    @Override
    public void onBindViewHolder(final lgheng lgheng, final int position) {
        // Kept in a field but only used within this call to load the picture.
        dataBean = list.get(position);
        ImageLoader.getInstance().displayImage(dataBean.getPic(), lgheng.fenleiheng);
        if (mOnItemClickLitener != null) {
            lgheng.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when the row was bound.
                    mOnItemClickLitener.onItemClick(lgheng.itemView, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of throwing.
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int pos);
    }

    class lgheng extends RecyclerView.ViewHolder {

        private ImageView fenleiheng;


        public lgheng(View itemView) {
            super(itemView);
            fenleiheng = itemView.findViewById(R.id.bd_imgada);
        }
    }

}
