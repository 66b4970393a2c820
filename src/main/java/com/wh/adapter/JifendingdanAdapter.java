/*
 * Serves one of two lists through the same jifendingdan_adapter row layout, chosen by flag. Flag 0
 * selects VirtualdingdanBean.DataEntity records and any other value selects KindBean.DataEntity
 * records. getCount, getItem and getView all branch on flag, so only the list matching it is read,
 * and the other list stays null. Each row shows a picture, a title and the same points figure in
 * two labels, taken from getPoint or getIntegral.
 */
package com.wh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.KindBean;
import com.wh.bean.VirtualdingdanBean;

import java.util.List;

public class JifendingdanAdapter extends BaseAdapter {
    private List<VirtualdingdanBean.DataEntity> list;
    private VirtualdingdanBean.DataEntity dataEntity;
    private Context context;
    private ViewHolder viewHolder;
   private List<KindBean.DataEntity> kindlist;
    private KindBean.DataEntity kindEntity;
    /**
     * flag starts at 0, and the two-argument constructor leaves it at 0, so that adapter reads
     * list.
     */
    private int flag=0;
    public JifendingdanAdapter(Context context, List<VirtualdingdanBean.DataEntity> list){
        this.context=context;
        this.list=list;
        this.flag=flag;
    }
   /**
    * This constructor sets only kindlist. With flag 0 the adapter would read the unset list and
    * getCount would throw, so it works only with a non-zero flag.
    */
   public JifendingdanAdapter(Context context, List<KindBean.DataEntity> list,int flag){
        this.context=context;
        this.kindlist=list;
        this.flag=flag;
    }
    @Override
    public int getCount() {
        return flag==0?list.size():kindlist.size();
    }

    @Override
    public Object getItem(int position) {
        return flag==0?list.get(position):kindlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
   // Only the entity for the active list is fetched. The other entity field keeps whatever an
   // earlier call left in it.
   if (flag==0){
            dataEntity=list.get(position);
   }else{
       kindEntity=kindlist.get(position);
   }
        // The layout is inflated only when no row is offered for reuse. Otherwise the holder
        // cached in the recycled row's tag is used.
        if (convertView==null){
                convertView= View.inflate(this.context, R.layout.jifendingdan_adapter,null);
                 viewHolder=new ViewHolder();
                viewHolder.img= (ImageView) convertView.findViewById(R.id.jifendingdanadapter_img);
                viewHolder.name= (TextView) convertView.findViewById(R.id.jifendingdanadapter_name);
                viewHolder.jifen= (TextView) convertView.findViewById(R.id.jifendingdanadapter_jifen);
                viewHolder.duihuan= (TextView) convertView.findViewById(R.id.jifendingdanadapter_duihuanjifen);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }
            // Both branches fill the same four views, so a recycled row never keeps text from an
            // earlier item. For example, 120 points shows as "120积分" in both the jifen and duihuan
            // labels.
            if (flag==0){
                ImageLoader.getInstance().displayImage(dataEntity.getPic(),viewHolder.img);
                viewHolder.name.setText(dataEntity.getCoupon_name());
                viewHolder.jifen.setText(dataEntity.getPoint()+"积分");
                viewHolder.duihuan.setText(dataEntity.getPoint()+"积分");
            }else {
                ImageLoader.getInstance().displayImage(kindEntity.getPic(),viewHolder.img);
                viewHolder.name.setText(kindEntity.getTitle());
                viewHolder.jifen.setText(kindEntity.getIntegral()+"积分");
                viewHolder.duihuan.setText(kindEntity.getIntegral()+"积分");
            }


        return convertView;
    }
    private class ViewHolder{
        private ImageView img;
        private TextView name,jifen,duihuan;
    }
}
