/*
 * Shows a paged, pull-to-refresh list of products together with the user's earnings summary.
 * Network callbacks store the parsed bean in a field and post a code to the handler, which updates
 * the views on the main thread. Code 1 appends a page, code 2 only ends the refresh, and code 3
 * fills the summary. The first page is requested from initView. Pulling down resets to page 1 and
 * clears the list, while pulling up asks for the next page. The summary is fetched again on every
 * resume, and clicks on items and tiles open the detail screens.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.LicaiAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.JinrongChanpinBean;
import com.wh.bean.ShouyiBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexFragment extends BaseActivity {


    private ImageView back;
    private PullToRefreshListView pullToRefreshListView;
    Context context;
    Intent intent;
    private TextView zuori,zongjie,guding,jishi;
    private ShouyiBean shouyiBean;
    private ACache aCache;
    LoadingDialog loadingDialog;
    private LicaiAdapter adapter;
    private ImageView mingxi;
    private LinearLayout gudingsy;
    private LinearLayout jishisy;
    private JinrongChanpinBean jinrongChanpinBean;
    /**
     * Products gathered across all loaded pages. The adapter is built over this same list, so
     * clearing it or appending and then notifying updates the rows.
     */
    List<JinrongChanpinBean.DataBean> list;
    /**
     * Next page to request, starting at 1; it advances only after a status-1 reply, so a failed or
     * rejected load asks for the same page again.
     */
    private int index_page = 1;
    private int index_size = 5;
    private JinrongChanpinBean.DataBean dataEntity;
    /**
     * Receives codes from the network callbacks. Code 4, sent by getshouyi on a non-1 status,
     * reaches default and changes nothing.
     */
    private Handler handler=new  Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    pullToRefreshListView.onRefreshComplete();
                    // Appends every product of the latest page to the end of list; an empty page
                    // adds nothing, but the adapter is still refreshed.
                    if (jinrongChanpinBean.getData().size() > 0) {
                        for (int i = 0; i < jinrongChanpinBean.getData().size(); i++) {
                            dataEntity = jinrongChanpinBean.getData().get(i);
                            list.add(dataEntity);
                        }
                    }
                    setadapter();
                    break;
                case 2:
                    pullToRefreshListView.onRefreshComplete();
                    setadapter();
                    break;
                case 3:
                    zongjie.setText("总金额"+shouyiBean.getData().getMoney()+"(元)");
                    guding.setText(shouyiBean.getData().getDaily());
                    // When daily_yes is null, both yesterday's earnings and jishi show 0;
                    // otherwise jishi shows m_money. guding always shows daily.
                    if (shouyiBean.getData().getDaily_yes()==null){
                        zuori.setText("昨日收益0(元)");
                        jishi.setText("0");
                    }else {
                        zuori.setText("昨日收益"+shouyiBean.getData().getDaily_yes()+"(元)");
                        jishi.setText(shouyiBean.getData().getM_money());
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_index);
        context=this;
        aCache=ACache.get(context);
        loadingDialog=new LoadingDialog(context);
        list=new ArrayList<>();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.qw);
        gudingsy= (LinearLayout) findViewById(R.id.gr_gudingsytex);
        jishisy= (LinearLayout) findViewById(R.id.gr_jrjslin);
        mingxi= (ImageView) findViewById(R.id.gr_jrmingxiimg);
        zuori= (TextView) findViewById(R.id.gr_jrmingxizuori);
        zongjie= (TextView) findViewById(R.id.gr_jrmingxizongjine);
        guding= (TextView) findViewById(R.id.gr_jrmingxiguding);
        jishi= (TextView) findViewById(R.id.gr_jrmingxijishi);
        back= (ImageView) findViewById(R.id.index_back);
        back.bringToFront();

        // Loads page 1 with size 5 right away; the refresh listener handles every later load.
        getchanpin(index_page,index_size);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets paging and empties the list, notifying at once so old rows disappear
                // before the new reply arrives.
                index_page = 1;
                index_size = 5;
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getchanpin(index_page, index_size);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses index_page as already advanced by the last successful load: after pages 1
                // and 2 have arrived it requests page 3.
                getchanpin(index_page, index_size);

            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent=new Intent(context, Ge_JrCpxqActivity.class);
                // The code treats position 1 as the first product, so position 1 maps to list
                // index 0.
                intent.putExtra("fid",list.get(position-1).getF_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        gudingsy.setOnClickListener(this);
        jishisy.setOnClickListener(this);
        mingxi.setOnClickListener(this);
        back.setOnClickListener(this);
        zongjie.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.index_back:
                finish();
                break;
            case R.id.gr_jrmingxiimg:
                Intent intentmx=new Intent(context,Gr_jrmingxiActivity.class);
                startActivity(intentmx);
                break;
            case R.id.gr_jrmingxizongjine:
                intent=new Intent(context,GrYueActivity.class);
                startActivity(intent);
                break;
            case R.id.gr_gudingsytex:
                Intent intentgd=new Intent(context,GrGudingsyxqActivity.class);
                // Extra 1 marks the gudingsy tile and 2 (below) the jishisy tile; each passes the
                // value currently shown in its text view as "shouyi".
                intentgd.putExtra("guding",1);
                intentgd.putExtra("shouyi",guding.getText().toString());
                startActivity(intentgd);
                break;
            case R.id.gr_jrjslin:
                Intent intentjs=new Intent(context,GrGudingsyxqActivity.class);
                intentjs.putExtra("guding",2);
                intentjs.putExtra("shouyi",jishi.getText().toString());
                startActivity(intentjs);
                break;
        }
    }

    /**
     * Builds the adapter once over the shared list; later calls only notify it, so rows keep
     * pointing at the same list.
     */
    private void setadapter() {
        if (adapter == null) {
            adapter = new LicaiAdapter(list, context);
            pullToRefreshListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows the loading dialog for each request and dismisses it in both callbacks. A failure
     * posts code 2 so the pull-to-refresh spinner still stops.
     */
    private void getchanpin(int page, final int size){
        loadingDialog.show();
        final JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("index_page",page);
            jsonObject.put("index_size",size);
            Log.e("indexfragment", "json" + jsonObject);
            HttpUtils.post(context, "https://api.sample.example/index.php/Home/Fixed/prolist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String t) {
                    loadingDialog.dismiss();
                    Log.e("indexfragment", "text" + t);
                    // Stored in a field because handler case 1 reads it later on the main thread.
                    // The field is replaced by each reply.
                    jinrongChanpinBean=GsonUtils.JsonToBean(t,JinrongChanpinBean.class);
                    if (jinrongChanpinBean.getStatus() == 1) {
                        Message msg=new Message();
                        msg.what=1;
                        handler.sendMessage(msg);
                        index_page+=1;

                    } else {
                        Message msg=new Message();
                        msg.what=2;
                        handler.sendMessage(msg);
                    }

                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    handler.sendEmptyMessage(2);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the cached user id; status 1 posts code 3 to fill the summary. Any other status posts
     * code 4, which the handler ignores, and a failure only closes the dialog, so the last shown
     * summary stays.
     */
    private void getshouyi() {
        loadingDialog.show();
        final JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("u_id",aCache.getAsString("id"));
            HttpUtils.post(context, "https://api.sample.example/Home/Fixed/daily_money", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String t) {
                    Log.e("金融收益", t);
                    loadingDialog.dismiss();
                    shouyiBean= GsonUtils.JsonToBean(t,ShouyiBean.class);
                    if (shouyiBean.getStatus()==1){
                        Message msg=new Message();
                        msg.what=3;
                        handler.sendMessage(msg);
                    }else {
                        Message msg=new Message();
                        msg.what=4;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Called on every resume, so the summary reflects changes made on screens opened from here
        // once the user comes back.
        getshouyi();
        super.onResume();
    }
}
