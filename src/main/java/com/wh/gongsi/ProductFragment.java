/*
 * Lists a company's products as a category column beside a pull-to-refresh product list. When the
 * view is created it requests the categories for GongsiDetailActivity.id. When they arrive it
 * selects the first category and requests page 1 of that category's products. A category click, a
 * pull down and a pull up all call getChanpin using the shared fristid and index_page. The first
 * two reset the page to 1 and clear the list; a pull up moves to the next page. All replies pass
 * through one handler: codes 1 and 2 for categories, 3 and 4 for products. Tapping a product opens
 * ProductDetailActivity with its id.
 */
package com.wh.gongsi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.ProductCateAdapter;
import com.wh.adapter.ProductChanpinAdapter;
import com.wh.app.R;
import com.wh.bean.GongsicateBean;
import com.wh.bean.GongsichanpinBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends Fragment{
    private View view;
    private Context context;
    private ListView fenlei;//产品分类
    private PullToRefreshListView chanpin;//产品
    private ProductCateAdapter cateAdapter;//分类适配器
    private ProductChanpinAdapter chanpinAdapter;//产品适配器
    private List<GongsicateBean.DataBean> list;
    private GongsicateBean gongsicateBean;
    private LoadingDialog loadingDialog;
    /**
     * Id of the selected category, sent as "cid". It stays null until the category reply arrives.
     */
    private String fristid;
    private List<GongsichanpinBean.DataBean> chanpinlist;
    private GongsichanpinBean chanpinBean;
    /**
     * 1-based page number sent as "index_page". A pull up raises it, a category change or pull
     * down resets it to 1, and a failed request at a page above 1 lowers it again.
     */
    private int index_page=1;
    private Intent intent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.productfragment_layout,null);
        context=getActivity();
        loadingDialog=new LoadingDialog(context);
        initView();
        initData();
        initListener();
        return view;
    }

    private void initView() {
        fenlei=(ListView)view.findViewById(R.id.productfragment_fenlei);
        chanpin=(PullToRefreshListView) view.findViewById(R.id.productfragment_chanpin);
    }

    private void initData() {
        list=new ArrayList<GongsicateBean.DataBean>();
        chanpinlist=new ArrayList<GongsichanpinBean.DataBean>();
        getCatelist();

    }

    private void initListener() {
        fenlei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight moves at once. Clearing the list and notifying the adapter empties
                // the product column, so the old category's items are gone while the new page 1
                // loads.
                cateAdapter.setChangePosition(position);
                fristid=list.get(position).getId();
                index_page=1;
                chanpinlist.clear();
                if(chanpinAdapter!=null){
                    chanpinAdapter.notifyDataSetChanged();
                }
                getChanpin();
            }
        });
        chanpin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent=new Intent(context,ProductDetailActivity.class);
                // Uses position - 1 because the pull-to-refresh list puts its own header row at
                // position 0, so the first product is at position 1.
                intent.putExtra("id",chanpinlist.get(position-1).getId());
                Log.e("传过去的id",chanpinlist.get(position-1).getId());
                startActivity(intent);
            }
        });
        chanpin.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                index_page=1;
                chanpinlist.clear();
                if(chanpinAdapter!=null){
                    chanpinAdapter.notifyDataSetChanged();
                }
                getChanpin();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request so that the next page is asked for.
                // onFailure undoes the step if the request fails.
                index_page++;
                getChanpin();
            }
        });
    }
    /**
     * The first call creates the adapter and highlights row 0, which matches the fristid chosen in
     * handler code 1. Later calls only refresh the rows.
     */
    private void setCateadapter() {
        loadingDialog.dismiss();
        if(cateAdapter==null){
            cateAdapter=new ProductCateAdapter(context,list);
            fenlei.setAdapter(cateAdapter);
            cateAdapter.setChangePosition(0);
        }else {
            cateAdapter.notifyDataSetChanged();
        }

    }
    /**
     * The adapter is built over the chanpinlist object itself, so items appended to or cleared
     * from that list appear after a notify.
     */
    private void setChanpinAdapter() {
        loadingDialog.dismiss();
        if(chanpinAdapter==null){
            chanpinAdapter=new ProductChanpinAdapter(context,chanpinlist);
            chanpin.setAdapter(chanpinAdapter);
        }else {
            chanpinAdapter.notifyDataSetChanged();
        }

    }
    private void getCatelist() {
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            // Categories are scoped by the company id that GongsiDetailActivity keeps in its
            // static field.
            jsonObject.put("shopid",GongsiDetailActivity.id);
            Log.e("公司产品分类","jsonObject="+jsonObject);
            HttpUtils.post(context, "https://www.company-api.example/Home/Company/cateList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("公司产品分类","text="+text);
                    gongsicateBean= GsonUtils.JsonToBean(text,GongsicateBean.class);
                    Message message=new Message();
                    if(gongsicateBean.getStatus()==1){
                        message.what=1;
                    }else {
                        message.what=2;
                    }
                    handler.sendMessage(message);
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
    private void getChanpin() {
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            // The page, category and company together select one page of products.
            jsonObject.put("index_page",index_page);
            jsonObject.put("cid",fristid);
            jsonObject.put("shopid",GongsiDetailActivity.id);
            Log.e("公司产品","jsonObject="+jsonObject);
            HttpUtils.post(context, "https://www.company-api.example/Home/Company/Productlist", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("公司产品","text="+text);
                    chanpinBean= GsonUtils.JsonToBean(text,GongsichanpinBean.class);
                    Message message=new Message();
                    if(chanpinBean.getStatus()==1){
                        message.what=3;
                    }else {
                        message.what=4;
                    }
                    handler.sendMessage(message);
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    // Ends the pull indicator. The page rollback means that if a pull up from page
                    // 2 to page 3 fails, index_page returns to 2 and the next pull up asks for
                    // page 3 again.
                    chanpin.onRefreshComplete();
                    if(index_page>1){
                        index_page--;
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Appends the received categories. If there are any, the first one becomes
                    // fristid and its products are requested. The category adapter is set even
                    // when the list is empty.
                    for(GongsicateBean.DataBean dataBean:gongsicateBean.getData()){
                        list.add(dataBean);
                    }
                    if(list.size()>0){
                        fristid=list.get(0).getId();
                        getChanpin();
                    }
                    setCateadapter();
                    break;
                case 2:
                    loadingDialog.dismiss();
                    break;
                case 3:
                    chanpin.onRefreshComplete();
                    // Pages are appended, not replaced, so pulling up adds rows to what is shown.
                    // For example, 10 items from page 1 plus 10 from page 2 make 20 rows. The
                    // reset paths clear the list before requesting page 1.
                    for(GongsichanpinBean.DataBean dataBean:chanpinBean.getData()){
                        chanpinlist.add(dataBean);
                    }
                    setChanpinAdapter();
                    break;
                case 4:
                    // A non-1 status ends the refresh indicator and the dialog but leaves the list
                    // and index_page as they are.
                    chanpin.onRefreshComplete();
                    loadingDialog.dismiss();
                    break;
            }
        }
    };
}
