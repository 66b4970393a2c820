/*
 * Builds one of several bottom-anchored popup panels, picked by an integer code passed to the
 * constructor, by inflating a layout and storing its child views in public fields for the caller
 * to fill and wire. The Context constructor only configures the window, so the caller must show
 * it. The Activity constructor's variants also show it at the bottom of the given anchor's window,
 * dim the activity to alpha 0.7 and set it back to 1 on dismiss. The field `view` holds the last
 * inflated layout, and `params` holds the activity's window attributes used for that dimming.
 */
package com.wh.gerenzx;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wh.app.R;
import com.wh.view.MyListView;

/**
 * Each instance carries one layout; the public view fields are set only by the builder method that
 * ran, and the fields of every other layout stay null unless their builder is called too.
 */
public class GrjrsxPopwindow extends PopupWindow {


    /**
     * Option views for the filter layouts: jishi, jinyizhou and jinyiyue come from
     * GrjrsxPopwindows; liudian, badian, shiyi, ciri and jiudianguanbi from jiudianshijian; the
     * year-like fields from jingyan.
     */
    public TextView jishi,jinyizhou,jinyiyue,ciri,shiyi,
            liudian,badian,jiudianguanbi,qinian,yinian,yishang,sannian,sinian,wunian,liunian,banian,liangnian;
    /**
     * Set by BendizhifuPopWin; no listeners are attached to them here, so the caller wires their
     * taps.
     */
    public LinearLayout huodao,zaixian;
    /**
     * quxiao comes from BendizhifuPopWin; yuequeren is bound by both Yueezhifu and lexiangbipay,
     * which inflate the same layout.
     */
    public Button quxiao,yuequeren;
    public TextView yueqqian;
    public ImageView zaixianimg,huodaoimg,yueguanbi;

    /**
     * The owning activity's window attributes, read again before every alpha change and written
     * back with setAttributes; only the Activity-constructor variants use it.
     */
    WindowManager.LayoutParams params;
    public TextView yueleixing,fukuanflag;
    /**
     * zhifumima is the password input whose text length drives the six mask cells; phone is set
     * only by dianyingpopwindow.
     */
    public EditText zhifumima,phone;
    /**
     * Six mask cells that afterTextChanged fills from left to right with "*", one per typed
     * character.
     */
    public TextView mimaone,mimatwo,mimathree,mimafour,mimafive,mimasix;
    /**
     * price comes from dianyingpopwindow, jiunian from jingyan, and the rest from xueli.
     */
    public TextView  price,benke,gaozhong,yixia,dazhuan,jiunian,shuoshi,boshihou,boshi,yanjiusheng;
    public LinearLayout jian,jia;
    public ImageView img;
    public Button tijiao;

    public LinearLayout cha;

    /**
     * Bound by yhqlist; its adapter is left to the caller.
     */
    public ListView youhuiquanlist;

    /**
     * Bound by fushicanshu, whose scqueding tap undims the activity and closes the popup.
     */
    public TextView scqueding;
    public ListView sclistview;


    /**
     * Bound by dianyingpopwindow for the caller to fill with text.
     */
    public TextView yingyuan,number,name,time;

    public TextView youhuiquancha;
    /**
     * Set by both constructors; Peisongtime reads it because it takes no context parameter.
     */
    private Context mContext;
    /**
     * Root of the most recently inflated layout; the touch listeners look up their boundary view
     * through this field when a touch arrives, not when they are installed.
     */
    private View view;
    /**
     * Set only by Peisongtime.
     */
    private ListView peisongtimelist;


    /**
     * Bound by cloth; clothjian and clothjia get no listeners here, so the caller must update
     * clothnum.
     */
    public TextView clothprice,clothkucun,clothjian,clothnum,clothjia;
    public Button clothgocar,clothnowbuy;
    public ImageView clothclose,clothcloseimgss;
    public MyListView clothlistView;


