/*
 * Lists lexiangbi recharge packages in a grid and opens LexiangbiCzZhifuActivity for the package
 * the user taps. initView starts gettaocan. Its reply is parsed with GsonUtils and passed to the
 * Handler as message 1 when status is 1, or message 2 otherwise. handler copies the items into
 * list, and setadapter binds or refreshes the grid. The item click reads that same list, so a
 * tapped position matches what the adapter shows.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.adapter.LexiangbiAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.LexiangbiTaocanBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LexiangbiChongzhiActivity extends BaseActivity {

    private LinearLayout back;
    private TextView title;
    private Context context;
    private GridView gridView;
    /**
     * Backing list shared by the adapter and the item-click listener. Items are only ever added to
     * it, and only inside handleMessage.
     */
    private List<LexiangbiTaocanBean.DataBean> list;
    private LexiangbiAdapter adapter;
    private  Intent intent;
    private LoadingDialog loadingDialog;
    LexiangbiTaocanBean lexiangbiTaocanBean;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_lexiangbi_chongzhi);
        context=this;
        back=(LinearLayout)findViewById(R.id.back);
        gridView=(GridView)findViewById(R.id.lexiangbi_gri);
        list=new ArrayList<>();
        loadingDialog=new LoadingDialog(context);
        title=(TextView)findViewById(R.id.title);
        title.setText("乐享币充值");
        MyApplication.addActivit(this);
        gettaocan();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent= new Intent(context,LexiangbiCzZhifuActivity.class);
                // The package's c_full is sent as "chongzhi" and its c_reduce as "daozhang". The
                // payment screen shows the first and sends them as pay_price and consume_num.
                intent.putExtra("chongzhi",list.get(position).getC_full());
                intent.putExtra("daozhang",list.get(position).getC_reduce());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

        }

    }

    /**
     * Posts an empty JSON body. The parsed bean is kept in lexiangbiTaocanBean so handleMessage
     * can read it. The message's what is 1 when status is 1 and 2 otherwise.
     */
    private void gettaocan(){
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        HttpUtils.post(context, "https://www.shop.example/index.php/Home/Consume/consume",  jsonObject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                loadingDialog.dismiss();
                lexiangbiTaocanBean= GsonUtils.JsonToBean(text,LexiangbiTaocanBean.class);
                Message msg=new Message();
                if (lexiangbiTaocanBean.getStatus()==1){
                    msg.what=1;
                }else {
                    msg.what=2;
                }
                handler.sendMessage(msg);
            }

            @Override
            protected void onFailure(ResponseException e) {

            }
        });
    }

    /**
     * Built without a Looper argument, so it delivers messages on the thread that constructs the
     * activity. The list and the grid are changed only from here. Message 2 has no case and is
     * ignored, and an empty data list also leaves the grid without an adapter.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (lexiangbiTaocanBean.getData().size()>0){
                        for (int i=0;i<lexiangbiTaocanBean.getData().size();i++){
                            list.add(lexiangbiTaocanBean.getData().get(i));
                        }
                        setadapter();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private void setadapter(){
        // The adapter is created once around list. Later calls only notify it, because it already
        // holds the same list instance that handleMessage appends to.
        if (adapter==null){
            adapter=new LexiangbiAdapter(list,context);
            gridView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

}
