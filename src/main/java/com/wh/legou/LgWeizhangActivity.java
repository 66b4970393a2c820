/*
 * Collects a region, a plate prefix and vehicle details for a traffic-violation query, then opens
 * LgWeizhangxqActivity with them as extras. initData requests the region list from the server. The
 * callback parses the reply into cityBean and messages handler, which fills shengresultlist,
 * shenglist and abbrlist in step and binds the province and prefix lists. Tapping a province fills
 * shilist and citycodelist from shengresultlist, and tapping a city stores sheng, shi and
 * city_code and hides the picker. Integer flags track whether each overlay is open and whether a
 * city and a prefix were chosen, and the query button checks them in that order.
 */
package com.wh.legou;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.CityBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LgWeizhangActivity extends BaseActivity {


    LinearLayout abbrlinear;

    private ListView shenglv;
    private ListView shilv;
    private ListView abbrlv;

    private EditText chepaihao;
    private EditText fadongji;
    private EditText chejia;


    private  TextView lg_weizhangabbrtv;
    private TextView title;
    private TextView chaxun;
    private LinearLayout fanhui;
    private TextView chengshi;

    LinearLayout lg_weizhanglinear;


    private View topview;
    /**
     * Overlay flags: xianshiflag is 1 while the province/city panel is open and abbrflag is 1
     * while the prefix panel is open. Each click on a panel's trigger flips its flag between 0 and
     * 1.
     */
    private int xianshiflag = 0;
    private int abbrflag = 0;
    /**
     * These become 1 once a city, and once a plate prefix, has been picked. They are never set
     * back to 0, so reopening a panel keeps the earlier choice valid.
     */
    private int isxuanzecity = 0;
    private int isxuanzechepaicity = 0;

    LinearLayout lg_weizhangabbrlinear;
    Context context;
    Intent intent;
    CityBean cityBean;
    private CityBean.DataBean.ResultBean resultBean;

    /**
     * Filled together in handleMessage, so shengresultlist, shenglist and abbrlist share one index
     * per province.
     */
    private List<CityBean.DataBean.ResultBean> shengresultlist;
    private List<String> shenglist;
    private List<String> abbrlist;
    /**
     * shilist and citycodelist are filled together on each province tap, so a city's name and its
     * code share a position.
     */
    private List<String> shilist;
    private List<String> citycodelist;

    private String sheng;
    private String shi;
    private String city_code;
    private String city_name;

    private CityAdapterd cityAdapterd;


    /**
     * Created with no looper argument, so the handler binds to the looper of the thread that
     * builds the activity, the main thread. The network callback posts here, so the list and
     * adapter changes run on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // For each province, keeps the bean and its name, and takes the abbr of its
                    // first city as the province's plate prefix. A province with an empty city
                    // list would make get(0) throw.
                    for(int i = 0;i < cityBean.getData().getResult().size();i ++){

                        resultBean = cityBean.getData().getResult().get(i);
                        shengresultlist.add( resultBean);
                        shenglist.add(resultBean.getProvince());
                        abbrlist.add(resultBean.getCitys().get(0).getAbbr());
                    }
                    // Binds both lists only after all provinces are collected. A what of 2, sent
                    // for a non-1 status, matches no case, so the pickers stay empty.
                    setAdapter();
                    setabbrAdapter();
                    break;
            }
            super.handleMessage(msg);

        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lg_weizhang);
        context = this;

        shengresultlist = new ArrayList<>();
        shenglist = new ArrayList<>();
        shilist = new ArrayList<>();
        abbrlist = new ArrayList<>();
        citycodelist = new ArrayList<>();


        title = (TextView)findViewById(R.id.title);
        fanhui = (LinearLayout)findViewById(R.id.back);
        title.setText("违章查询");
        chaxun = (TextView)findViewById(R.id.lg_wzqueding);

        chengshi = (TextView)findViewById(R.id.lg_wzchengshi);
        topview = findViewById(R.id.lg_wztopview);

        lg_weizhanglinear = (LinearLayout)findViewById(R.id.lg_weizhanglinear);

        lg_weizhangabbrlinear= (LinearLayout)findViewById(R.id.lg_weizhangabbrlinear);

        abbrlinear = (LinearLayout)findViewById(R.id.lg_weizhangabbr);
        lg_weizhangabbrtv= (TextView)findViewById(R.id.lg_weizhangabbrtv);


        // Raises the two overlay panels above their sibling views, so they draw over the form when
        // made visible.
        lg_weizhanglinear.bringToFront();
        lg_weizhangabbrlinear.bringToFront();

        shenglv = (ListView)findViewById(R.id.lg_weizhanglist1);
        shilv = (ListView)findViewById(R.id.lg_weizhanglist2);
        abbrlv = (ListView)findViewById(R.id.lg_weizhangabbrlist);

        chepaihao = (EditText)findViewById(R.id.lg_weizhangchepaihao);

        fadongji = (EditText)findViewById(R.id.lg_weizhangfadongji);
        chejia = (EditText)findViewById(R.id.lg_weizhangchejia);

    }

    @Override
    protected void initData() {
     // Starts the region request; the pickers stay empty until its response is handled.
     getCity();
    }

    @Override
    protected void initListener() {


        fanhui.setOnClickListener(this);
        chaxun.setOnClickListener(this);
        chengshi.setOnClickListener(this);
        abbrlinear.setOnClickListener(this);
        shenglv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears both city lists first, so tapping a second province replaces the cities
                // instead of appending to them. Every province whose name equals the tapped one
                // contributes its cities, so duplicate names would merge.
                shilist.clear();
                citycodelist.clear();
                for(int i = 0;i < shengresultlist.size();i ++){
                    if(shenglist.get(position).equals(shengresultlist.get(i).getProvince())){
                        sheng = (shenglist.get(position));
                        for(int t = 0;t < shengresultlist.get(i).getCitys().size();t ++){

                           shilist.add(shengresultlist.get(i).getCitys().get(t).getCity_name());
                            citycodelist.add(shengresultlist.get(i).getCitys().get(t).getCity_code());
                        }
                    }

                }
                // Builds a fresh adapter over shilist on each tap and sets it on shilv.
                setshiAdapter();

            }
        });

        shilv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shi = shilist.get(position);
                city_code = citycodelist.get(position);
                chengshi.setText(sheng + shi);
                lg_weizhanglinear.setVisibility(View.GONE);
                chaxun.setVisibility(View.VISIBLE);
                xianshiflag = 0;
                isxuanzecity = 1;
                // Emptying shilist and notifying the adapter that wraps it leaves the city list
                // blank until another province is tapped; sheng, shi and city_code keep the
                // choice.
                shilist.clear();
                ((CityAdapterd) shilv.getAdapter()).notifyDataSetChanged();
            }
        });
        abbrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lg_weizhangabbrlinear.setVisibility(View.GONE);
                abbrflag = 0;
                // The chosen prefix is shown and kept in city_name, which is sent both as the
                // "cityname" extra and as the start of "chepai".
                lg_weizhangabbrtv.setText(abbrlist.get(position));

                city_name = abbrlist.get(position);

                isxuanzechepaicity = 1;

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.lg_wzchengshi:
                // Toggles the picker and hides the query button while the picker is open; picking
                // a city also sets the flag back to 0.
                if(xianshiflag == 0){
                    chaxun.setVisibility(View.GONE);
                    lg_weizhanglinear.setVisibility(View.VISIBLE);
                    xianshiflag = 1;
                }else{
                    chaxun.setVisibility(View.VISIBLE);
                    lg_weizhanglinear.setVisibility(View.GONE);
                    xianshiflag = 0;
                }

                break;
            case R.id.lg_weizhangabbr:
                if(abbrflag == 0){
                    lg_weizhangabbrlinear.setVisibility(View.VISIBLE);
                    abbrflag = 1;
                }else {
                    lg_weizhangabbrlinear.setVisibility(View.GONE);
                    abbrflag = 0;
                }

                break;
            case R.id.lg_wzqueding:
                    // Checks run in order: city chosen, prefix chosen, plate text non-empty, and
                    // only the first one that fails shows a toast. The engine and frame numbers
                    // are passed as typed, even when empty.
                    if(isxuanzecity == 0){
                        Toast.makeText(context,"没有选择城市",Toast.LENGTH_SHORT).show();
                    }else if(isxuanzechepaicity == 0){
                        Toast.makeText(context,"车牌号未选择",Toast.LENGTH_SHORT).show();
                    }else {
                        if("".equals(chepaihao.getText().toString())){
                            Toast.makeText(context,"车牌号为空",Toast.LENGTH_SHORT).show();
                        }else{

                            intent = new Intent(context,LgWeizhangxqActivity.class);
                            intent.putExtra("citycode",city_code);
                            intent.putExtra("cityname",city_name);
                            // chepai joins the prefix and the typed number; for example prefix "X"
                            // and "12345" give "X12345".
                            intent.putExtra("chepai",city_name+chepaihao.getText().toString());
                            intent.putExtra("fadongji",fadongji.getText().toString());
                            intent.putExtra("chejia",chejia.getText().toString());
                            startActivity(intent);
                        }

                    }
                break;
        }
    }

    private void getCity(){

        // Posts an empty JSON body and parses the reply with GsonUtils into CityBean. cityBean is
        // assigned before the message is sent, because handleMessage reads it. onFailure does
        // nothing, which leaves the pickers empty.
        HttpUtils.post(context, "https://api.example/index.php/home/Violation/showCity", new JSONObject(), new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                Log.e("违章城市","text="+text);
                cityBean = GsonUtils.JsonToBean(text,CityBean.class);
                if(cityBean.getStatus() == 1) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }else {
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }

            }

            @Override
            protected void onFailure(ResponseException e) {

            }
        });
    }


    /**
     * Each set*Adapter method builds a new CityAdapterd over the given list by reference and
     * overwrites the cityAdapterd field. The field therefore holds only the last adapter built,
     * while each ListView keeps its own.
     */
    private void setAdapter(){

        cityAdapterd = new CityAdapterd(shenglist);
        shenglv.setAdapter(cityAdapterd);
        cityAdapterd.notifyDataSetChanged();
    }

    private void setshiAdapter(){

        cityAdapterd = new CityAdapterd(shilist);
        shilv.setAdapter(cityAdapterd);
        cityAdapterd.notifyDataSetChanged();
    }

    private void setabbrAdapter(){

        cityAdapterd = new CityAdapterd(abbrlist);
        abbrlv.setAdapter(cityAdapterd);
        cityAdapterd.notifyDataSetChanged();
    }
    /**
     * Shows a list of strings as rows of fenlei_adapter. It keeps the caller's list, so clearing
     * or refilling that list shows up after notifyDataSetChanged.
     */
    class CityAdapterd extends BaseAdapter{
        private List<String> list;
        private Viewholder viewholder;

        public CityAdapterd(List<String> list){
            this.list =list;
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
            // A row's id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows and stores a Viewholder in the view's tag. The TextView is
            // still looked up on every call, then set to the string at position.
            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.fenlei_adapter, null);
                viewholder = new Viewholder();
                convertView.setTag(viewholder);
            } else {
                viewholder = (Viewholder) convertView.getTag();
            }
            viewholder.fenlei = (TextView)convertView.findViewById(R.id.fenleiadapter_tv);
            viewholder.fenlei.setText(list.get(position));
            return convertView;
        }
        private class Viewholder {
            private TextView fenlei;
        }
    }
}
