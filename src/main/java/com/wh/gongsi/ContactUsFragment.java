/*
 * Shows the contact details of the company whose id is held in GongsiDetailActivity.id.
 * onCreateView inflates the layout and binds the views, then posts that id to the contactUs
 * endpoint while a loading dialog is shown. A parsed status of 1 is passed to the handler, which
 * fills the hotline, contact name, phone, landline, email and address fields; any other status, or
 * a network failure, only closes the dialog. Tapping the hotline icon offers to call the shown
 * number, and tapping the address opens the map screen with the loaded coordinates, so both taps
 * depend on the response.
 */
package com.wh.gongsi;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.R;
import com.wh.app.ShangjiadituActivity;
import com.wh.bean.ContactusBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsFragment extends Fragment implements View.OnClickListener{
    private View view;
    private Context context;
    private LoadingDialog loadingDialog;
    private TextView rexian,name,phone,dianhua,mail,address;
    private ImageView img;
    /**
     * Last parsed contactUs response. It stays null until onSuccess runs, and the address tap
     * checks for that before reading it.
     */
    private ContactusBean contactusBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.contactusfragment_layout, null);
        context = getActivity();
        loadingDialog = new LoadingDialog(context);
        // Views must be bound before initData runs, because the handler that the request
        // eventually reaches writes into these fields.
        initView();
        initData();
        return view;
    }

    private void initView() {
        rexian = (TextView) view.findViewById(R.id.contactus_rexian);
        name = (TextView) view.findViewById(R.id.contactus_name);
        phone = (TextView) view.findViewById(R.id.contactus_phone);
        dianhua = (TextView) view.findViewById(R.id.contactus_dianhua);//座机电话
        mail = (TextView) view.findViewById(R.id.contactus_mail);
        address = (TextView) view.findViewById(R.id.contactus_address);
        img = (ImageView) view.findViewById(R.id.contactus_rexianimg);
        address.setOnClickListener(this);
        img.setOnClickListener(this);
    }

    private void initData() {
        getContactus();
    }
    //获取联系我们
    private void getContactus(){
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The company id is read from a static field on GongsiDetailActivity, so that field
            // must already be set when this fragment is created.
            jsonObject.put("id",GongsiDetailActivity.id);
            HttpUtils.post(context, "https://www.host.example/Home/Company/contactUs", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    // The response is parsed here but the views are filled in the handler. Status
                    // 1 becomes message 1 and anything else becomes message 2, and both messages
                    // close the loading dialog.
                    contactusBean = GsonUtils.JsonToBean(text, ContactusBean.class);
                    Message msg = new Message();
                    if (contactusBean.getStatus()==1){
                        msg.what = 1;
                    }else {
                        msg.what = 2;
                    }
                    handler.sendMessage(msg);
                }
                @Override
                protected void onFailure(ResponseException e) {
                    // On a network failure only the dialog is closed, so the fields keep whatever
                    // text the layout gave them.
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The handler is bound to the looper of the thread that constructs the fragment, so the
     * setText calls run on that thread rather than inside the HTTP callback.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    loadingDialog.dismiss();
                    rexian.setText(contactusBean.getData().getHotline());
                    name.setText(contactusBean.getData().getContacts());
                    phone.setText(contactusBean.getData().getPhone());
                    dianhua.setText(contactusBean.getData().getTel());
                    mail.setText(contactusBean.getData().getEmail());
                    address.setText(contactusBean.getData().getAddress());
                    break;
                case 2:
                    loadingDialog.dismiss();
                    break;
            }
        }
    };
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.contactus_rexianimg://热线
                // Compares the displayed hotline text with the empty string; on a match a toast is
                // shown instead of the confirm dialog.
                if ("".equals(rexian.getText())){
                    Toast.makeText(context,"热线暂时无法使用请稍后重试",Toast.LENGTH_SHORT).show();
                }else{
                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setMessage("是否拨打"+rexian.getText()+"这个电话");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            return;
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri number = Uri.parse("tel:"+rexian.getText());
                            intent.setData(number);
                            //权限检查
                            if(ActivityCompat.checkSelfPermission(context,Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED) {
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(Intent.ACTION_DIAL, number));
                            }
                        }
                    });
                    builder.show();
                }
                break;
            case R.id.contactus_address://地址
                // A tap before the response arrives, or after a response without data, is ignored.
                if (contactusBean == null || contactusBean.getData() == null) {
                    break;
                }
                Intent intent = new Intent(context,ShangjiadituActivity.class);
                // The map screen receives the longitude under jlng, the latitude under wpic, an
                // empty name, and the displayed address text under dizhi.
                intent.putExtra("jlng",contactusBean.getData().getLng());
                intent.putExtra("wpic",contactusBean.getData().getLat());
                intent.putExtra("name","");
                intent.putExtra("dizhi",address.getText());
                startActivity(intent);
                break;
        }
    }
}
