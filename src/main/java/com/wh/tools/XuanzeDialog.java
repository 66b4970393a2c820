/*
 * Bottom-sheet dialog offering three choices. setData lays it out and wires the options; a tap
 * records the choice, closes the dialog and calls the listener, which reads the choice through
 * getText.
 */
package com.wh.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wh.app.R;

/**
 * 选择图片来源的底部对话框：拍照、从相册选择、取消。点选后关闭并回调 onConfirm，getText 取选了哪一项。
 */
public class XuanzeDialog extends Dialog implements View.OnClickListener {
    /**
     * 0 取消，1 拍照，2 相册
     */
    private int text = 0;
    /**
     * onClick calls this without a null check, so setOnConfirmListener must be called before the
     * user can tap an option.
     */
    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public XuanzeDialog(Context context) {
        super(context);
    }

    /**
     * 放入选项并设置点击
     */
    public void setData() {
        // Must run before show, because this inflates the layout that the three findViewById calls
        // depend on.
        setContentView(R.layout.xuanze_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.xuanze_paizhao)).setOnClickListener(this);
        ((TextView) findViewById(R.id.xuanze_xiangce)).setOnClickListener(this);
        ((TextView) findViewById(R.id.xuanze_quxiao)).setOnClickListener(this);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * 选中的一项：0 取消，1 拍照，2 相册
     */
    public int getText() {
        return text;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.xuanze_paizhao) {
            text = 1;
        } else if (id == R.id.xuanze_xiangce) {
            text = 2;
        } else {
            // Any other view, in practice the cancel option, maps to 0.
            text = 0;
        }
        // text is already set here, so onConfirm can read the choice through getText.
        dismiss();
        onConfirmListener.onConfirm();
    }
}
