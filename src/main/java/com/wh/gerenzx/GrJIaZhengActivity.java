/*
 * Shows a pull-to-refresh list of the signed-in user's posted housekeeping entries, loaded page by
 * page from the famlist endpoint. getliebiao posts the user id from ACache together with the page
 * size and page number. Its callback parses the reply into xinxiBean and posts message 3 or 4 to
 * the handler, which appends the new rows to list and binds or refreshes the adapter. Pull-down
 * resets paging and clears the list before reloading, while pull-up just requests the next page.
 * list, pages and xinxiBean are shared between the request callback and the handler.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.GrJiaZhengAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.JiaZhengXinxiBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GrJIaZhengActivity extends BaseActivity {

    private Context context;
    private List<JiaZhengXinxiBean.DataBean> list;
    private LinearLayout back;
    private TextView title;
    /**
     * Next page number to request; starts at 1 and is increased only when a reply with status 1 is
     * handled.
     */
    private int pages = 1;
    /**
     * Rows per page, sent to the server under the key "page".
     */
    private int num = 10;
    /**
     * Latest parsed reply; written in onSuccess and read later in handleMessage, so the handler
     * works on the stored response rather than on data carried in the message.
     */
    private JiaZhengXinxiBean xinxiBean;
    private PullToRefreshListView listview;
    private GrJiaZhengAdapter xinxiadapter;
    private ACache aCache;
    private LoadingDialog loadingDialog;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_jia_zheng);
        context=this;
        aCache=ACache.get(context);
        list=new ArrayList<>();
        loadingDialog=new LoadingDialog(context);
        title= (TextView) findViewById(R.id.title);
        title.setText("已发布家政");
        back= (LinearLayout) findViewById(R.id.back);
        listview= (PullToRefreshListView) findViewById(R.id.Grjiazheng_listview);
    }

    @Override
    protected void initData() {
        getliebiao();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset paging and empty the list, then notify the adapter through setadapter
                // before the new request goes out, so the old rows leave the view at once.
                pages = 1;
                list.clear();
                setadapter();
                getliebiao();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads the page held in pages; e.g. after the first page succeeds pages is 2, so
                // pull-up asks for page 2 and its rows are appended after the first ten.
                getliebiao();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    private void setadapter(){
        // The adapter is built once around list; later calls only notify it, since rows are added
        // to or cleared from that same list.
        if (xinxiadapter==null){
            xinxiadapter=new GrJiaZhengAdapter(context,list);
            listview.setAdapter(xinxiadapter);
        }else{
            xinxiadapter.notifyDataSetChanged();
        }
    }

    private void getliebiao(){
        // Shown for each request and dismissed in both onSuccess and onFailure.
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();

        try {
            // "page" carries the page size num and "pages" the page number, e.g.
            // {"page":10,"pages":1,"uid":...} on the first load.
            jsonObject.put("page", num);
            jsonObject.put("pages", pages);
            jsonObject.put("uid", aCache.getAsString("id"));
            Log.e("家政信息json", "" + jsonObject);
            HttpUtils.post(context, "https://www.app.example/index.php/Home/FamApi/famlist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("家政信息text", "" + text);
                    loadingDialog.dismiss();
                    xinxiBean= GsonUtils.JsonToBean(text,JiaZhengXinxiBean.class);
                    Message message=new Message();
                    // Status 1 maps to message 3, which appends rows; anything else maps to
                    // message 4, which only ends the refresh animation.
                    if (xinxiBean.getStatus()==1){
                        message.what=3;
                    }else{
                        message.what=4;
                    }
                    handler.sendMessage(message);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    // pages stays unchanged on failure, so the next pull asks for the same page
                    // again.
                    listview.onRefreshComplete();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler() {
        /**
         * 这里重写handlerMessage方法,接收并处理消息.
         * 这个方法是运行在主线程的，所以可以直接操作UI
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 3:
                    // Paging advances before the rows are appended; an empty data list still
                    // advances pages but leaves list and the adapter untouched.
                    pages++;
                    listview.onRefreshComplete();
                    if (xinxiBean.getData().size()>0){
                        for (int i=0;i<xinxiBean.getData().size();i++){
                            list.add(xinxiBean.getData().get(i));
                        }
                        setadapter();
                    }
                    break;
                case 4:
                    listview.onRefreshComplete();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
