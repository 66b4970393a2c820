/*
 * Loads the details of one cinema, whose id comes from the static YingyuanActivity.id, and shows
 * its name, address, an image carousel and an item list. initData calls getDetail, which posts the
 * id, parses the reply into yingyuandetailBean and sends handler message 1 on status 1 or message
 * 2 otherwise. Case 1 fills the views, imglist and list, then binds the carousel and list
 * adapters. The phone and map click handlers read dataBean, which stays null until a good load, so
 * they do nothing before then.
 */
package com.wh.dianying;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.YingyuandetailAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.bean.YingyuandetailBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;
import com.wh.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YingyuanxqActivity extends BaseActivity {

    private LoadingDialog loadingDialog;
    private LinearLayout back;
    private TextView title;
    private Context context;
    private RollPagerView banner;
    private TextView name;
    private TextView address;
    private MyListView listView;
    private List<YingyuandetailBean.DataBean.ItemsBean> list;
    private RelativeLayout phone;
    private List<String> imglist;
    private LinearLayout ditu;
    private YingyuandetailBean yingyuandetailBean;
    /**
     * Set only by handler case 1; onClick tests it for null before using it.
     */
    private YingyuandetailBean.DataBean dataBean;
    private YingyuandetailAdapter adapter;
    private Intent intent;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_yingyuanxq);
        context = this;
        loadingDialog = new LoadingDialog(context);
        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("影院详情");
        banner = (RollPagerView) findViewById(R.id.yingyuanxq_img);
        name = (TextView) findViewById(R.id.yingyuanxq_name);
        address = (TextView) findViewById(R.id.yingyuanxq_address);
        listView = (MyListView) findViewById(R.id.yingyuanxq_listview);
        phone = (RelativeLayout) findViewById(R.id.yingyuanxq_phone);
        ditu = (LinearLayout) findViewById(R.id.yingyuanxq_ditu);
        // The carousel turns to the next image after a play delay of 5000.
        banner.setPlayDelay(5000);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        imglist = new ArrayList<>();
        getDetail();
    }

    @Override
    protected void initListener() {
        MyApplication.addActivit(this);
        back.setOnClickListener(this);
        phone.setOnClickListener(this);
        ditu.setOnClickListener(this);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    // From here on, dataBean being non-null lets the phone and map clicks work.
                    dataBean = yingyuandetailBean.getData();
                    name.setText(dataBean.getName());
                    address.setText(dataBean.getAddress());


                    // Each picture URL is copied into imglist, and its size sets how many pages
                    // MyPagerAdapter has.
                    for(int i=0;i<dataBean.getPic().size();i++){
                        imglist.add(dataBean.getPic().get(i));
                    }

                    for (YingyuandetailBean.DataBean.ItemsBean itemsBean : yingyuandetailBean.getData().getItems()) {
                        list.add(itemsBean);
                    }
                    // A new pager adapter is built over imglist once the copy is done, so the
                    // count is final when it binds.
                    banner.setAdapter(new MyPagerAdapter(imglist));
                    setAdapter();
                    break;
                case 2:
                    loadingDialog.dismiss();
                    // For any status other than 1, only the dialog is closed; the views stay empty
                    // and dataBean stays null.
                    break;
            }
        }
    };

    /**
     * Makes one full-size ImageView per URL, loads the image with ImageLoader and stretches it
     * with FIT_XY; getCount is the list's size.
     */
    class MyPagerAdapter extends StaticPagerAdapter {
        List<String> image;
        public MyPagerAdapter(List<String> image) {
            this.image = image;
        }
        @Override
        public View getView(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            ImageLoader.getInstance().displayImage(image.get(position), imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public int getCount() {
            return image.size();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.yingyuanxq_phone:
                // With no loaded details, there is no number to call, so the tap is ignored.
                if (dataBean == null) {
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("是否拨打" + dataBean.getPhone() + "这个电话");
                // The negative button does nothing more than the dismiss the dialog already does.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + dataBean.getPhone());
                        intent.setData(data);
                        // Without CALL_PHONE granted, confirming does nothing: no call is made and
                        // no permission is asked for.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }
                });
                builder.show();
                break;
            case R.id.yingyuanxq_ditu:
                if (dataBean == null) {
                    break;
                }
                intent = new Intent(context, ShangjiadituActivity.class);
                // Longitude goes under jlng and latitude under wpic, with the name and address
                // beside them.
                intent.putExtra("jlng", dataBean.getLng());
                intent.putExtra("wpic", dataBean.getLat());
                intent.putExtra("name", dataBean.getName());
                intent.putExtra("dizhi", dataBean.getAddress());
                startActivity(intent);
                break;
        }
    }

    /**
     * The first call binds the adapter to list; later calls only redraw it.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new YingyuandetailAdapter(list, context);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void getDetail() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The id is read from YingyuanActivity's static field when the request is made, not
            // passed in the Intent.
            jsonObject.put("id", YingyuanActivity.id);
            HttpUtils.post(context, "https://www.movie.example/index.php/home/Movie/details", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    yingyuandetailBean = GsonUtils.JsonToBean(text, YingyuandetailBean.class);
                    if (yingyuandetailBean.getStatus() == 1) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    // On failure only the dialog is closed; there is no retry and dataBean stays
                    // null.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
