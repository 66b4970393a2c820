/*
 * Binds a list of resume entries into rows that show each entry's position title with an edit
 * button and a delete button. Edit starts ResumeEditActivity with type 1 and the row's fields as
 * extras. Delete asks for confirmation; shanchujl then posts the id and, on status 1, calls the
 * hosting ResumeActivity's shuaxinjl. The row holder, the current bean and the loading dialog are
 * fields shared by every bind, so the click handlers read the list at click time instead of those
 * fields.
 */
package com.wh.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.R;
import com.wh.bean.JianliliebiaoBean;
import com.wh.gerenzxtwo.ResumeActivity;
import com.wh.gerenzxtwo.ResumeEditActivity;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeAdapter extends BaseAdapter {
    private LoadingDialog loadingDialog;
    private JianliliebiaoBean.DataBean dataBean;
    /**
     * Typed as ResumeActivity rather than a plain Context because the delete callback calls its
     * shuaxinjl method.
     */
    private ResumeActivity context;
    /**
     * Held by reference; getCount, getItem and both click handlers index into it, so it must be
     * non-null and positions must still match it when a button is pressed.
     */
    private List<JianliliebiaoBean.DataBean> list;
    ViewHolder viewHolder;
    private Intent intent;

    public ResumeAdapter(ResumeActivity context, List<JianliliebiaoBean.DataBean> list) {
        this.context = context;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Overwritten on every bind, so after several rows are bound it holds only the last one;
        // the listeners below use list.get(position) for that reason.
        dataBean = list.get(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_resume, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // shanchujl shows and dismisses the single dialog created on the first bind.
        if (loadingDialog == null) loadingDialog=new LoadingDialog(context);
        // These views are looked up on every bind, not only on inflation, so the holder always
        // refers to the current convertView's children.
        viewHolder.name = (TextView) convertView.findViewById(R.id.resume_job);
        viewHolder.bianji = (LinearLayout) convertView.findViewById(R.id.resume_bianji);
        viewHolder.shanchu = (LinearLayout) convertView.findViewById(R.id.resume_shanchu);
        viewHolder.name.setText(dataBean.getPosition());
        viewHolder.bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Intent per click carries type 1, the id, and the entry's name, position,
                // sex, experience, education, phone, photo, description and birthday, all read
                // from the list at click time.
                intent=new Intent(context,ResumeEditActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("name",list.get(position).getName());
                intent.putExtra("zhiwei",list.get(position).getPosition());
                intent.putExtra("xingbie",list.get(position).getSex());
                intent.putExtra("jingyan",list.get(position).getExperience());
                intent.putExtra("xueli",list.get(position).getEducation());
                intent.putExtra("phone",list.get(position).getPhone());
                intent.putExtra("img",list.get(position).getPhoto());
                intent.putExtra("jianjie",list.get(position).getDescription());
                intent.putExtra("nianling",list.get(position).getBirthday());
                context.startActivity(intent);
            }
        });
        viewHolder.shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button deletes; the negative case does nothing and the
                        // dialog just closes.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                shanchujl(list.get(position).getId());
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog isExit = new AlertDialog.Builder(context).create();
                isExit.setTitle("提示");
                isExit.setMessage("确定要删除吗");
                isExit.setButton( "确定", listener);
                isExit.setButton2( "取消", listener);
                isExit.show();;
            }
        });
        return convertView;
    }

    /**
     * Shows the loading dialog, then sends a JSON body holding only the id. Both callbacks dismiss
     * the dialog first, so a reply that fails to parse still closes it.
     */
    private void shanchujl(String id) {
        loadingDialog.show();
        JSONObject jsonObject =new JSONObject();
        try {
            jsonObject.put("id",id);
            HttpUtils.post(context, "https://api.example/Home/Resume/delResume", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject json = new JSONObject(text);
                        // The server's msg is toasted either way; only status 1 also makes the
                        // activity reload, so for example status 0 leaves the rows as they are.
                        if (json.getInt("status")==1){
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                            context.shuaxinjl();
                        }else {
                            Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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


    private class ViewHolder {
        private TextView name;
        private LinearLayout bianji;
        private LinearLayout shanchu;
    }
}