    /**
     * Builds but does not show the window. num 1, 2 and 4 to 9 each choose one builder, e.g. 4
     * gives the password layout via Yueezhifu; 3 or any other value matches no case and leaves the
     * window without a content view.
     */
    public GrjrsxPopwindow(Context mContext, int num){
        this.mContext = mContext;
        switch (num){
            case 1:
                GrjrsxPopwindows(mContext);
                break;
            case 2:
                BendizhifuPopWin(mContext);
                break;
            case 4:
                Yueezhifu(mContext);
                break;
            case 5:
                dianyingpopwindow(mContext);
                break;
            case 6:
                jiudianshijian(mContext);
                break;
            case 7:
                jingyan(mContext);
                break;
            case 8:
                xueli(mContext);
                break;
            case 9:
                cloth(mContext);
                break;
        }
    }


    /**
     * Unlike the Context constructor, every case here also shows the popup at once, anchored to
     * tan, and dims the activity; e.g. num 2 runs lexiangbipay. Any num other than 1, 2 or 3 does
     * nothing.
     */
    public GrjrsxPopwindow(Activity activity, int num, View tan){
        this.mContext = activity;
        switch (num){
            case 1:
               yhqlist(activity,tan);
                break;
            case 2:
                lexiangbipay(activity,tan);
                break;
            case 3:
                fushicanshu(activity,tan);
                break;
        }
    }

    /**
     * Outside touches are turned off; instead the root's touch listener closes the popup when a
     * finger lifts above the top of tabchuanglin, so the root must fill the space above the
     * visible panel.
     */
    public void GrjrsxPopwindows(Context mContext){
        view = LayoutInflater.from(mContext).inflate(R.layout.activity_grjrsx_popwindow,null);
        jinyizhou = (TextView) view.findViewById(R.id.sx_yizhou);
        jishi = (TextView) view.findViewById(R.id.sx_jishi);
        jinyiyue = (TextView) view.findViewById(R.id.sx_yiyue);
        this.setOutsideTouchable(false);
        // y is in root coordinates and getTop is relative to tabchuanglin's parent, so the check
        // matches when that view sits directly in the root. E.g. top 300: lifting at y 120
        // dismisses, lifting at 450 keeps it open. Returning true claims ACTION_DOWN, which
        // Android needs in order to deliver the later ACTION_UP.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.tabchuanglin).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0ffffff);
        // All variants share this enter/exit animation style.
        this.setAnimationStyle(R.style.take_photo_anim);
    }


    /**
     * Only binds the payment-choice rows, their images and the cancel button; none gets a listener
     * here, so they do nothing until the caller sets listeners on the public fields.
     */
    public void BendizhifuPopWin(Context mContext){
        view = LayoutInflater.from(mContext).inflate(R.layout.bendizhifutan,null);
        zaixian = (LinearLayout) view.findViewById(R.id.bd_zaixianlin);
        huodao = (LinearLayout) view.findViewById(R.id.bd_huodaolin);
        quxiao = (Button) view.findViewById(R.id.bd_tcqx);
        zaixianimg = (ImageView) view.findViewById(R.id.bd_zaixianimg);
        huodaoimg = (ImageView) view.findViewById(R.id.bd_huodaoimg);
        this.setOutsideTouchable(true);
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0ffffff);
        this.setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * Only inflates and finds the list; it does not call setContentView, so the shown content
     * stays as it was, but the shared view field now points to this new layout.
     */
    public void Peisongtime(){
        view = LayoutInflater.from(mContext).inflate(R.layout.songhuoshijian,null);
        peisongtimelist = (ListView) view.findViewById(R.id.peisongtimelist);
    }

