/*
 * Lists job postings in a ListView. Each row shows a job name, a salary followed by "元", the
 * benefit names joined by commas, an address and a city, plus an apply text that starts
 * ResumeActivity for that job. getView reuses the recycled row's ViewHolder from its tag or builds
 * one, then rebinds every field and replaces the apply listener. The click handler reads the job
 * from the list at click time, using the position captured when the row was bound.
 */
package com.wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wh.app.R;
import com.wh.bean.ZhiweiBean;
import com.wh.gerenzxtwo.ResumeActivity;

import java.util.List;

public class RecruitAdapter extends BaseAdapter {
    private Context context;
    private List<ZhiweiBean.DataBean> list;
    private ZhiweiBean.DataBean dataBean;
    public RecruitAdapter(Context context,List<ZhiweiBean.DataBean> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        // The list reference is fixed at construction, and its size is the row count.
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
    ViewHolder viewHolder;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        dataBean= list.get(position);
        // A row is inflated only when none is recycled, and the holder kept in its tag avoids
        // repeating the lookups.
        if (convertView==null){
            convertView=View.inflate(context, R.layout.item_recruit,null);
            viewHolder=new ViewHolder();
            viewHolder.name=(TextView)convertView.findViewById(R.id.recruitad_name);
            viewHolder.gongzi=(TextView)convertView.findViewById(R.id.recruitad_gongzi);
            viewHolder.baoxian=(TextView)convertView.findViewById(R.id.recruitad_baoxian);
            viewHolder.dizhi=(TextView)convertView.findViewById(R.id.recruitad_dizhi);
            viewHolder.shenqing=(TextView)convertView.findViewById(R.id.recruitad_shenqing);
            viewHolder.chengshi=(TextView)convertView.findViewById(R.id.recruitad_chengshi);
            viewHolder.img=(ImageView)convertView.findViewById(R.id.recruitad_img);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.name.setText(dataBean.getJobname());
        // A salary of 5000 reads "5000元".
        viewHolder.gongzi.setText(dataBean.getSalary()+"元");
        // a recycled row still holds the previous item's benefits
        viewHolder.baoxian.setText("");
        // Adds a comma after every name except the last, so the names A, B, C read "A,B,C". An
        // empty list leaves the text empty after the reset above.
        if (dataBean.getTreatment().size()>0){
            for (int i = 0; i <dataBean.getTreatment().size(); i++) {
                if(i==dataBean.getTreatment().size()-1){
                    viewHolder.baoxian.setText(viewHolder.baoxian.getText()+dataBean.getTreatment().get(i).getTname());
                }else{
                    viewHolder.baoxian.setText(viewHolder.baoxian.getText()+dataBean.getTreatment().get(i).getTname()+",");
                }


            }
        }
        viewHolder.dizhi.setText(dataBean.getAddress());
        viewHolder.chengshi.setText(dataBean.getCity());

        // Setting a new listener replaces the one left on a recycled button, so a click always
        // uses this binding's position.
        viewHolder.shenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,ResumeActivity.class);
                intent.putExtra("type",2);
                // The id is read from the list when the click happens, so the list must still hold
                // this position at that time.
                intent.putExtra("id",list.get(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    private class ViewHolder{
        private TextView name;
        private TextView gongzi;
        private TextView baoxian;
        private TextView dizhi;
        private TextView shenqing;
        private ImageView img;
        private TextView chengshi;
    }
}
