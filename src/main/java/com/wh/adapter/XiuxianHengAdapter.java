/*
 * Feeds a RecyclerView with one image per string in the list, loading each URL through the
 * ImageLoader singleton into the holder's ImageView. Clicks are reported through an optional
 * OnItemClickLitener with the row's view and position.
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
 * Image row adapter. The item count and each image URL come from the string list.
 */
public class XiuxianHengAdapter extends RecyclerView.Adapter<XiuxianHengAdapter.xiuxianheng> {

    private List<String> list;
    private Context context;
    private BendiYouxuanBean.DataBean dataBean;

    /**
     * Read at bind time, so it must be set before rows are bound; rows bound while it is null get
     * no click handler until they are bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public  interface OnItemClickLitener{
        void onItemClick(View view, int position);
    }

    public XiuxianHengAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public XiuxianHengAdapter.xiuxianheng onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout params but passes false, leaving
        // attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_xiuxian_heng_adapter, parent, false);
        xiuxianheng holder = new xiuxianheng(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final XiuxianHengAdapter.xiuxianheng holder, final int position) {
        // The URL comes from list.get(position), so each row loads its own image.
        ImageLoader.getInstance().displayImage(list.get(position), holder.fenleiheng);

        if (mOnItemClickLitener != null){
            // position is captured at bind time, so the callback reports the position from that
            // bind rather than one looked up at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving 0 rows instead of failing.
        return list == null ? 0 : list.size();
    }


    /**
     * Finds its single ImageView once, when the holder is created.
     */
    class xiuxianheng extends RecyclerView.ViewHolder {
        private ImageView fenleiheng;

        public xiuxianheng(View itemView) {
            super(itemView);
            fenleiheng = (ImageView) itemView.findViewById(R.id.bd_imgada);
        }


    }
}
