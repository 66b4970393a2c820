/*
 * Lists set-menu offers in a ListView, each row with an image, a name, the current price prefixed
 * with "￥" and a market price prefixed with "市场价￥". getView takes the entry for the position,
 * reuses the recycled row's ViewHolder from its tag or builds one, then rebinds all four views.
 * The image is loaded asynchronously through Universal Image Loader's shared instance.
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
import com.wh.bean.TgMsSjtaocanBean;

import java.util.List;

public class MeishispTaocanAdapter extends BaseAdapter {
    private Context context;
    private List<TgMsSjtaocanBean.DataBean> list;
    private TgMsSjtaocanBean.DataBean dataBean;
    public MeishispTaocanAdapter(Context context, List<TgMsSjtaocanBean.DataBean> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        // The list is never replaced after construction, so changes to its contents must be
        // followed by notifyDataSetChanged.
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
    /**
     * Holds the holder of the row bound last, and each getView sets it from the new row or the
     * recycled row's tag.
     */
    ViewHoldew viewHoldew;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        dataBean = list.get(position);
        // Inflated on every call but kept only when convertView is null.
        View view=View.inflate(context, R.layout.activity_meishisp_taocan_adapter,null);
        if (convertView==null){
            convertView=view;
            viewHoldew=new ViewHoldew();
            viewHoldew.img=(ImageView)convertView.findViewById(R.id.shangjiatc_img);
            viewHoldew.name=(TextView)convertView.findViewById(R.id.shangjiatc_name);
            viewHoldew.nowmoney=(TextView)convertView.findViewById(R.id.shangjiatc_noemoney);
            viewHoldew.yunajia=(TextView)convertView.findViewById(R.id.shangjiatc_yuanjia);
            convertView.setTag(viewHoldew);
        }else{
            viewHoldew=(ViewHoldew)convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(dataBean.getImgurl(),viewHoldew.img);
        viewHoldew.name.setText(dataBean.getF_name());
        // A price of 88 with a market price of 128 reads "￥88" and "市场价￥128".
        viewHoldew.nowmoney.setText("￥"+dataBean.getF_price());
        viewHoldew.yunajia.setText("市场价￥"+dataBean.getF_oprice());
        return convertView;
    }
    private class ViewHoldew{
        private ImageView img;
        private TextView name;
        private TextView nowmoney;
        private TextView yunajia;
    }
}
