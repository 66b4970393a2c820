/*
 * Settings screen: it shows the size of the app's cache directory, opens the about, feedback and
 * agreement screens, checks for an update, clears cached data and logs out. Clearing removes the
 * databases and the contents of the cache directory, then reruns initData so the size label shows
 * the new total. Logging out blanks the stored login keys, closes this screen and opens the login
 * screen.
 */
package com.wh.gerenzx;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenia.updater.AppUpdater;
import com.wh.app.BaseActivity;
import com.wh.app.R;
import com.wh.denglu.DengluActivity;
import com.wh.net.ACache;
import com.wh.tools.DataCleanManager;
import com.wh.tools.XiaoBingDataCleanManagerUtils;
import com.wh.view.LoadingDialog;

import java.io.File;

/*设置*/

public class GrShezhiActivity extends BaseActivity {
    private TextView title,guanyu,fankui,xieyi,gengxin,qingchu,tuichu,huancunshu;
    private LinearLayout fanhui;
    private Intent intent;
    private Context context;
    private LoadingDialog loadingDialog;
    private ACache aCache;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gr_shezhi);
        context=this;
        aCache=ACache.get(context);
      title=(TextView)findViewById(R.id.title);
      title.setText("设置");
      fanhui=(LinearLayout)findViewById(R.id.back);
      tuichu=(TextView)findViewById(R.id.tuichudenglu);
      guanyu=(TextView)findViewById(R.id.shezhi_guanyu);
      fankui=(TextView)findViewById(R.id.shezhi_fankui);
      xieyi=(TextView)findViewById(R.id.shezhi_xieyi);
      gengxin=(TextView)findViewById(R.id.shezhi_gengxin);
      qingchu=(TextView)findViewById(R.id.shezhi_qingchu);
      huancunshu=(TextView)findViewById(R.id.huancunshu);

    }

    @Override
    protected void initData() {
        try {
            // Only the cache directory is measured. A failure is printed, and the label keeps its
            // previous text.
            huancunshu.setText(getCacheSize(context.getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        fanhui.setOnClickListener(this);
        tuichu.setOnClickListener(this);
        guanyu.setOnClickListener(this);
        fankui.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        gengxin.setOnClickListener(this);
        qingchu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tuichudenglu:
                //清空缓存的登录信息并退出登录
                tuichudenglu();

                break;
            case R.id.shezhi_guanyu:
                //关于
                intent=new Intent(context, GrGuanyuActivity.class);
                startActivity(intent);
                break;
            case R.id.shezhi_fankui:
                intent=new Intent(context,GrFankuiActivity.class);
                startActivity(intent);
                break;
            case R.id.shezhi_xieyi:
                intent=new Intent(context,GrXieyiActivity.class);
                startActivity(intent);
                break;
            case R.id.shezhi_gengxin:
                checkNewVersion();
                break;
            case R.id.shezhi_qingchu:
                // Databases are cleared first and the cache directory is emptied next. initData
                // runs last, so the size it reports is taken after both deletions.
                XiaoBingDataCleanManagerUtils.cleanDatabases(context);
                deleteDirContents(context.getCacheDir());
                initData();
                Toast.makeText(context,"缓存清除成功",Toast.LENGTH_SHORT).show();
                break;
        }

    }
    /**
     * Each login key is overwritten with an empty string rather than removed, and the login screen
     * is started after this screen finishes.
     */
    private void tuichudenglu() {
        aCache.put("id","");
        aCache.put("is_real","");
        aCache.put("nickname","");
        aCache.put("shoujihao","");
        aCache.put("token","");
        aCache.put("name","");
        aCache.put("headimg","");
        Toast.makeText(context,"退出成功",Toast.LENGTH_SHORT).show();
        finish();
        intent=new Intent(context,DengluActivity.class);
        startActivity(intent);


    }

    /**
     * 根据文件获取缓存容量
     * @param file 要获取的缓存文件
     * @return  获取的缓存文件大小
     * @throws Exception 抛出出错异常
     */
    public static String getCacheSize(File file) throws Exception{
        return DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(file));
    }

    /**
     * Empties a directory depth first: each subdirectory is emptied before its own delete, because
     * a non-empty directory cannot be deleted. The directory passed in is kept. listFiles returns
     * null for a non-directory or an I/O error, which ends that branch.
     */
    private static void deleteDirContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) deleteDirContents(f);
            f.delete();
        }
    }

    /**
     * 检测服务器是否有新的版本发布，存在，则展示更新提示框
     */
    private void checkNewVersion() {
        // Builds the updater with force mode and the host's update-check address, then starts the
        // check.
        AppUpdater.with(context)
                .setForceMode(true)
                .setHostUpdateCheckUrl("http://www.server.example/Home/Renew/updateInfo")
                .check();
    }
}
