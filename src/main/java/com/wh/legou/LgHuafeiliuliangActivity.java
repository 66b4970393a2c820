/*
 * Lets the user top up a mobile number with either phone credit or a data package, chosen by the
 * integer extra mokuai in the launching intent (1 means credit). In credit mode, each of six fixed
 * face-value tiles triggers a price check for the typed number. A successful check highlights that
 * tile and reveals the confirm button, which creates a credit order. In data mode, the grid first
 * lists packages from the server, then switches to the packages supported for the number once it
 * is eleven characters long; tapping one of those creates a data order. Network callbacks only
 * store the parsed bean in a field and post a numbered message, and the Handler reads that field
 * to update the UI or open LgZhifuActivity with the order id.
 */
package com.wh.legou;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.adapter.LgHuanfeiliuAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.HuanfeidingdanhaoBean;
import com.wh.bean.JanchahuafeiczBean;
import com.wh.bean.LgshanxuanliuliangBean;
import com.wh.bean.LiuliangDingdanBean;
import com.wh.bean.LiuliangQuanbubean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LgHuafeiliuliangActivity extends BaseActivity {

    private LinearLayout fanhui;
    Context context;
    private ImageView tongxunlu;
    private GridView gridView;
    private LinearLayout huafeibujulin;
    private TextView title;
    private EditText haoma;
    private LgHuanfeiliuAdapter adapter;
    private TextView queding;
    private TextView taocantop;
    private TextView sytex;
    private TextView esytex;
    private TextView wsytex;
    private TextView ybytex;
    private TextView ebytex;
    private TextView wbytex;
    private LinearLayout sylin;
    private LinearLayout esylin;
    private LinearLayout wsylin;
    private LinearLayout ybylin;
    private LinearLayout ebylin;
    private LinearLayout wbylin;
    private List<LinearLayout> linlist;
    private List<TextView> textlistone;
    private List<TextView> textlisttwo;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    private JanchahuafeiczBean huafeiczbean;
    private LiuliangQuanbubean.DataBean.ResultBean resultBean;
    private TextView sesytex;
    private TextView sybytex;
    private TextView sebytex;
    private TextView swbytex;
    private TextView swsytex;
    private TextView ssytex;
    private LiuliangQuanbubean liuliangQuanbubean;
    /**
     * Static reference assigned to the current instance in initView; it always points at the most
     * recently created screen.
     */
    public static LgHuafeiliuliangActivity lghuafeiliuliangactivity;
    private LgshanxuanliuliangBean.DataBean.ResultBean shaixuanresultbean;
    private LgshanxuanliuliangBean shaixuanliuliangbean;
    private JanchahuafeiczBean.DataBean.ResultBean hfresultbean;
    /**
     * mokuai is the mode from the intent (1 for credit, anything else for data). jine is the face
     * value of the tapped tile and dianji its index 0 to 5 in the three tile lists. zt is the grid
     * state: 20 for the general list, where taps do nothing, and 21 for the list checked against
     * the number, where taps place an order.
     */
    int  mokuai,jine,dianji,zt;
    private List<LiuliangQuanbubean.DataBean.ResultBean.FlowsBean> list;
    private List<String> numlist;
    String usernumber,tijiaojiage,dingdanhao,commitnum;
    private HuanfeidingdanhaoBean huanfeidingdanhaoBean;
    Intent intent;
    LiuliangDingdanBean liuliangdingdanbean;
    private String pid;
    /**
     * Counts data-package requests; each trafficShow call remembers the value it set, and its
     * response is dropped if the counter has moved on since.
     */
    private int liuliangqingqiu;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lg_huafeiliuliang);
        title = (TextView) findViewById(R.id.title);

        context=this;
        aCache=ACache.get(context);
        MyApplication.addActivit(this);
        list=new ArrayList<>();
        linlist=new ArrayList<>();
        textlistone=new ArrayList<>();
        textlisttwo=new ArrayList<>();
        numlist=new ArrayList<>();

        Intent intent = getIntent();
        loadingDialog=new LoadingDialog(context);
        taocantop=(TextView)findViewById(R.id.lg_hftaocantop);
        queding=(TextView)findViewById(R.id.lg_chongzhiqueding);
        lghuafeiliuliangactivity=this;
        haoma=(EditText)findViewById(R.id.lgczhaoma);
        // Puts the caret after any text already in the field.
        haoma.setSelection(haoma.getText().length());

        haoma.clearFocus();
       haoma.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence s, int start, int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {

           }

           @Override
           public void afterTextChanged(Editable s) {

               // In credit mode, any edit that leaves the number incomplete clears the highlighted
               // tile and hides confirm, so a price checked for an old number cannot be ordered
               // for a new one.
               if (mokuai==1){

                   if (s.length()!=11){
                       bianse(10);
                       queding.setVisibility(View.GONE);
                   }

               }
               else {
                   // In data mode, each edit reloads the grid: a full number asks which packages
                   // that number supports, and anything shorter falls back to the general list.
                   if (s.length()==11){

                       getzhichiliuliang();
                   }
                   else {
                       zt=20;
                       getliuliangtaocan();
                   }
               }

           }
       });
        huafeibujulin=(LinearLayout) findViewById(R.id.lg_huafeilin);
        gridView=(GridView)findViewById(R.id.lg_huafeigri);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the number-specific list (zt 21) can be ordered from; the index maps
                // straight into list because setadapter always shows that list.
                if (zt==21){
                    tijiaojiage=list.get(i).getInprice();
                    pid=list.get(i).getId();
                    commitnum=list.get(i).getV();

                    tijiaoliuliang();
                }

            }
        });
        tongxunlu=(ImageView)findViewById(R.id.tongxunlu);
        sylin=(LinearLayout)findViewById(R.id.lg_shiy);
        esylin=(LinearLayout)findViewById(R.id.lg_ershiy);
        wsylin=(LinearLayout)findViewById(R.id.lg_wushiy);
        ybylin=(LinearLayout)findViewById(R.id.lg_yibaiy);
        ebylin=(LinearLayout)findViewById(R.id.lg_erbaiy);
        wbylin=(LinearLayout)findViewById(R.id.lg_wubaiy);
        sytex=(TextView)findViewById(R.id.lg_shiytex);
        esytex=(TextView)findViewById(R.id.lg_ershiytex);
        wsytex=(TextView)findViewById(R.id.lg_wushiytex);
        ybytex=(TextView)findViewById(R.id.lg_yibaiytex);
        ebytex=(TextView)findViewById(R.id.lg_erbaiytex);
        wbytex=(TextView)findViewById(R.id.lg_wubaiytex);
        ssytex=(TextView)findViewById(R.id.lg_shiytexs);
        sesytex=(TextView)findViewById(R.id.lg_ershiytexs);
        swsytex=(TextView)findViewById(R.id.lg_wushiytexs);
        sybytex=(TextView)findViewById(R.id.lg_yibaiytexs);
        sebytex=(TextView)findViewById(R.id.lg_erbaiytexs);
        swbytex=(TextView)findViewById(R.id.lg_wubaiytexs);
        mokuai=intent.getIntExtra("mokuai",0);
        if (mokuai==1){
            title.setText("话费充值");
            taocantop.setText("充话费");
            huafeibujulin.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            for (int i=0;i<6;i++){

            }
           // Credit mode still gets an adapter over the empty list, although the grid is hidden.
           setadapter();

        }
        else {
            title.setText("流量充值");
            taocantop.setText("充流量");
            huafeibujulin.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
          getliuliangtaocan();
        }
        // fanhui is looked up only here, so initListener, which registers it, has to run after
        // initView.
        fanhui=(LinearLayout)findViewById(R.id.back);
    }

    @Override
    protected void initData() {
        MyApplication.addActivit(this);
        // The three lists are parallel and ordered 10, 20, 50, 100, 200, 500, matching the dianji
        // indexes 0 to 5 set in onClick. bianse walks them by the same index, so a new tile has to
        // be added to all three at the same position.
        linlist.add(sylin);linlist.add(esylin);linlist.add(wsylin);linlist.add(ybylin);
        linlist.add(ebylin);linlist.add(wbylin);
        textlistone.add(sytex);textlistone.add(esytex);textlistone.add(wsytex);textlistone.add(ybytex);
        textlistone.add(ebytex);textlistone.add(wbytex);
        textlisttwo.add(ssytex);textlisttwo.add(sesytex);textlisttwo.add(swsytex);textlisttwo.add(sybytex);
        textlisttwo.add(sebytex);textlisttwo.add(swbytex);

    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        tongxunlu.setOnClickListener(this);
        sylin.setOnClickListener(this);
        esylin.setOnClickListener(this);
        wsylin.setOnClickListener(this);
        ybylin.setOnClickListener(this);
        ebylin.setOnClickListener(this);
        wbylin.setOnClickListener(this);
        queding.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.tongxunlu:

                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 0);
                // Clearing highlights and hiding confirm before the pick keeps an old price from
                // being ordered for the picked number.
                bianse(10);
                queding.setVisibility(View.GONE);
                break;



            case R.id.lg_shiy:

                // Each tile case records the face value and tile index before the request, because
                // the response handler reads dianji to choose which tile to highlight; for
                // example, tapping 50 sets jine to 50 and dianji to 2.
                jine=10;
                dianji=0;




                // A number that is not exactly eleven characters gets a toast and no request, and
                // confirm is hidden so that no earlier price stays orderable.
                if (!"".equals(haoma.getText().toString())&&haoma.getText().toString().length()==11){
                    haoma.clearFocus();
                    gethuafeitaocan(jine);

                }
                else {

                    Toast.makeText(context, "号码错误请检查", Toast.LENGTH_SHORT).show();
                    queding.setVisibility(View.GONE);
                }

                break;
            case R.id.lg_ershiy:

                jine=20;
                dianji=1;
                if (!"".equals(haoma.getText().toString())&&haoma.getText().toString().length()==11){

                    gethuafeitaocan(jine);
                    haoma.clearFocus();
                }
                else {
                    Toast.makeText(context, "号码错误请检查", Toast.LENGTH_SHORT).show();
                    queding.setVisibility(View.GONE);
                }

                break;
            case R.id.lg_wushiy:

                jine=50;
                dianji=2;
                if (!"".equals(haoma.getText().toString())&&haoma.getText().toString().length()==11){

                    gethuafeitaocan(jine);
                    haoma.clearFocus();
                }
                else {
                    Toast.makeText(context, "号码错误请检查", Toast.LENGTH_SHORT).show();
                    queding.setVisibility(View.GONE);
                }

                break;
            case R.id.lg_yibaiy:

                jine=100;
                dianji=3;
                if (!"".equals(haoma.getText().toString())&&haoma.getText().toString().length()==11){
                    gethuafeitaocan(jine);
                    haoma.clearFocus();
                }
                else {
                    Toast.makeText(context, "号码错误请检查", Toast.LENGTH_SHORT).show();
                    queding.setVisibility(View.GONE);
                }

                break;
            case R.id.lg_erbaiy:

                jine=200;
                dianji=4;
                if (!"".equals(haoma.getText().toString())&&haoma.getText().toString().length()==11){

                    gethuafeitaocan(jine);
                    haoma.clearFocus();
                }
                else {
                    Toast.makeText(context, "号码错误请检查", Toast.LENGTH_SHORT).show();
                    queding.setVisibility(View.GONE);

                }


                break;
            case R.id.lg_wubaiy:

                jine=500;
                dianji=5;
                if (!"".equals(haoma.getText().toString())&&haoma.getText().toString().length()==11){

                    gethuafeitaocan(jine);
                    haoma.clearFocus();
                }
                else {
                    Toast.makeText(context, "号码错误请检查", Toast.LENGTH_SHORT).show();
                    queding.setVisibility(View.GONE);
                }

                break;
            case R.id.lg_chongzhiqueding:

                // Confirm places an order only in credit mode; in data mode, orders start from a
                // grid tap.
                if (mokuai==1){

                   gethuafeidd();

                }

                break;

            case R.id.back:
                onBackPressed();
                break;
        }
    }
    /**
     * A fresh adapter is built on each call so that it receives the current zt; the list object
     * itself is shared and refilled in place by the handler.
     */
    private void setadapter(){


        adapter=new LgHuanfeiliuAdapter(list,context,zt);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled pick, leaves the number unchanged.
        if (resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            try {
                Uri contactData = data.getData();
                // 获得联系人的ID号
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                // The cursor on the chosen contact supplies its _id, which is then used to query
                // that contact's phone rows.
                cursor.moveToFirst();
                String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                Cursor phone = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId},
                        null);
                // Each phone row overwrites the field, so for a contact with several numbers the
                // last one is kept, and every setText runs the text watcher once; the number is
                // used as stored, so its length decides whether it counts as complete.
                while (phone.moveToNext()) {
                    usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    haoma.setText(usernumber);




                }
                phone.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void getliuliangtaocan(){

        // The pre-increment tags this request. getzhichiliuliang also bumps the counter, so if the
        // number reaches eleven characters while this call is pending (the counter goes from 5 to
        // 6, say), the general list that arrives later with tag 5 is dropped instead of replacing
        // the supported list.
        final int qingqiu=++liuliangqingqiu;
        JSONObject jsonObject=new JSONObject();

        HttpUtils.post(context, "https://www.shop-api.example/index.php/Home/Traffic/trafficShow", jsonObject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                if (qingqiu!=liuliangqingqiu) return;
                liuliangQuanbubean=GsonUtils.JsonToBean(text, LiuliangQuanbubean.class);

                    if (liuliangQuanbubean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=1;
                        handler.sendMessage(msg);

                    }
                    else {
                        Message msg=new Message();
                        msg.what=6;
                        handler.sendMessage(msg);

                    }

            }

            // A failed request changes nothing; the grid keeps whatever it showed before.
            @Override
            protected void onFailure(ResponseException e) {

            }
        });
    }
    /**
     * Asks the server whether face value i can be charged to the typed number; the answer comes
     * back as message 3 (allowed) or 4 (refused).
     */
    private void gethuafeitaocan(int i){


        JSONObject jsonObject=new JSONObject();
        try {
            loadingDialog.show();
            jsonObject.put("mobile",haoma.getText().toString());
            jsonObject.put("pervalue",i);
            Log.e("话费结果返回", ""+jsonObject);
            HttpUtils.post(context, "https://www.shop-api.example/index.php/Home/Recharge/telQuery", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("话费结果返回",text);
                    // The dialog is dismissed before parsing so that it closes whatever the status
                    // is.
                    loadingDialog.dismiss();
                    huafeiczbean=GsonUtils.JsonToBean(text,JanchahuafeiczBean.class);
                      if (huafeiczbean.getStatus()==1){

                          Message msg=new Message();
                          msg.what=3;
                          handler.sendMessage(msg);
                      }
                      else {

                          Message msg=new Message();
                          msg.what=4;
                          handler.sendMessage(msg);
                      }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Restyles every tile as unselected, then styles tile i as selected, showing the sale price
     * from hfresultbean and keeping that price in tijiaojiage for the order. An index outside 0 to
     * 5, such as the 10 used elsewhere, just clears every tile. hfresultbean must be set before an
     * in-range call; this holds because only message 3 passes such an index, right after assigning
     * it.
     */
    private void bianse(int i){

        for (int s=0;s<linlist.size();s++){

            linlist.get(s).setBackgroundResource(R.drawable.yjhuibianbai);
            textlistone.get(s).setTextColor(getResources().getColor(R.color.heise));
            textlisttwo.get(s).setTextColor(getResources().getColor(R.color.heise));
            textlisttwo.get(s).setVisibility(View.GONE);
            if (s==i){

                linlist.get(s).setBackgroundResource(R.drawable.zhusebiankuang);
                textlistone.get(s).setTextColor(getResources().getColor(R.color.zhuse));
                textlisttwo.get(s).setTextColor(getResources().getColor(R.color.zhuse));
                textlisttwo.get(s).setText("售价"+String.valueOf(hfresultbean.getInprice())+"元");
                textlisttwo.get(s).setVisibility(View.VISIBLE);
                tijiaojiage=String.valueOf(hfresultbean.getInprice());

            }
            else {

                linlist.get(s).setBackgroundResource(R.drawable.yjhuibianbai);
                textlistone.get(s).setTextColor(getResources().getColor(R.color.heise));
                textlisttwo.get(s).setTextColor(getResources().getColor(R.color.heise));
                textlisttwo.get(s).setVisibility(View.GONE);

            }
        }
    }
    /**
     * Messages carry only a code in what; the data is read from the bean fields that the callbacks
     * assigned just before sending, so a later response of the same kind replaces what the handler
     * sees. Built without a looper argument, the handler binds to the thread constructing the
     * activity, which is the main thread, so its UI calls run there.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                // Case 1 keeps only results whose companytype is "1" and flattens their flows into
                // one list; setting zt to 20 makes the grid display-only.
                case 1://全部流量套餐

                    list.clear();

                    if (liuliangQuanbubean.getData().getResult().size()>0){

                        for (int i=0;i<liuliangQuanbubean.getData().getResult().size();i++){

                            resultBean=liuliangQuanbubean.getData().getResult().get(i);

                            if ("1".equals(resultBean.getCompanytype())){

                                for (int s=0;s<resultBean.getFlows().size();s++){

                                    list.add(resultBean.getFlows().get(s));
                                }
                            }



                        }

                    }
                    zt=20;
                    setadapter();


                    break;
                case 3://检查话费返回

                    // Stores the checked result so that bianse can read its price, then reveals
                    // confirm. dianji is read at this point, not when the request was sent, so the
                    // highlight follows the most recently tapped tile.
                    hfresultbean=huafeiczbean.getData().getResult();
                    queding.setVisibility(View.VISIBLE);
                    bianse(dianji);

                    break;
                case 4:

                    Toast.makeText(context, "此套餐无法充值", Toast.LENGTH_SHORT).show();
                    queding.setVisibility(View.GONE);

                    break;

                case 5:   //返回查询支持流量
                    // Case 5 takes the flows of every result with no company filter, because the
                    // server answered for this specific number; setting zt to 21 turns on ordering
                    // by tap.
                    list.clear();

                    if (liuliangQuanbubean.getData().getResult().size()>0){

                        for (int i=0;i<liuliangQuanbubean.getData().getResult().size();i++){

                            resultBean=liuliangQuanbubean.getData().getResult().get(i);


                                for (int s=0;s<resultBean.getFlows().size();s++){

                                    list.add(resultBean.getFlows().get(s));
                                }





                        }

                    }
                    zt=21;
                    setadapter();


                    break;

                // Every non-success status for the trafficShow, checkSup, order and data-order
                // calls ends in the same toast.
                case 6:
                case 8:
                case 10:

                    Toast.makeText(context, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();

                    break;

                case 7:  //生成话费订单号

                      // Credit order: passes the sale price, the face value jine, the order id and
                      // the number to the payment screen with flag 1.
                      dingdanhao=huanfeidingdanhaoBean.getData().getOrderid();
                    intent=new Intent(context,LgZhifuActivity.class);
                    intent.putExtra("zhifujine",tijiaojiage);
                    intent.putExtra("huafei",""+jine);
                    Log.e("充值的金额++++++++++",jine+"");
                    intent.putExtra("dingdanhao",dingdanhao);
                    intent.putExtra("shoujiahao",haoma.getText().toString());
                    intent.putExtra("flag",1);
                    startActivity(intent);
                    break;

                case 9:  //生成流量订单号

                    // Data order: works like case 7 but carries the package id pid instead of a
                    // face value and uses flag 2.
                    dingdanhao=liuliangdingdanbean.getData().getOrderid();
                    intent=new Intent(context,LgZhifuActivity.class);
                    intent.putExtra("zhifujine",tijiaojiage);
                    intent.putExtra("dingdanhao",dingdanhao);
                    intent.putExtra("shoujiahao",haoma.getText().toString());
                     intent.putExtra("pid",pid);
                    intent.putExtra("flag",2);
                    startActivity(intent);
                    break;

            }
            super.handleMessage(msg);
        }
    };
    private void getzhichiliuliang(){
        // Bumping the counter discards any general-list request still in flight; this call's own
        // response is applied without any tag check.
        liuliangqingqiu++;
        loadingDialog.show();

        JSONObject jsonobjsce=new JSONObject();
        try {
            jsonobjsce.put("mobile",haoma.getText().toString());
            HttpUtils.post(context, "https://www.shop-api.example/index.php/Home/Traffic/checkSup", jsonobjsce, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();

                    liuliangQuanbubean=GsonUtils.JsonToBean(text, LiuliangQuanbubean.class);

                    if (liuliangQuanbubean.getStatus()==1){
                        Message msg=new Message();
                                           msg.what=5;
                        handler.sendMessage(msg);
                    }
                    else {
                      Message msg=new Message();
                      msg.what=6;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        // Moves the caret to the end each time the screen returns, including after the contact
        // picker has filled the field.
        haoma.setSelection(haoma.getText().length());
        super.onResume();
    }

    /**
     * Creates a credit order. It sends the sale price kept by bianse as pervalue and the user id
     * cached under "id" as vipid. The number is not sent here; message 7 hands it to the payment
     * screen instead. Confirm is made visible only in message 3, which runs bianse and so sets
     * that price.
     */
    private void gethuafeidd(){

        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("pervalue",tijiaojiage);
            jsonObject.put("vipid",aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.shop-api.example/index.php/home/Recharge/mobileOrder", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {


                    loadingDialog.dismiss();
                    Log.e("话费订单号",text);

                    huanfeidingdanhaoBean=GsonUtils.JsonToBean(text, HuanfeidingdanhaoBean.class);

                    if (huanfeidingdanhaoBean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=7;
                        handler.sendMessage(msg);

                    }
                    else {
                        Message msg=new Message();
                        msg.what=8;
                        handler.sendMessage(msg);

                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    //提交流量购买

    private void tijiaoliuliang(){

        // Sends the chosen package's commitnum, pid and price along with the typed number and the
        // cached user id; a status of 1 leads to message 9, and anything else to the failure
        // toast.
        loadingDialog.show();

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("commitnum",commitnum);
            jsonObject.put("pid",pid);
            jsonObject.put("mobile",haoma.getText().toString());
            jsonObject.put("price",tijiaojiage);
            jsonObject.put("vipid",aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.shop-api.example/index.php/home/Recharge/commitczOrder",jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("流量提交订单","text="+text);
                    liuliangdingdanbean=GsonUtils.JsonToBean(text, LiuliangDingdanBean.class);
                    if (liuliangdingdanbean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=9;
                        handler.sendMessage(msg);

                    }
                    else {
                        Message msg=new Message();
                        msg.what=10;
                        handler.sendMessage(msg);

                    }


                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
