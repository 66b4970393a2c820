/*
 * Shows LexiangbiTaocanBean.DataBean packages in activity_lg_huanfeiliu_adapter rows, the same
 * layout LgHuanfeiliuAdapter uses. Each row gets the c_full value and a credited-count line built
 * from c_reduce, both in the zhuse color on the zhusebiankuang border. The styling here does not
 * depend on zt, which is only written to the log.
 */
package com.wh.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.mapcore2d.q;
import com.wh.app.R;
import com.wh.bean.LexiangbiTaocanBean;

import java.util.List;

public class LexiangbiAdapter extends BaseAdapter {
    private List<LexiangbiTaocanBean.DataBean> list;
    private LexiangbiTaocanBean.DataBean dataBean;
    private Context context;
    /**
     * zt is copied from q.i when the adapter is built and is read afterwards only by the log call.
     */
    private int zt;
    private ViewHolder viewHolder;
    public LexiangbiAdapter(List<LexiangbiTaocanBean.DataBean> list, Context context){
        this.list=list;
        this.context=context;
        this.zt=q.i;
   }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View buju=View.inflate(this.context, R.layout.activity_lg_huanfeiliu_adapter,null);
        // A null view means nothing to recycle, so the inflated layout is used and its three
        // children are cached in a tagged holder.
        if (view==null){
            view=  buju;
            viewHolder=new ViewHolder();
            viewHolder.yuanjia= (TextView) view.findViewById(R.id.lg_hfyuanjia);
            viewHolder.shoujia= (TextView) view.findViewById(R.id.lg_hfshoujia);
            viewHolder.biankuang=(LinearLayout)view.findViewById(R.id.liuliangadapter);
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        dataBean=list.get(i);
        Log.e("zt",""+zt);

        // The credited line wraps c_reduce in a fixed prefix and suffix, so 100 shows as "到账100个".
        viewHolder.shoujia.setText("到账"+dataBean.getC_reduce()+"个");
        viewHolder.yuanjia.setText(dataBean.getC_full());
        // Colors are looked up through the freshly inflated view's resources, which works whether
        // or not that view becomes the row. Colors and border are set on every call, so recycled
        // rows look the same as new ones.
        viewHolder.shoujia.setTextColor(buju.getResources().getColor(R.color.zhuse));
        viewHolder.yuanjia.setTextColor(buju.getResources().getColor(R.color.zhuse));
        viewHolder.biankuang.setBackgroundResource(R.drawable.zhusebiankuang);


        return view;
    }
    private class ViewHolder{
        private TextView yuanjia,shoujia;
        private LinearLayout biankuang;
    }
}
