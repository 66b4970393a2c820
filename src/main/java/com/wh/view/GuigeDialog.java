/*
 * Pop-up dialog that shows a list of SKU entries in a grid through GuigeAdapter, next to quantity
 * buttons, type, price and confirm controls. The list constructor stores the entries and the
 * context. onCreate inflates the layout, puts the views into public fields, builds the adapter,
 * then widens the window to 95% of the screen. Callers reach the controls through those public
 * fields, which stay null until onCreate runs, that is, until the dialog is first shown.
 */
package com.wh.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wh.adapter.GuigeAdapter;
import com.wh.app.R;
import com.wh.bean.DianpushangpinxinxiBean;

import java.util.List;

public class GuigeDialog extends Dialog {
    /**
     * Entries handed to the adapter; only the list constructor sets this, so with the other
     * constructors the grid adapter receives null.
     */
    private List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity> list;
    public TextView guige_guigetv;
    public GridView guigegv;
    public Button jia, jian, guige;
    public TextView num, leixing, price,qd;
    public ImageView cha;
    private Context context;
    public GuigeAdapter adapter;

    public GuigeDialog(Context context, List<DianpushangpinxinxiBean.DataEntity.GoodslistEntity.SkuEntity> list) {
        super(context);
        this.list = list;
        this.context = context;
    }

    public GuigeDialog(@NonNull Context context) {
        super(context);
    }

    public GuigeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected GuigeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guige_dialog);

        guige_guigetv = (TextView) findViewById(R.id.guige_guigetv);
        guigegv = (GridView) findViewById(R.id.guige_gridview);
        jia = (Button) findViewById(R.id.guige_jia);
        jian = (Button) findViewById(R.id.guige_jian);
        guige = (Button) findViewById(R.id.guige_guige);
        num = (TextView) findViewById(R.id.guige_shuliang);
        leixing = (TextView) findViewById(R.id.guige_leixing);
        price = (TextView) findViewById(R.id.guige_price);
        cha = (ImageView) findViewById(R.id.guige_cha);
        qd = (TextView) findViewById(R.id.guige_queding);

        // Runs before context is reassigned below, so the adapter gets the context stored by the
        // constructor, which is null for every constructor except the list one.
        setAdapter();

        context = getContext();

        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
//        获取屏幕宽、高用
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // For a screen 1080 pixels wide, 0.95 * 1080 = 1026.0, cast to 1026 pixels, while the
        // height follows the content.
        p.width = (int) (0.95 * width); // 宽度设置为屏幕的0.95
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    private void setAdapter() {
        adapter = new GuigeAdapter(context, list);
        guigegv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
