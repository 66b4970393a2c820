/*
 * Builds an orders screen. onCreateView inflates the screen plus a second dingdan_popuwindow
 * layout, binds seven category entries and five count badges, and routes clicks to onClick. A
 * click on a category entry opens DingdanLiebiaoActivity with a type extra naming the category,
 * but only when a user id is cached in ACache. Each time the fragment enters with a transition,
 * onCreateAnimation calls getshuju, which fetches the unpaid-order counts for that user and shows
 * or hides each badge. context, aCache and all views are set in onCreateView, so onClick and
 * getshuju rely on it having run first.
 */
package com.wh.dingdan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.R;
import com.wh.bean.DingdanWeizhifuShuBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GetHeightUtil;
import com.wh.tools.ToumingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
订单
 */
public class IndexfourFragment extends Fragment implements View.OnClickListener{
    private Context context;
    private DingdanWeizhifuShuBean weizhifuShuBean;
    private ACache aCache;
    private View view;
    private View conentView;
    private TextView title,ddtop,meishis,xiuxians,jiudians,waimais,shangchengs;
    private LinearLayout fanhui;
    private RelativeLayout bendilin,jifenlin;
    private Intent intent;
    private LinearLayout popquan,meishi,dianying,xiuxian,jiudian,waimai,shangcheng,jifen;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both layouts are inflated with no parent. view becomes the fragment's root, while
        // conentView is only used here to find and wire its three rows.
        view=inflater.inflate(R.layout.indexfour_fragment,null);
        context=getActivity();
        aCache = ACache.get(context);
        conentView=inflater.inflate(R.layout.dingdan_popuwindow,null);
        ToumingUtil.touming(getActivity());

        fanhui= (LinearLayout) view.findViewById(R.id.back);
        title= (TextView) view.findViewById(R.id.title);
        title.setText("订单");
        // INVISIBLE hides the back control but, unlike GONE, keeps its layout space, so the views
        // around it do not move.
        fanhui.setVisibility(View.INVISIBLE);

        fanhui= (LinearLayout) view.findViewById(R.id.back);
        bendilin= (RelativeLayout) conentView.findViewById(R.id.dd_bendilin);
        jifenlin= (RelativeLayout) conentView.findViewById(R.id.dd_jifenlin);
        popquan= (LinearLayout) conentView.findViewById(R.id.bdmsdd_paixu);
        ddtop= (TextView) view.findViewById(R.id.ddtop);
        ddtop.getLayoutParams().height= GetHeightUtil.getztl(context);

        bendilin.setOnClickListener(this);
        jifenlin.setOnClickListener(this);
        popquan.setOnClickListener(this);

        meishi= (LinearLayout) view.findViewById(R.id.indexfour_meishilin);
        dianying= (LinearLayout) view.findViewById(R.id.indexfour_dianyinglin);
        xiuxian= (LinearLayout) view.findViewById(R.id.indexfour_xiuxianlin);
        jiudian= (LinearLayout) view.findViewById(R.id.indexfour_jiudianlin);
        waimai= (LinearLayout) view.findViewById(R.id.indexfour_waimailin);
        shangcheng= (LinearLayout) view.findViewById(R.id.indexfour_shangchenglin);
        jifen= (LinearLayout) view.findViewById(R.id.indexfour_jifenlin);

        meishis= (TextView) view.findViewById(R.id.indexfour_meishishu);
        xiuxians= (TextView) view.findViewById(R.id.indexfour_xiuxianshu);
        jiudians= (TextView) view.findViewById(R.id.indexfour_jiudianshu);
        waimais= (TextView) view.findViewById(R.id.indexfour_waimaishu);
        shangchengs= (TextView) view.findViewById(R.id.indexfour_shangchengshu);

        // All seven entries share this fragment's onClick; dianying and jifen have no count badge
        // beside them.
        meishi.setOnClickListener(this);
        dianying.setOnClickListener(this);
        xiuxian.setOnClickListener(this);
        jiudian.setOnClickListener(this);
        waimai.setOnClickListener(this);
        shangcheng.setOnClickListener(this);
        jifen.setOnClickListener(this);

