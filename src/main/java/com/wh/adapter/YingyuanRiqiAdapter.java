/*
 * Lists screening dates in a RecyclerView and marks one of them as selected. The selected index
 * lives in flag, and onBindViewHolder colours the matching row's text with zhuse and every other
 * row with heise. A tap only reports the view and position to the registered listener. The
 * selection moves only when the caller then calls changeSelected, which rebinds every row.
 */
package com.wh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wh.app.R;

import java.util.List;

/**
 * 放映日期横排，选中的日期用主色字，点击交给监听
 */
public class YingyuanRiqiAdapter extends RecyclerView.Adapter<YingyuanRiqiAdapter.ViewHolder> {

    /**
     * 点击监听
     */
    private OnItemClickLitener mOnItemClickLitener = null;

    private Context context;
    private List<String> list;
    /**
     * 选中的日期，开始时为第一个
     */
    private int flag = 0;

    public YingyuanRiqiAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLiteners) {
        this.mOnItemClickLitener = mOnItemClickLiteners;
    }

    /**
     * Example: with flag at 0, changeSelected(2) sets flag to 2 and redraws all rows, so row 2
     * takes zhuse and row 0 goes back to heise. No bounds check is made, so a position outside the
     * list matches no row.
     */
    public void changeSelected(int position) {
        flag = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.yingyuan_riqi_adapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // index is the position at bind time; changeSelected rebinds every row, so listeners are
        // refreshed at the same moment.
        final int index = position;
        holder.riqi.setText(list.get(position));
        if (flag == position) {
            holder.riqi.setTextColor(context.getResources().getColor(R.color.zhuse));
        } else {
            holder.riqi.setTextColor(context.getResources().getColor(R.color.heise));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a listener is set, taps do nothing.
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of failing.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView riqi;

        public ViewHolder(View itemView) {
            super(itemView);
            riqi = (TextView) itemView.findViewById(R.id.yingyuanriqi_tv);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
