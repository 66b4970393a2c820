/*
 * Renders GoodslistEntity rows in the same layout as the other food rows, but an item with skus is
 * shown through its first sku only. That sku supplies the price, the count and the attribute
 * label, and it is sent with each change. getView always hides the spec button. Minus and count
 * appear only when the count is above zero. Plus taps need a non-empty "id" in ACache, while minus
 * taps do not. Each tap posts a GwcchuanziBean and a GwcchuanziapiBean with identical values.
 */
package com.wh.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.DianpushangpinxinxiBean;
import com.wh.bean.GwcchuanziBean;
import com.wh.bean.GwcchuanziapiBean;
import com.wh.net.ACache;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GouwucheFoodAdapter extends BaseAdapter {
    private Context context;
    private List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity> list;
    private DianpushangpinxinxiBean.DataEntity.GoodslistEntity dataBean;
    private ViewHolder viewholder;
    private ACache aCache ;

    public GouwucheFoodAdapter(Context context, List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity> list){
        this.context = context;
        this.list = list;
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
        // The "id" entry is read from this cache when plus is tapped, not when the row is bound.
        aCache = ACache.get(context);
        dataBean = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.food_adapter, null);
            viewholder = new ViewHolder();
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up on every bind, so recycled rows get fresh references in the holder.
        viewholder.jia = (Button) convertView.findViewById(R.id.foodadapter_jia);
        viewholder.jian = (Button) convertView.findViewById(R.id.foodadapter_jian);
        viewholder.ysshuliang = (TextView) convertView.findViewById(R.id.foodadapter_xiaoliang);
        viewholder.name = (TextView) convertView.findViewById(R.id.foodadapter_name);
        viewholder.shuliang = (TextView) convertView.findViewById(R.id.foodadapter_shuliang);
        viewholder.xianjia = (TextView) convertView.findViewById(R.id.foodadapter_xianjia);
        viewholder.yuanjia = (TextView) convertView.findViewById(R.id.foodadapter_yuanjia);
        viewholder.logo = (ImageView) convertView.findViewById(R.id.foodadapter_logo);
        viewholder.guige = (TextView) convertView.findViewById(R.id.foodadapter_guige);
        viewholder.guigetv=(TextView)convertView.findViewById(R.id.foodadapter_guigetv);
        // The spec button is always hidden here, so this adapter never posts a GuigeBean.
        viewholder.guige.setVisibility(View.GONE);

        viewholder.name.setText(dataBean.getName());
        viewholder.ysshuliang.setText("月售"+dataBean.getDissells());
        // An item with skus shows its first sku's price, for example "￥12.5" for a price string of
        // 12.5. Otherwise it shows the item's own price.
        if(dataBean.getSku().size()>0){
            viewholder.xianjia.setText("￥"+dataBean.getSku().get(0).getPrice());
        }else{
            viewholder.xianjia.setText("￥"+dataBean.getPrice());
        }

        viewholder.yuanjia.setText("￥"+dataBean.getOprice());
        viewholder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加中划线
        if(dataBean.getSku().size()>0){
            // The first sku's num is turned into text by prefixing an empty string. Items without
            // skus use the item's num.
            viewholder.shuliang.setText(""+dataBean.getSku().get(0).getNum());
        }else {
            viewholder.shuliang.setText(dataBean.getNum());
        }

        ImageLoader.getInstance().displayImage(dataBean.getPic(), viewholder.logo);

        final Button jias = viewholder.jia;
        final Button jians = viewholder.jian;
        final TextView shuliangs = viewholder.shuliang;
        // The price posted on clicks follows the same first-sku choice and is parsed to a float
        // when the button is tapped.
        final String price = dataBean.getSku().size()>0?dataBean.getSku().get(0).getPrice():dataBean.getPrice();
        final String id = dataBean.getId();
        final int shu = position;
        int number = 0;
        // Both branches act the same: an empty count becomes "0", and any other text is parsed
        // into number.
        if (dataBean.getSku().size() >0) {
            if ("".equals(shuliangs.getText().toString())) {
                shuliangs.setText("0");
            } else {
                number = Integer.parseInt(shuliangs.getText().toString());
            }
        }else {
            if ("".equals(shuliangs.getText().toString())) {
                shuliangs.setText("0");
            } else {
                number = Integer.parseInt(shuliangs.getText().toString());
            }
        }

        // INVISIBLE keeps the label's space for items without skus, so rows line up either way.
        if(dataBean.getSku().size()>0){
            viewholder.guigetv.setVisibility(View.VISIBLE);
            viewholder.guigetv.setText(dataBean.getSku().get(0).getSkuattr());
        }else {
            viewholder.guigetv.setVisibility(View.INVISIBLE);
        }

        // Minus and count show only for a positive count, so a fresh row at zero offers only plus.
        if (number > 0) {
            jians.setVisibility(View.VISIBLE);
            shuliangs.setVisibility(View.VISIBLE);
        } else {
            jians.setVisibility(View.GONE);
            shuliangs.setVisibility(View.GONE);
        }

        jias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!"".equals(aCache.getAsString("id"))
                        && aCache.getAsString("id") != null) {

                    jians.setVisibility(View.VISIBLE);
                    shuliangs.setVisibility(View.VISIBLE);
                    int number = Integer.parseInt(shuliangs.getText().toString()) + 1;
                    shuliangs.setText(number + "");
                    // Sku id and attribute stay empty for items without skus. Otherwise they come
                    // from the first sku, matching the price shown.
                    String guigeid ="";
                    String guige="";
                    if(list.get(shu).getSku().size()>0){
                        guigeid =list.get(shu).getSku().get(0).getSku();
                        guige=list.get(shu).getSku().get(0).getSkuattr();
                    }
                    EventBus.getDefault().post(new GwcchuanziBean(number, 1, Float.parseFloat(price), id, guige, guigeid));
                    EventBus.getDefault().post(new GwcchuanziapiBean(number, 1, Float.parseFloat(price), id, guige, guigeid));
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });

        jians.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements the displayed count, so "1" becomes 0 and takes the zero branch
                // below.
                int number = Integer.parseInt(shuliangs.getText().toString()) - 1;
                shuliangs.setText(number + "");

                String guigeid ="";
                String guige="";
                if(list.get(shu).getSku().size()>0){
                    guigeid =list.get(shu).getSku().get(0).getSku();
                    guige=list.get(shu).getSku().get(0).getSkuattr();
                }

                // At zero, the count text is reset to "0" and minus and count become INVISIBLE.
                // The posts carry an explicit 0 with 2 as the second argument.
                if (number == 0) {

                    jians.setVisibility(View.INVISIBLE);
                    shuliangs.setVisibility(View.INVISIBLE);
                    shuliangs.setText("0");
                    EventBus.getDefault().post(new GwcchuanziBean(0, 2, Float.parseFloat(price), id,guige, guigeid));
                    EventBus.getDefault().post(new GwcchuanziapiBean(0, 2, Float.parseFloat(price), id,guige, guigeid));
                }else {
                    // Above zero, the new count is posted with the same sku id and attribute used
                    // for adding.
                    EventBus.getDefault().post(new GwcchuanziBean(number, 2, Float.parseFloat(price), id,guige, guigeid));
                    EventBus.getDefault().post(new GwcchuanziapiBean(number, 2, Float.parseFloat(price), id,guige, guigeid));
                }

            }
        });

        return convertView;
    }

    private class ViewHolder {
        private ImageView logo;
        private TextView name;
        private TextView ysshuliang;
        private TextView xianjia;
        private TextView yuanjia;
        private TextView guige;
        private Button jia;
        private Button jian;
        private TextView shuliang;
        private TextView guigetv;
    }
}