        return view;
    }

    /**
     * The login check comes before the id switch. A missing or empty cached "id" only shows the
     * 请先登录 toast, whatever view was tapped. Otherwise each category entry starts
     * DingdanLiebiaoActivity with its own type string: meishi, dianying, xiuxian, jiudian, waimai,
     * shangcheng or jifen. A new Intent is built into the shared intent field for each launch.
     */
    @Override
    public void onClick(View v) {
        if (aCache.getAsString("id")==null || "".equals(aCache.getAsString("id"))){
            Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
        }else {
            switch (v.getId()){
                case R.id.indexfour_meishilin:
                    intent=new Intent(context,DingdanLiebiaoActivity.class);
                    intent.putExtra("type","meishi");
                    startActivity(intent);
                    break;
                case R.id.indexfour_dianyinglin:
                    intent=new Intent(context,DingdanLiebiaoActivity.class);
                    intent.putExtra("type","dianying");
                    startActivity(intent);
                    break;
                case R.id.indexfour_xiuxianlin:
                    intent=new Intent(context,DingdanLiebiaoActivity.class);
                    intent.putExtra("type","xiuxian");
                    startActivity(intent);
                    break;
                case R.id.indexfour_jiudianlin:
                    intent=new Intent(context,DingdanLiebiaoActivity.class);
                    intent.putExtra("type","jiudian");
                    startActivity(intent);
                    break;
                case R.id.indexfour_waimailin:
                    intent=new Intent(context,DingdanLiebiaoActivity.class);
                    intent.putExtra("type","waimai");
                    startActivity(intent);
                    break;
                case R.id.indexfour_shangchenglin:
                    intent=new Intent(context,DingdanLiebiaoActivity.class);
                    intent.putExtra("type","shangcheng");
                    startActivity(intent);

                    break;
                case R.id.indexfour_jifenlin:
                    intent=new Intent(context,DingdanLiebiaoActivity.class);
                    intent.putExtra("type","jifen");
                    startActivity(intent);
                    break;
            }
        }

    }

    /**
     * Called when a fragment transaction animates this fragment. enter is true only when it is
     * coming in, so the counts refresh on each entry and not on exit. The super result is returned
     * unchanged.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter){
            getshuju();
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Posts {"vipid": cached id}. When the reply status is 1, each badge is updated from its
     * string count: foods_order feeds meishis, foot_order xiuxians, room_order jiudians,
     * shop_order waimais and costume_order shangchengs. For example, a foods_order of "3" makes
     * meishis visible with the text 3. Any other status leaves the badges unchanged.
     */
    private void getshuju() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("vipid",aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.orders.example/Home/vip/vipUnpay", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("订单红点",text);
                    weizhifuShuBean=GsonUtils.JsonToBean(text,DingdanWeizhifuShuBean.class);
                    if (weizhifuShuBean.getStatus()==1){
                        // Only the exact string "0" hides a badge; any other value, including a
                        // count like "12", is shown as is.
                        if ("0".equals(weizhifuShuBean.getData().getFoods_order())){
                            meishis.setVisibility(View.GONE);
                        }else {
                            meishis.setVisibility(View.VISIBLE);
                            meishis.setText(weizhifuShuBean.getData().getFoods_order());
                        }
                        if ("0".equals(weizhifuShuBean.getData().getFoot_order())){
                            xiuxians.setVisibility(View.GONE);
                        }else {
                            xiuxians.setVisibility(View.VISIBLE);
                            xiuxians.setText(weizhifuShuBean.getData().getFoot_order());
                        }
                        if ("0".equals(weizhifuShuBean.getData().getRoom_order())){
                            jiudians.setVisibility(View.GONE);
                        }else {
                            jiudians.setVisibility(View.VISIBLE);
                            jiudians.setText(weizhifuShuBean.getData().getRoom_order());
                        }
                        if ("0".equals(weizhifuShuBean.getData().getShop_order())){
                            waimais.setVisibility(View.GONE);
                        }else {
                            waimais.setVisibility(View.VISIBLE);
                            waimais.setText(weizhifuShuBean.getData().getShop_order());
                        }
                        if ("0".equals(weizhifuShuBean.getData().getCostume_order())){
                            shangchengs.setVisibility(View.GONE);
                        }else {
                            shangchengs.setVisibility(View.VISIBLE);
                            shangchengs.setText(weizhifuShuBean.getData().getCostume_order());
                        }

                    }
                }

                // Failures are ignored, so each badge keeps whatever the last successful reply
                // set, or its layout default if no reply has arrived yet.
                @Override
                protected void onFailure(ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
        }
    };
}
