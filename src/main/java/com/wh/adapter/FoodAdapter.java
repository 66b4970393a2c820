/*
 * Renders GoodslistEntity rows with name, sales count, current and struck-through original price,
 * a count and a picture, and turns plus, minus and spec taps into EventBus posts. getView rebinds
 * the views and reads the count back from the count TextView, and that count decides which buttons
 * appear. Items with skus show the spec button instead of plus, a badge with their summed sku
 * counts, and minus and count only above zero. Plus and spec taps need a non-empty "id" in ACache,
 * while minus taps do not. Each plus or minus tap posts a GwcchuanziBean and a GwcchuanziapiBean
 * with the same values.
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
import com.wh.bean.GuigeBean;
import com.wh.bean.GwcchuanziBean;
import com.wh.bean.GwcchuanziapiBean;
import com.wh.net.ACache;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FoodAdapter extends BaseAdapter {

    private Context context;
    private List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity> list;
    /**
     * Shared field overwritten on each getView call; listeners use the final copies taken below
     * instead.
     */
    private DianpushangpinxinxiBean.DataEntity.GoodslistEntity dataBean;
    private ViewHolder viewholder;
    private ACache aCache ;

    public FoodAdapter(Context context,List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity> list){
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
        // The listeners read the "id" entry from this cache when they are tapped, so login state
        // is checked at click time, not at bind time.
        aCache = ACache.get(context);
        dataBean = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.food_adapter, null);
            viewholder = new ViewHolder();
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up again on every bind, including recycled rows, so each holder field
        // always points into the current convertView.
        viewholder.jia = (Button) convertView.findViewById(R.id.foodadapter_jia);
        viewholder.jian = (Button) convertView.findViewById(R.id.foodadapter_jian);
        viewholder.ysshuliang = (TextView) convertView.findViewById(R.id.foodadapter_xiaoliang);
        viewholder.name = (TextView) convertView.findViewById(R.id.foodadapter_name);
        viewholder.shuliang = (TextView) convertView.findViewById(R.id.foodadapter_shuliang);
        viewholder.xianjia = (TextView) convertView.findViewById(R.id.foodadapter_xianjia);
        viewholder.yuanjia = (TextView) convertView.findViewById(R.id.foodadapter_yuanjia);
        viewholder.logo = (ImageView) convertView.findViewById(R.id.foodadapter_logo);
        viewholder.guige = (TextView) convertView.findViewById(R.id.foodadapter_guige);
        viewholder.guigenum=(TextView)convertView.findViewById(R.id.foodadapter_guigenum);
        // Raises the badge above its sibling views so it stays drawn on top.
        viewholder.guigenum.bringToFront();

        viewholder.name.setText(dataBean.getName());
        viewholder.ysshuliang.setText("月售"+dataBean.getDissells());
        viewholder.xianjia.setText("￥"+dataBean.getPrice());
        viewholder.yuanjia.setText("￥"+dataBean.getOprice());
        viewholder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//添加中划线
        // The count text comes from the item's num and is read back just below to decide
        // visibility.
        viewholder.shuliang.setText(dataBean.getNum());
        ImageLoader.getInstance().displayImage(dataBean.getPic(), viewholder.logo);

        // Final locals pin this row's views, price, id and position for the listeners, because
        // viewholder and dataBean are overwritten by later binds.
        final Button jias = viewholder.jia;
        final Button jians = viewholder.jian;
        final TextView shuliangs = viewholder.shuliang;
        final TextView guigebt = viewholder.guige;
        final String price = dataBean.getPrice();
        final String id = dataBean.getId();
        final int shu = position;

        final TextView guigeshu = viewholder.guigenum;
        // The badge shows the sum of num over all skus, e.g. skus with 2 and 3 show "5". It is
        // cleared when there are no skus, so a recycled row does not keep its earlier text.
        int num = 0;
        if(list.get(shu).getSku()!=null&&list.get(shu).getSku().size()>0){
            for (int i = 0; i < list.get(shu).getSku().size(); i++) {
                num += list.get(shu).getSku().get(i).getNum();
            }
            guigeshu.setText(""+num);
        } else {
            guigeshu.setText("");
        }

        // An empty count is shown as "0" and number stays 0. Otherwise the text is parsed, so "3"
        // gives 3.
        int number = 0;
        if ("".equals(shuliangs.getText().toString())) {
            shuliangs.setText("0");
        } else {
            number = Integer.parseInt(shuliangs.getText().toString());
        }

        // Items with skus swap the plus button for the spec button, so their count changes through
        // the GuigeBean post instead.
        if (dataBean.getSku().size() > 0) {
            viewholder.guige.setVisibility(View.VISIBLE);
            viewholder.jia.setVisibility(View.GONE);
        } else {
            viewholder.guige.setVisibility(View.GONE);
            viewholder.jia.setVisibility(View.VISIBLE);
        }

        // For items with skus, minus and count are hidden at zero and shown above zero.
        if (dataBean.getSku().size() > 0) {
            if (number <= 0) {
                jians.setVisibility(View.GONE);
                shuliangs.setVisibility(View.GONE);
            } else {
                jians.setVisibility(View.VISIBLE);
                shuliangs.setVisibility(View.VISIBLE);
            }
        } else {
            if (number > 0) {
                jians.setVisibility(View.VISIBLE);
                shuliangs.setVisibility(View.VISIBLE);
            } else {
                jians.setVisibility(View.GONE);
                shuliangs.setVisibility(View.GONE);
            }
        }

        // The login check requires a non-null, non-empty "id". Without it, the tap only shows a
        // toast asking the user to log in first.
        jias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!"".equals(aCache.getAsString("id"))
                       && aCache.getAsString("id") != null) {

                    jians.setVisibility(View.VISIBLE);
                    shuliangs.setVisibility(View.VISIBLE);
                    // Increments the displayed count, so "2" becomes 3. It posts that total with 1
                    // as the second argument and the price string parsed to a float.
                    int number = Integer.parseInt(shuliangs.getText().toString()) + 1;
                    shuliangs.setText(number + "");
                    EventBus.getDefault().post(new GwcchuanziBean(number, 1, Float.parseFloat(price), id, "", ""));
                    EventBus.getDefault().post(new GwcchuanziapiBean(number, 1, Float.parseFloat(price), id, "", ""));
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });

        jians.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int a = Integer.parseInt(shuliangs.getText().toString());
                // Decrements the displayed count and posts it with 2 as the second argument, so a
                // count of 1 posts 0.
                int number = Integer.parseInt(shuliangs.getText().toString()) - 1;
                shuliangs.setText(number + "");
                EventBus.getDefault().post(new GwcchuanziBean(number, 2, Float.parseFloat(price), id, "", ""));
                EventBus.getDefault().post(new GwcchuanziapiBean(number, 2, Float.parseFloat(price), id, "", ""));
                // At zero, minus and count become INVISIBLE, keeping their space, whereas a fresh
                // bind at zero uses GONE.
                if (number == 0) {
                    jians.setVisibility(View.INVISIBLE);
                    shuliangs.setVisibility(View.INVISIBLE);
                    shuliangs.setText("0");
                }
            }
        });

        guigebt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"".equals(aCache.getAsString("id"))
                        && aCache.getAsString("id") != null) {
                    // Passes the item's sku list, price, id and name, with 1 and 0 as the last two
                    // arguments, for whatever subscriber handles spec selection.
                    EventBus.getDefault().post(new GuigeBean(list.get(shu).getSku(),Float.parseFloat(price),id,list.get(shu).getName(),1,0));
                } else {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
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
        private TextView guigenum;
    }
}
