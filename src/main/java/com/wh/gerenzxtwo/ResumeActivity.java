/*
 * Lists the logged-in user's resumes and, depending on the caller's "type" extra, either returns
 * the tapped resume or applies with it to a job. Each onResume clears the list and, if a login id
 * is cached, getjianli posts it. The response is parsed in the callback and passed to handler as
 * message 1 or 2; the handler appends the data and calls setadapter. setadapter creates the
 * adapter once and afterwards only notifies it. Type 1 taps return the resume's position and id
 * with result code 1; type 2 taps call getshenqing, which applies using the job id from the
 * caller's "id" extra.
 */
package com.wh.gerenzxtwo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.adapter.ResumeAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.bean.JianliliebiaoBean;
import com.wh.gongsi.ZhiweiXqActivity;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeActivity extends BaseActivity {
    private Context context;
    private LinearLayout back, xinjian;
    private LoadingDialog loadingDialog;
    private TextView title;
    private List<JianliliebiaoBean.DataBean> list;
    private ListView listView;
    private ResumeAdapter adapter;
    private Intent intent;
    private JianliliebiaoBean jianliliebiaoBean;
    /**
     * Read for the cached "id" of the logged-in user.
     */
    ACache aCache;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_resume);
        context = this;
        aCache = ACache.get(context);
        xinjian = (LinearLayout) findViewById(R.id.llNew);
        title = (TextView) findViewById(R.id.title);
        title.setText("我的简历");
        back = (LinearLayout) findViewById(R.id.back);
        loadingDialog = new LoadingDialog(context);
        list = new ArrayList<>();
        listView= (ListView) findViewById(R.id.listviewResume);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        xinjian.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The type extra defaults to 0, and then a tap does nothing. Type 1 hands the
                // resume back to the caller.
                if (getIntent().getIntExtra("type", 0) == 1) {
                    intent = new Intent(context, ZhiweiXqActivity.class);
                    intent.putExtra("name", list.get(i).getPosition());
                    intent.putExtra("id", list.get(i).getId());
                    // Result code 1 rather than RESULT_OK; the intent only carries the "name" and
                    // "id" extras back and does not start the named screen.
                    setResult(1, intent);
                    finish();
                }
                if (getIntent().getIntExtra("type", 0) == 2) {
                    getshenqing(list.get(i).getId());
                }
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.llNew:
                intent = new Intent(context, ResumeEditActivity.class);
                // Type 0 opens the editor for a new resume.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * 简历列表
     */
    private void getjianli() {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The cached login id is sent as "vipid".
            jsonObject.put("vipid", aCache.getAsString("id"));
            Log.e("简历列表jsonObject", "" + jsonObject);
            HttpUtils.post(context, "https://api.shop.example/Home/Resume/resumeList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("简历列表Text", text);
                    jianliliebiaoBean = GsonUtils.JsonToBean(text, JianliliebiaoBean.class);
                    // The parsed bean is kept in a field; the message only carries 1 for status 1
                    // and 2 otherwise.
                    Message msg = new Message();
                    if (jianliliebiaoBean.getStatus() == 1) {
                        msg.what = 1;

                    } else {
                        msg.what = 2;
                    }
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

    /**
     * Created on the main thread as a field, so handleMessage runs there and can touch the list
     * and views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty data array leaves the list as onResume cleared it.
                    if (jianliliebiaoBean.getData().size() > 0) {
                        for (int i = 0; i < jianliliebiaoBean.getData().size(); i++) {
                            list.add(jianliliebiaoBean.getData().get(i));
                        }
                        setadapter();
                    }
                    break;
                case 2:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        // Cleared before each reload because the handler appends; without this, returning to the
        // screen would show rows twice.
        list.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        // Both an empty and a missing id count as logged out; the user is prompted and the screen
        // closes without a request.
        if ("".equals(aCache.getAsString("id")) || aCache.getAsString("id") == null) {
            Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            getjianli();
        }
        super.onResume();
    }

    private void setadapter() {
        // The adapter is created once and keeps a reference to list, so later changes only need a
        // notify.
        if (adapter == null) {
            adapter = new ResumeAdapter(this,list);
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    /**
     * Clears the rows at once, then fetches the list again.
     */
    public void shuaxinjl() {
        list.clear();
        setadapter();
        getjianli();
    }

    /**
     * 申请职位
     */
    private void getshenqing(String id) {
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // Job id comes from the caller's "id" extra, resume id from the tapped row.
            jsonObject.put("jobid", getIntent().getStringExtra("id"));
            jsonObject.put("resumeid", id);
            Log.e("职位申请json", "" + jsonObject);
            HttpUtils.post(context, "https://api.shop.example/Home/Company/applyJob", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    Log.e("职位申请text", text);
                    try {
                        JSONObject json = new JSONObject(text);
                        // The server's msg is shown either way; only status 1 closes the screen.
                        if (json.getInt("status") == 1) {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "申请失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
