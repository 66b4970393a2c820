/*
 * Shows shop reviews in a ListView. Each row has a reviewer name, a time, the content, an avatar,
 * a score, an optional merchant reply block and a grid of review images; tapping an image starts
 * ImageUtil with that image's URL. Besides binding the row, getView estimates the row's extra
 * height: the measured height of the reply block plus a flat 100 when there are images. It stores
 * this per position in rowHeights and publishes the running total in the static gaodu. Rows are
 * never recycled: each call inflates a new view and holder and ignores convertView.
 */
package com.wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.DianpuPinglunbean;
import com.wh.view.CircleImageView;
import com.wh.view.ImageUtil;
import com.wh.view.MyGridview;

import java.util.ArrayList;
import java.util.List;

public class PingjiaAdapter extends BaseAdapter {
    private Context context;
    private List<DianpuPinglunbean.DataBean> list;
    private DianpuPinglunbean.DataBean dataEntity;
    private ViewHolder viewHolder;
    private PingluntupianAdapter tupianadapter;
    private List<String> listtupian;
    /**
     * Static total, shared by all instances. It is recomputed on every getView from the
     * latest height of each row of this adapter, so repeat calls for the same row count once.
     */
    public static int gaodu=0;
    /**
     * Maps each position to the extra height last computed for it, so putting a value again for
     * the same position replaces the old one instead of adding to it.
     */
    private SparseIntArray rowHeights=new SparseIntArray();
    public PingjiaAdapter(Context context,List<DianpuPinglunbean.DataBean> list){
          this.list=list;
          this.context=context;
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
        dataEntity = list.get(position);
        final int flag=position;
        // This counts only the reply block and the image grid, not the fixed parts of the row.
        int rowHeight=0;
        View view= View.inflate(context, R.layout.pingjia_adapter,null);
            viewHolder=new ViewHolder();

            viewHolder.name=(TextView)view.findViewById(R.id.pingjiaadapter_name);
            viewHolder.time=(TextView)view.findViewById(R.id.pingjiaadapter_time);
            viewHolder.content=(TextView)view.findViewById(R.id.pingjiaadapter_content);
            viewHolder.imageView=(CircleImageView)view.findViewById(R.id.pingjiaadapter_img);
            viewHolder.ratingBar=(RatingBar)view.findViewById(R.id.pingjiaadapter_rating);
            viewHolder.gridview=(MyGridview)view.findViewById(R.id.dp_pltupian);
            viewHolder.shangjialin=(LinearLayout)view.findViewById(R.id.pingjiaadapter_plshangjialin);
            viewHolder.sjneirong=(TextView)view.findViewById(R.id.pingjiaadapter_plsjneirong);
            viewHolder.sjneirong.setText(dataEntity.getReply_cont());
            // The reply block is shown and measured only when the status is "1". Calling equals on
            // the constant also handles a null status without throwing.
            if ("1".equals(dataEntity.getStatus())){
                viewHolder.shangjialin.setVisibility(View.VISIBLE);
                // An UNSPECIFIED spec lets the block measure to its own wanted height before
                // layout, with no limit from a parent.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                viewHolder.shangjialin.measure(w, h);//关键点
                //获得item的宽高
                  rowHeight = rowHeight+ viewHolder.shangjialin.getMeasuredHeight();
            }else{
                viewHolder.shangjialin.setVisibility(View.GONE);
            }
        viewHolder.name.setText(dataEntity.getName());
        viewHolder.time.setText(dataEntity.getTime());
        viewHolder.content.setText(dataEntity.getContent());
        // The flat 100 does not depend on how many images there are. For example, three icons plus
        // a 60-pixel reply block give a row height of 160.
        if (dataEntity!=null&&dataEntity.getIcon().size()>0){
            listtupian=new ArrayList<>();
            for (int i = 0; i < dataEntity.getIcon().size(); i++) {
                listtupian.add(dataEntity.getIcon().get(i));
            }
            if (listtupian.size()>0){
                rowHeight = rowHeight+100;
            }
            tupianadapter=new PingluntupianAdapter(context,listtupian);
            viewHolder.gridview.setAdapter(tupianadapter);
        }
        // Binding position 2 twice stores 160 both times, so gaodu still counts that row once.
        rowHeights.put(position,rowHeight);
        gaodu=sumRowHeights();
        ImageLoader.getInstance().displayImage(dataEntity.getHeadimg(),viewHolder.imageView);
        // The score arrives as a string, and a value that is not a number makes parseFloat throw.
        viewHolder.ratingBar.setRating(Float.parseFloat(dataEntity.getScore()));
        viewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                // flag is the review's row position, and the inner position is the index of the
                // tapped image in that review's icon list.
                String img=list.get(flag).getIcon().get(position);
                Intent intent=new Intent(context,ImageUtil.class);
                intent.putExtra("img",img);
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Sums only the positions below the current list size. For example, with {0:100, 1:60, 5:100}
     * and a list of 3 entries the total is 160.
     */
    private int sumRowHeights(){
        int total=0;
        for (int i = 0; i < rowHeights.size(); i++) {
            if (rowHeights.keyAt(i)<list.size()){
                total=total+rowHeights.valueAt(i);
            }
        }
        return total;
    }

    private class ViewHolder{
        private CircleImageView imageView;
        private TextView name;
        private TextView time;
        private TextView content;
        private MyGridview gridview;
        private TextView sjneirong;
        private RatingBar ratingBar;
        private  LinearLayout shangjialin,dianpu;
    }
}
