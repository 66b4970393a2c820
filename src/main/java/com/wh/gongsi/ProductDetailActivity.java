/*
 * Shows one product's detail. It takes the product id from the intent, shows a loading dialog,
 * posts the id, and parses the reply into a ProductdetailBean field. The network callback does not
 * touch the views. It sends code 1 (status 1) or code 2 (any other status) to a handler, and the
 * handler fills in the name, parameter and purpose texts and the album banner. Both handler codes
 * and the failure callback dismiss the dialog. The back row finishes the activity.
 */
package com.wh.gongsi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.R;
import com.wh.bean.ProductdetailBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.RollPagerUtil;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends Activity {
    private RollPagerUtil banner;
    private TextView name,canshu,yongtu,title;
    private Context context;
    private List<ProductdetailBean.DataBean.AlbumBean> list;
    private String id;
    private LoadingDialog loadingDialog;
    private ProductdetailBean productdetailBean;
    private LinearLayout back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        context=this;
        loadingDialog=new LoadingDialog(context);
        banner=(RollPagerUtil) findViewById(R.id.productdetail_banner);
        name=(TextView)findViewById(R.id.productdetail_name);
        canshu=(TextView)findViewById(R.id.productdetail_canshu);
        yongtu=(TextView)findViewById(R.id.productdetail_yongtu);
        back=(LinearLayout)findViewById(R.id.back);
        title=(TextView)findViewById(R.id.title);
        title.setText("产品详情");
        initData();
    }

    private void initData() {
        // The id is read before getDetail, which sends it as the request's "id".
        id=getIntent().getStringExtra("id");
        // Allocated before the request because handler code 1 appends the album entries to it.
        list=new ArrayList<ProductdetailBean.DataBean.AlbumBean>();
        getDetail();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getDetail() {
        loadingDialog.show();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("id",id);
            HttpUtils.post(context, "https://www.company-api.example/Home/Company/productInfo", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("公司产品详情",text);
                    // Kept in a field because the handler reads it later, when it processes the
                    // message.
                    productdetailBean= GsonUtils.JsonToBean(text,ProductdetailBean.class);
                    Message msg=new Message();
                    if(productdetailBean.getStatus()==1){
                        msg.what=1;
                    }else {
                        msg.what=2;
                    }
                    // The handler was built by a field initializer while the activity was being
                    // constructed on the main thread, so its work, including the view updates,
                    // runs on that thread.
                    handler.sendMessage(msg);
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
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    loadingDialog.dismiss();
                    // Each album entry is appended, so the banner size below equals the number of
                    // album images in the reply.
                    for(ProductdetailBean.DataBean.AlbumBean albumBean:productdetailBean.getData().getAlbum()){
                        list.add(albumBean);
                    }
                    name.setText(productdetailBean.getData().getName());
                    canshu.setText(productdetailBean.getData().getParameter());
                    yongtu.setText(productdetailBean.getData().getPurpose());
                    banner.setSize(list.size());
                    banner.setPlayDelay(5000);
                    banner.setAdapter(new MyPagerAdapter(list));
                    break;
                case 2:
                    loadingDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * The same looping scheme as the company banner, but each page takes its URL from an album
     * bean's getImgurl. For example, 2 images give 40 pages, and position 7 maps to 7 % 2 = 1, the
     * second image.
     */
    class MyPagerAdapter extends StaticPagerAdapter {
        List<ProductdetailBean.DataBean.AlbumBean>image;
        public MyPagerAdapter(List<ProductdetailBean.DataBean.AlbumBean> image) {
            this.image = image;
        }
        @Override
        public View getView(ViewGroup container, int position){
            ImageView imageView = new ImageView(container.getContext());
            ImageLoader.getInstance().displayImage(image.get(position%image.size()).getImgurl(), imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }
        @Override
        public int getCount(){
            return image.size()*20;
        }
    }
}