    /**
     * mContext is final so the back-key listener can show its toast.
     */
    public void Yueezhifu(final Context mContext){
        view = LayoutInflater.from(mContext).inflate(R.layout.yueezhifupopwindow,null);
        yueqqian = (TextView) view.findViewById(R.id.yuepop_jine);
        yuequeren = (Button) view.findViewById(R.id.yuepop_queren);
        yueguanbi = (ImageView) view.findViewById(R.id.yuepop_guanbi);
        yueleixing = (TextView) view.findViewById(R.id.yuepop_ddxinxi);
        fukuanflag = (TextView) view.findViewById(R.id.yuepop_fukuanflag);
        zhifumima = (EditText) view.findViewById(R.id.yuepop_mima);
        mimaone = (TextView) view.findViewById(R.id.mima_one);
        mimatwo = (TextView) view.findViewById(R.id.mima_two);
        mimathree = (TextView) view.findViewById(R.id.mima_three);
        mimafour = (TextView) view.findViewById(R.id.mima_four);
        mimafive = (TextView) view.findViewById(R.id.mima_five);
        mimasix = (TextView) view.findViewById(R.id.mima_six);

        // A back key reaching the root view is consumed with a short toast and returns true, so it
        // is not passed on; any other key returns false and continues normally.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    Toast.makeText(mContext,".......",Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });

        // Mirrors the typed length onto the mask cells: length n marks the first n cells with "*"
        // and clears the rest. E.g. typing "12" gives length 2, so cells one and two show "*" and
        // three to six are empty. A length above six matches no branch, so the cells keep their
        // last state.
        zhifumima.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    mimaone.setText("");
                    mimatwo.setText("");
                    mimathree.setText("");
                    mimafour.setText("");
                    mimafive.setText("");
                    mimasix.setText("");
                }
                if (s.length()==1){
                    mimaone.setText("*");
                    mimatwo.setText("");
                    mimathree.setText("");
                    mimafour.setText("");
                    mimafive.setText("");
                    mimasix.setText("");
                }
                if (s.length()==2){
                    mimaone.setText("*");
                    mimatwo.setText("*");
                    mimathree.setText("");
                    mimafour.setText("");
                    mimafive.setText("");
                    mimasix.setText("");
                }
                if (s.length()==3){
                    mimaone.setText("*");
                    mimatwo.setText("*");
                    mimathree.setText("*");
                    mimafour.setText("");
                    mimafive.setText("");
                    mimasix.setText("");
                }
                if (s.length()==4){
                    mimaone.setText("*");
                    mimatwo.setText("*");
                    mimathree.setText("*");
                    mimafour.setText("*");
                    mimafive.setText("");
                    mimasix.setText("");
                }
                if (s.length()==5){
                    mimaone.setText("*");
                    mimatwo.setText("*");
                    mimathree.setText("*");
                    mimafour.setText("*");
                    mimafive.setText("*");
                    mimasix.setText("");
                }
                if (s.length()==6){
                    mimaone.setText("*");
                    mimatwo.setText("*");
                    mimathree.setText("*");
                    mimafour.setText("*");
                    mimafive.setText("*");
                    mimasix.setText("*");
                }

            }
        });

        this.setOutsideTouchable(true);
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0ffffff);
        // A non-null background drawable lets PopupWindow handle its own outside-tap and back-key
        // dismissal, which on older Android versions only works with a background set.
        this.setTouchable(true);
        this.setFocusable(true);
        PaintDrawable paintDrawable= new PaintDrawable();
        this.setBackgroundDrawable(paintDrawable);
        this.setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * Binds the order panel's fields; jia, jian, cha and tijiao get no listeners here, so count
     * changes, closing and submitting are left to the caller.
     */
    public void dianyingpopwindow(Context mContext){
        view = LayoutInflater.from(mContext).inflate(R.layout.dianyingdingdanpopwindow,null);
        name = (TextView) view.findViewById(R.id.dianyingdingdan_name);
        time = (TextView) view.findViewById(R.id.dianyingdingdan_time);
        yingyuan = (TextView) view.findViewById(R.id.dianyingdingdan_yingyuan);
        number = (TextView) view.findViewById(R.id.dianyingdingdan_number);
        price = (TextView) view.findViewById(R.id.dianyingdingdan_price);
        jia = (LinearLayout) view.findViewById(R.id.dianyingdingdan_jia);
        jian = (LinearLayout) view.findViewById(R.id.dianyingdingdan_jian);
        img = (ImageView) view.findViewById(R.id.dianyingdingdan_img);
        phone = (EditText) view.findViewById(R.id.dianyingdingdan_phone);
        cha = (LinearLayout) view.findViewById(R.id.dianyingdingdan_cha);
        tijiao = (Button) view.findViewById(R.id.dianyingdingdan_tijiao);

        this.setOutsideTouchable(true);
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0ffffff);
        this.setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * Same tap-above-to-close scheme as GrjrsxPopwindows, but the boundary is jiudianshijianlin.
     * Setting the listener after setContentView is fine because the lookup only happens when a
     * touch arrives.
     */
    public void jiudianshijian(Context mContext){
        view = LayoutInflater.from(mContext).inflate(R.layout.jiudianshijian,null);
        liudian = (TextView) view.findViewById(R.id.jiudianshijian_liu);
        badian = (TextView) view.findViewById(R.id.jiudianshijian_ba);
        shiyi = (TextView) view.findViewById(R.id.jiudianshijian_shiyi);
        ciri = (TextView) view.findViewById(R.id.jiudianshijian_ciri);
        jiudianguanbi = (TextView) view.findViewById(R.id.jiudianshijian_guanbi);

        this.setOutsideTouchable(true);
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.jiudianshijianlin).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        ColorDrawable dw = new ColorDrawable(0xb0ffffff);
        this.setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * The touch listener looks up tabchuanglin, so popjingyan must contain a view with that id;
     * otherwise the lookup at touch time finds nothing.
     */
    public void jingyan(Context mContext){
        view = LayoutInflater.from(mContext).inflate(R.layout.popjingyan,null);
        yinian = (TextView) view.findViewById(R.id.yinian);
        liangnian = (TextView) view.findViewById(R.id.liangnian);
        sannian = (TextView) view.findViewById(R.id.sannian);
        sinian = (TextView) view.findViewById(R.id.sinian);
        wunian = (TextView) view.findViewById(R.id.wunian);
        liunian = (TextView) view.findViewById(R.id.liunian);
        qinian = (TextView) view.findViewById(R.id.qinian);
        banian = (TextView) view.findViewById(R.id.banian);
        jiunian = (TextView) view.findViewById(R.id.jiunian);
        yishang = (TextView) view.findViewById(R.id.yishang);

        this.setOutsideTouchable(true);
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        // Lifting the finger above tabchuanglin's top closes the panel; all touches are consumed
        // so ACTION_UP arrives.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.tabchuanglin).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        ColorDrawable dw = new ColorDrawable(0xb0ffffff);

        this.setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * Same tap-above-to-close scheme, so popxueli must also contain tabchuanglin; the dazhuan
     * field is bound to the zhuanke id.
     */
    public void xueli(Context mContext){
        view = LayoutInflater.from(mContext).inflate(R.layout.popxueli,null);
        boshihou = (TextView) view.findViewById(R.id.boshihou);
        boshi = (TextView) view.findViewById(R.id.boshi);
        shuoshi = (TextView) view.findViewById(R.id.shuoshi);
        yanjiusheng = (TextView) view.findViewById(R.id.yanjiusheng);
        benke = (TextView) view.findViewById(R.id.benke);
        dazhuan = (TextView) view.findViewById(R.id.zhuanke);
        gaozhong = (TextView) view.findViewById(R.id.gaozhong);
        yixia = (TextView) view.findViewById(R.id.yixia);

        this.setOutsideTouchable(true);
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        // Returns true for every event so the ACTION_UP check is reached; only a release above the
        // boundary closes the panel.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.tabchuanglin).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        ColorDrawable dw = new ColorDrawable(0xb0ffffff);

        this.setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * Binds the product-option panel; its background is the fully transparent ColorDrawable (alpha
     * 0x00), so nothing is drawn behind the content while the background stays non-null.
     */
    public void cloth(Context mContext){
        view = LayoutInflater.from(mContext).inflate(R.layout.popwindow_clothdetail,null);
        clothprice = (TextView) view.findViewById(R.id.clothdetailpop_price);
        clothkucun = (TextView) view.findViewById(R.id.clothdetailpop_kucun);
        clothlistView = (MyListView) view.findViewById(R.id.clothdetailpop_listview);
        clothjian = (TextView) view.findViewById(R.id.clothdetailpop_jian);
        clothnum = (TextView) view.findViewById(R.id.clothdetailpop_num);
        clothjia = (TextView) view.findViewById(R.id.clothdetailpop_jia);
        clothgocar = (Button) view.findViewById(R.id.clothdetailpop_gocar);
        clothnowbuy = (Button) view.findViewById(R.id.clothdetailpop_nowbuy);
        clothclose = (ImageView) view.findViewById(R.id.clothdetailpop_close);
        clothcloseimgss = (ImageView) view.findViewById(R.id.clothdetailpop_imgsss);

        this.setOutsideTouchable(true);
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        this.setTouchable(true);
        this.setFocusable(true);
        PaintDrawable paintDrawable= new PaintDrawable(R.color.fushidise);
         this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * 优惠券列表
     * @param mContext
     */
    public void yhqlist(final Activity mContext, View tan){
        // Height is two-thirds of the display, divided before multiplying, so it truncates first:
        // 1920 gives 640 * 2 = 1280, and 1921 also gives 1280.
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int height = (manager.getDefaultDisplay().getHeight() / 3) * 2;
        view = LayoutInflater.from(mContext).inflate(R.layout.youhuiquanpop,null);
        youhuiquancha = (TextView) view.findViewById(R.id.youhuiquancha);
        youhuiquanlist = (ListView) view.findViewById(R.id.youhuiquanlistview);

        // Restores full opacity and closes; dismiss also runs the OnDismissListener below, so both
        // paths leave alpha at 1.
        youhuiquancha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params =  mContext.getWindow().getAttributes();
                params.alpha=1f;
                mContext.getWindow().setAttributes(params);
                dismiss();
            }
        });

        this.setOutsideTouchable(true);
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(height);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0ffffff);
        this.setTouchable(true);
        this.setFocusable(true);
        PaintDrawable paintDrawable= new PaintDrawable();
        this.setBackgroundDrawable(paintDrawable);
        this.setAnimationStyle(R.style.take_photo_anim);
        // Shown right away at the bottom centre of the window that holds tan; tan is used for its
        // window, not its position.
        this.showAtLocation(tan, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the whole activity window to alpha 0.7 while the popup is open; the dismiss
        // listener sets it back to 1.
        params = mContext.getWindow().getAttributes();
        params.alpha=0.7f;
        mContext.getWindow().setAttributes(params);

        // Covers every way the popup closes (outside tap, back key, or dismiss() from a button) by
        // setting the activity's alpha back to 1.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                params =  mContext.getWindow().getAttributes();
                params.alpha=1f;
                mContext.getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Same password layout and mask logic as Yueezhifu, but with no back-key toast; it closes
     * through yueguanbi, and it shows itself with dimming as soon as it is built.
     */
    public void lexiangbipay(final Activity mContext,View tan){
        view = LayoutInflater.from(mContext).inflate(R.layout.yueezhifupopwindow,null);
        yueqqian = (TextView) view.findViewById(R.id.yuepop_jine);
        yuequeren = (Button) view.findViewById(R.id.yuepop_queren);
        yueguanbi = (ImageView) view.findViewById(R.id.yuepop_guanbi);
        yueleixing = (TextView) view.findViewById(R.id.yuepop_ddxinxi);
        fukuanflag = (TextView) view.findViewById(R.id.yuepop_fukuanflag);
        zhifumima = (EditText) view.findViewById(R.id.yuepop_mima);
        mimaone = (TextView) view.findViewById(R.id.mima_one);
        mimatwo = (TextView) view.findViewById(R.id.mima_two);
        mimathree = (TextView) view.findViewById(R.id.mima_three);
        mimafour = (TextView) view.findViewById(R.id.mima_four);
        mimafive = (TextView) view.findViewById(R.id.mima_five);
        mimasix = (TextView) view.findViewById(R.id.mima_six);

        // Same length-to-mask mapping as in Yueezhifu: n characters mark the first n cells;
        // lengths above six change nothing.
        zhifumima.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()==0){
                    mimaone.setText("");
                    mimatwo.setText("");
                    mimathree.setText("");
                    mimafour.setText("");
                    mimafive.setText("");
                    mimasix.setText("");
                }
                if (s.length()==1){
                    mimaone.setText("*");
                    mimatwo.setText("");
                    mimathree.setText("");
                    mimafour.setText("");
                    mimafive.setText("");
                    mimasix.setText("");
                }
                if (s.length()==2){
                    mimaone.setText("*");
                    mimatwo.setText("*");
                    mimathree.setText("");
                    mimafour.setText("");
                    mimafive.setText("");
                    mimasix.setText("");
                }
                if (s.length()==3){
                    mimaone.setText("*");
                    mimatwo.setText("*");
                    mimathree.setText("*");
                    mimafour.setText("");
                    mimafive.setText("");
                    mimasix.setText("");
                }
                if (s.length()==4){
                    mimaone.setText("*");
                    mimatwo.setText("*");
                    mimathree.setText("*");
                    mimafour.setText("*");
                    mimafive.setText("");
                    mimasix.setText("");
                }
                if (s.length()==5){
                    mimaone.setText("*");
                    mimatwo.setText("*");
                    mimathree.setText("*");
                    mimafour.setText("*");
                    mimafive.setText("*");
                    mimasix.setText("");
                }
                if (s.length()==6){
                    mimaone.setText("*");
                    mimatwo.setText("*");
                    mimathree.setText("*");
                    mimafour.setText("*");
                    mimafive.setText("*");
                    mimasix.setText("*");
                }

            }
        });

        // The close icon restores alpha before dismissing; the dismiss listener below then sets it
        // to 1 again.
        yueguanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params =  mContext.getWindow().getAttributes();
                params.alpha=1f;
                mContext.getWindow().setAttributes(params);
                dismiss();
            }
        });

        this.setOutsideTouchable(true);
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0ffffff);
        this.setTouchable(true);
        this.setFocusable(true);
        PaintDrawable paintDrawable= new PaintDrawable();
        this.setBackgroundDrawable(paintDrawable);
        this.setAnimationStyle(R.style.take_photo_anim);
        // Shown at once at the bottom of tan's window, after the content, size, background and
        // animation are set.
        this.showAtLocation(tan, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        params = mContext.getWindow().getAttributes();
        params.alpha=0.7f;
        mContext.getWindow().setAttributes(params);

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                params =  mContext.getWindow().getAttributes();
                params.alpha=1f;
                mContext.getWindow().setAttributes(params);
            }
        });

    }



    /**
     * Binds the option list and its confirm text; unlike yhqlist and lexiangbipay it sets no
     * background drawable before showing.
     */
    public void fushicanshu(final Activity mContext,View tan){
        view = LayoutInflater.from(mContext).inflate(R.layout.fuzhuangcanshupopwin,null);
        scqueding = (TextView) view.findViewById(R.id.popfushicanshu_queding);
        sclistview = (ListView) view.findViewById(R.id.popfushicanshu_listview);

        // Confirm restores full opacity and closes; the caller reads the selection from
        // sclistview's adapter.
        scqueding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params =  mContext.getWindow().getAttributes();
                params.alpha=1f;
                mContext.getWindow().setAttributes(params);
                dismiss();
            }
        });

        this.setOutsideTouchable(true);
        this.setContentView(view);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0ffffff);

        this.setAnimationStyle(R.style.take_photo_anim);
        // Shown immediately, then the activity is dimmed to alpha 0.7 until dismissal.
        this.showAtLocation(tan, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        params = mContext.getWindow().getAttributes();
        params.alpha=0.7f;
        mContext.getWindow().setAttributes(params);

        // Sets the activity's alpha back to 1 however the popup is closed.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                params =  mContext.getWindow().getAttributes();
                params.alpha=1f;
                mContext.getWindow().setAttributes(params);
            }
        });

    }
}
