/*
 * Shows one cinema, lets the user pick a film, a date and a showing, and places a ticket order for
 * it. initView binds the views and reads the cinema id, an optional film id and an optional date
 * from the Intent. initData starts two independent requests: one for the cinema data and one for
 * the user's phone number. The cinema response goes to the main-thread handler, which fills
 * movies, movieimglist, riqilist and batchlist for the film strip, date strip and showing list.
 * Selection is shared through dianyingflag, movieimg and moviemsg: a film click rebuilds dates and
 * showings, and a date click rebuilds only showings. tanchuang opens the order popup and tijiao
 * posts the order, with iszhifu blocking double submission.
 */
package com.wh.dianying;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.YingyuanRiqiAdapter;
import com.wh.adapter.YingyuanTimeAdapter;
import com.wh.adapter.YingyuanhengimgAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.YingyuanXqBean;
import com.wh.gerenzx.GrjrsxPopwindow;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YingyuanActivity extends BaseActivity {

    private LinearLayout back;
    private TextView title;
    private ListView listView;
    private RecyclerView recyclerView, riqi;
    private List<YingyuanXqBean.DataEntity.FilmEntity.DatesEntity.BatchEntity> shijianlist;
    private YingyuanTimeAdapter changciadapter;
    private Context context;
    private TextView moviename, moviecontent;
    private LinearLayout detail;

    /**
     * Cinema id from the Intent extra "id", sent as the "id" field of the details request; being
     * static, each new instance overwrites the single shared value.
     */
    public static String id;
    private YingyuanXqBean yingyuanXqBean;
    /**
     * The "data" part of the parsed details response; its id becomes shopid.
     */
    private YingyuanXqBean.DataEntity dataEntity;


    private YingyuanhengimgAdapter yingyuanhengimgAdapter;
    /**
     * Cover URL per film, kept parallel to movies so index i in both lists is the same film; each
     * entry is the first element of that film's picture list.
     */
    private List<String> movieimglist;
    /**
     * Cover of the selected film, shown in the order popup and passed to the order screen; it
     * defaults to the first film's cover when the film adapter is rebuilt.
     */
    private String movieimg;

    private YingyuanXqBean.DataEntity.FilmEntity filmEntity;
    private List<YingyuanXqBean.DataEntity.FilmEntity> movies;
    private int dianyingflag = 0; //电影的顺序或位置
    /**
     * The default 999999 doubles as the "no film requested" marker that the handler tests before
     * searching movies.
     */
    private int dianyingid = 999999;//电影的id
    /**
     * Showings of the selected film on the selected date; it is always cleared and refilled in
     * place, never reassigned.
     */
    private List<YingyuanXqBean.DataEntity.FilmEntity.DatesEntity.BatchEntity> batchlist;
    private TextView yingyuanname, yingyuanaddress;
    private Intent intent;
    private YingyuanRiqiAdapter riqiAdapter;
    /**
     * Date strings of the selected film in getDates() order, so position i in the date strip is
     * getDates().get(i).
     */
    private List<String> riqilist;
    /**
     * Date text of the selected date; it defaults to the first date each time the date adapter is
     * rebuilt.
     */
    public String moviemsg;
    private GrjrsxPopwindow dianyingpop;
    private String userphone;
    private LoadingDialog loadingDialog;
    private ACache aCache;
    /**
     * Cinema id taken from the response and sent as ms_id with the order.
     */
    private String shopid;
    /**
     * Date string from the Intent extra "riqi", compared with riqilist entries to preselect a
     * date.
     */
    private String riqiindex;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_yingyuan);
        context = this;

        shijianlist = new ArrayList<>();
        movieimglist = new ArrayList<>();
        movies = new ArrayList<>();
        batchlist = new ArrayList<>();
        riqilist = new ArrayList<>();

        MyApplication.addActivit(this);
        // A missing "dianying" extra yields 999999, meaning no film is preselected.
        id = getIntent().getStringExtra("id");
        dianyingid = getIntent().getIntExtra("dianying", 999999);
        riqiindex = getIntent().getStringExtra("riqi");
        loadingDialog = new LoadingDialog(context);
        aCache = ACache.get(context);
        back = (LinearLayout) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        title.setText("影院");
        listView = (ListView) findViewById(R.id.yingyuan_changcilist);
        recyclerView = (RecyclerView) findViewById(R.id.yingyuan_henglist);
        yingyuanname = (TextView) findViewById(R.id.yingyuan_yingyuanname);
        yingyuanaddress = (TextView) findViewById(R.id.yingyuan_yingyuanaddress);
        moviename = (TextView) findViewById(R.id.yingyuan_moviename);
        moviecontent = (TextView) findViewById(R.id.yingyuan_moviecontent);
        riqi = (RecyclerView) findViewById(R.id.yingyuan_riqilist);
        detail = (LinearLayout) findViewById(R.id.yingyuan_yingyuandetail);

        // The showing adapter is created now over the still empty batchlist, so every later call
        // only has to notify it.
        getadapter();
        //创建默认的线性LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The film and date adapters start over empty lists; the handler rebuilds both once data
        // has arrived.
        setimgadapter();

        //创建默认的线性LayoutManager
        LinearLayoutManager linearManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        riqi.setLayoutManager(linearManager);

        setriqiadapter();
        riqiAdapter.changeSelected(0);


    }


    @Override
    protected void initData() {
        // The two requests finish in any order; the order button checks userphone only when
        // pressed.
        getXiangqing();
        getUserphone();
    }

    /**
     * Builds a new film-strip adapter over movieimglist and attaches the film-click behaviour,
     * then resets movieimg to the first cover if there is one.
     */
    private void setimgadapter() {
        yingyuanhengimgAdapter = new YingyuanhengimgAdapter(context, movieimglist);
        yingyuanhengimgAdapter.setOnItemClickLitener(new YingyuanhengimgAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                yingyuanhengimgAdapter.changeSelected(position);
                moviename.setText(movies.get(position).getCinema().getM_name());
                moviecontent.setText(movies.get(position).getCinema().getM_type());
                movieimg = movieimglist.get(position);
                // The date-click handler later reads dianyingflag to find this film's dates, so it
                // changes together with the visible film.
                dianyingflag = position;
                riqilist.clear();
                for (int j = 0; j < movies.get(position).getDates().size(); j++) {
                    riqilist.add(movies.get(position).getDates().get(j).getDate());
                }
                // A new date adapter is built rather than notifying the old one, which also resets
                // moviemsg to this film's first date.
                setriqiadapter();
                batchlist.clear();
                // A film with no dates leaves batchlist empty, so the showing list clears;
                // otherwise the first date's showings appear, matching moviemsg.
                if (movies.get(dianyingflag).getDates().size() > 0) {
                    for (int i = 0; i < movies.get(dianyingflag).getDates().get(0).getBatch().size(); i++) {
                        batchlist.add(movies.get(dianyingflag).getDates().get(0).getBatch().get(i));
                    }
                }
                getadapter();
            }
        });
        if (movieimglist.size() > 0) {
            movieimg = movieimglist.get(0);
        }
        recyclerView.setAdapter(yingyuanhengimgAdapter);
        yingyuanhengimgAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new date-strip adapter over riqilist; a date click swaps in that date's showings
     * for the film at dianyingflag.
     */
    private void setriqiadapter() {
        riqiAdapter = new YingyuanRiqiAdapter(context, riqilist);
        riqiAdapter.setOnItemClickLitener(new YingyuanRiqiAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                riqiAdapter.changeSelected(position);
                batchlist.clear();
                // position indexes getDates() directly, which holds because riqilist was built
                // from the same film's getDates() in order.
                for (int i = 0; i < movies.get(dianyingflag).getDates().get(position).getBatch().size(); i++) {
                    batchlist.add(movies.get(dianyingflag).getDates().get(position).getBatch().get(i));
                }
                moviemsg = "";
                moviemsg = riqilist.get(position);
                getadapter();
            }
        });
        // With no dates, moviemsg keeps whatever value it had before.
        if (riqilist.size() > 0) {
            moviemsg = riqilist.get(0);
        }
        riqi.setAdapter(riqiAdapter);
        riqiAdapter.notifyDataSetChanged();

    }


    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        detail.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.yingyuan_yingyuandetail:
                // The cinema detail screen is opened without extras.
                intent = new Intent(context, YingyuanxqActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only the first call builds the showing adapter over batchlist; later calls just notify it,
     * which is why every caller refills batchlist in place instead of assigning a new list.
     */
    private void getadapter() {

        if (changciadapter == null) {
            changciadapter = new YingyuanTimeAdapter(this, batchlist);
            listView.setAdapter(changciadapter);
        } else {
            changciadapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取详情信息
     */
    private void getXiangqing() {
        // The dialog is closed by the handler for both message codes or by onFailure.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            HttpUtils.post(context, "https://www.movie-service.example/index.php/home/Movie/cinema", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("影城详细信息", "text=" + text);
                    // The response is parsed in the callback, but all view work is posted to
                    // handler as message 1 for status 1 and message 2 for any other status.
                    yingyuanXqBean = GsonUtils.JsonToBean(text, YingyuanXqBean.class);
                    if (yingyuanXqBean.getStatus() == 1) {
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
                    loadingDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created as an activity field, so it runs messages on the main thread where the views can be
     * updated.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    dataEntity = yingyuanXqBean.getData();
                    yingyuanname.setText(dataEntity.getName());
                    yingyuanaddress.setText(dataEntity.getAddress());
                    shopid = dataEntity.getId();
                    // Each film must carry at least one picture, since only get(0) of its picture
                    // list is taken.
                    if (dataEntity.getFilm().size() > 0) {
                        for (int i = 0; i < dataEntity.getFilm().size(); i++) {
                            filmEntity = dataEntity.getFilm().get(i);
                            movieimglist.add(filmEntity.getCinema().getM_pic().get(0));
                            movies.add(filmEntity);
                        }
                    }
                    // The first film is shown by default, with its dates and the showings of its
                    // first date.
                    if (movies.size() > 0) {
                        moviename.setText(movies.get(0).getCinema().getM_name());
                        moviecontent.setText(movies.get(0).getCinema().getM_type());
                        for (int i = 0; i < movies.get(0).getDates().size(); i++) {
                            riqilist.add(movies.get(0).getDates().get(i).getDate());
                        }
                        if (movies.get(0).getDates().size() > 0) {
                            for (int i = 0; i < movies.get(0).getDates().get(0).getBatch().size(); i++) {
                                batchlist.add(movies.get(0).getDates().get(0).getBatch().get(i));
                            }
                        }
                        yingyuanhengimgAdapter.changeSelected(0);
                    }
                    // The strips are rebuilt after the lists are filled so they show the new data.
                    setimgadapter();
                    setriqiadapter();
                    getadapter();
                    if (movies.size() > 0) {
                        // Only when the Intent named a film: each film's m_id is parsed as an
                        // integer and compared with dianyingid. Example: dianyingid 42 and m_ids
                        // "10","42" select position 1, so dianyingflag becomes 1 and that film's
                        // dates and first-date showings replace the defaults. m_id must be a
                        // decimal integer string or parseInt throws.
                        if (dianyingid != 999999) {
                            for (int i = 0; i < movies.size(); i++) {
                                if (dianyingid == Integer.parseInt(movies.get(i).getM_id())) {
                                    // A fresh adapter is made with the match preselected; it gets
                                    // its click listener only after both searches below.
                                    yingyuanhengimgAdapter = new YingyuanhengimgAdapter(context, movieimglist);
                                    yingyuanhengimgAdapter.changeSelected(i);
                                    moviename.setText(movies.get(i).getCinema().getM_name());
                                    moviecontent.setText(movies.get(i).getCinema().getM_type());
                                    movieimg = movieimglist.get(i);
                                    dianyingflag = i;
                                    riqilist.clear();
                                    for (int j = 0; j < movies.get(i).getDates().size(); j++) {
                                        riqilist.add(movies.get(i).getDates().get(j).getDate());
                                    }
                                    setriqiadapter();
                                    batchlist.clear();
                                    if (movies.get(dianyingflag).getDates().size() > 0) {
                                        for (int k = 0; k < movies.get(dianyingflag).getDates().get(0).getBatch().size(); k++) {
                                            batchlist.add(movies.get(dianyingflag).getDates().get(0).getBatch().get(k));
                                        }
                                    }
                                    getadapter();
                                    recyclerView.setAdapter(yingyuanhengimgAdapter);
                                    yingyuanhengimgAdapter.notifyDataSetChanged();

                                }
                            }
                            // The requested date is then matched against the selected film's
                            // dates; a match at position i swaps in that date's showings and
                            // selects it. If no film matched, dianyingflag is still 0, so the
                            // search runs over the first film's dates.
                            for (int i = 0; i < riqilist.size(); i++) {
                                if (riqiindex.equals(riqilist.get(i))) {
                                    riqiAdapter = new YingyuanRiqiAdapter(context, riqilist);
                                    riqiAdapter.changeSelected(i);
                                    batchlist.clear();
                                    for (int j = 0; j < movies.get(dianyingflag).getDates().get(i).getBatch().size(); j++) {
                                        batchlist.add(movies.get(dianyingflag).getDates().get(i).getBatch().get(j));
                                    }
                                    moviemsg = "";
                                    moviemsg = riqilist.get(i);
                                    getadapter();
                                    riqi.setAdapter(riqiAdapter);
                                    riqiAdapter.notifyDataSetChanged();
                                }
                            }
                            // Listeners are attached again because the adapters created in the two
                            // searches have none; they repeat the behaviour set up in
                            // setimgadapter and setriqiadapter.
                            yingyuanhengimgAdapter.setOnItemClickLitener(new YingyuanhengimgAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    yingyuanhengimgAdapter.changeSelected(position);
                                    moviename.setText(movies.get(position).getCinema().getM_name());
                                    moviecontent.setText(movies.get(position).getCinema().getM_type());
                                    movieimg = movieimglist.get(position);
                                    dianyingflag = position;
                                    riqilist.clear();
                                    for (int j = 0; j < movies.get(position).getDates().size(); j++) {
                                        riqilist.add(movies.get(position).getDates().get(j).getDate());
                                    }
                                    setriqiadapter();
                                    batchlist.clear();
                                    if (movies.get(dianyingflag).getDates().size() > 0) {
                                        for (int i = 0; i < movies.get(dianyingflag).getDates().get(0).getBatch().size(); i++) {
                                            batchlist.add(movies.get(dianyingflag).getDates().get(0).getBatch().get(i));
                                        }
                                    }

                                    getadapter();
                                }
                            });
                            riqiAdapter.setOnItemClickLitener(new YingyuanRiqiAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    riqiAdapter.changeSelected(position);
                                    batchlist.clear();
                                    for (int i = 0; i < movies.get(dianyingflag).getDates().get(position).getBatch().size(); i++) {
                                        batchlist.add(movies.get(dianyingflag).getDates().get(position).getBatch().get(i));
                                    }
                                    moviemsg = "";
                                    moviemsg = riqilist.get(position);
                                    getadapter();
                                }
                            });
                        }
                    }
                    break;
                // Any status other than 1 only closes the dialog and leaves the lists empty.
                case 2:
                    loadingDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Opens the order popup for one showing: msg is shown as the time text, price is the unit
     * price as a decimal string, and timeid is later sent as the order's id.
     */
    public void tanchuang(String msg, final String price, final String timeid) {
        dianyingpop = new GrjrsxPopwindow(this, 5);
        dianyingpop.showAtLocation((View) findViewById(R.id.yingyuan_changcilist), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The window is dimmed to 0.7 while the popup is open; onDismiss and the close button both
        // restore full opacity.
        params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        dianyingpop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        ImageLoader.getInstance().displayImage(movieimg, dianyingpop.img);
        dianyingpop.name.setText(moviename.getText().toString());
        dianyingpop.time.setText(msg);
        dianyingpop.yingyuan.setText(yingyuanname.getText().toString());
        dianyingpop.price.setText("￥" + price);
        dianyingpop.phone.setText(userphone);
        dianyingpop.cha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                dianyingpop.dismiss();
            }
        });
        // totalprices starts at the unit price, the total for a single ticket, and is recomputed
        // on every plus or minus click.
        totalprices = price;
        dianyingpop.jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: unit price "35.5" going from 2 to 3 tickets gives 35.5 × 3 = 106.5,
                // shown as ￥106.5 and stored as "106.5"; the quantity text must parse as an int.
                int num = Integer.parseInt(dianyingpop.number.getText().toString()) + 1;
                dianyingpop.number.setText("" + num);
                dianyingpop.price.setText("￥" + BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(num)).doubleValue());
                totalprices = "" + BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(num)).doubleValue();
            }
        });
        dianyingpop.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(dianyingpop.number.getText().toString());
                // The quantity never goes below 1.
                if (num == 1) {
                    Toast.makeText(context, "不能再减了", Toast.LENGTH_SHORT).show();
                } else {
                    num = num - 1;
                    dianyingpop.number.setText("" + num);
                    dianyingpop.price.setText("￥" + BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(num)).doubleValue());
                    totalprices = "" + BigDecimal.valueOf(Double.parseDouble(price)).multiply(BigDecimal.valueOf(num)).doubleValue();
                }
            }
        });
        dianyingpop.tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userphone is set only when getUserphone succeeds, so until then it is null and
                // the order is refused.
                if (userphone == null || "".equals(userphone)) {
                    Toast.makeText(context, "未获取到手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // iszhifu is 1 while an order request is outstanding, so a second tap only
                    // shows a toast.
                    if (iszhifu == 0) {
                        tijiao(timeid, dianyingpop.number.getText().toString(), totalprices);
                    } else {
                        Toast.makeText(context, "点击过快", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Total price for the current quantity, written by the popup listeners and read on submit.
     */
    String totalprices;
    /**
     * Window attributes reused to dim and restore the activity window around the popup.
     */
    WindowManager.LayoutParams params;

    /**
     * 获取用户信息
     */
    private void getUserphone() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vipid", aCache.getAsString("id"));
            HttpUtils.post(context, "https://www.movie-service.example/index.php/home/Movie/ticket", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    try {
                        JSONObject json = new JSONObject(text);
                        if (json.getInt("status") == 1) {
                            JSONObject data = json.getJSONObject("data");
                            userphone = data.getString("mobile");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set to 1 in tijiao and back to 0 when the order status is read or the request fails.
     */
    private int iszhifu = 0; // 是否点击支付，防止点击过快

    /**
     * 提交订单
     */
    private void tijiao(String id, String num, final String price) {
        iszhifu = 1;
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("num", num);
            jsonObject.put("total_price", price);
            jsonObject.put("vipid", aCache.getAsString("id"));
            jsonObject.put("phone", userphone);
            jsonObject.put("ms_id", shopid);
            Log.e("影院", "json" + jsonObject);
            HttpUtils.post(context, "https://www.movie-service.example/index.php/home/Movie/order", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("影院", "text" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        // The server's message under the key "mag" is shown whatever the status.
                        Toast.makeText(context, json.getString("mag"), Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                        // On status 1 the popup closes and the order screen opens with the order
                        // data string plus the film name, cover, total and cinema name.
                        if (json.getInt("status") == 1) {
                            iszhifu = 0;
                            dianyingpop.dismiss();
                            intent = new Intent(context, DianyingorderActivity.class);
                            intent.putExtra("order", json.getString("data"));
                            intent.putExtra("name", moviename.getText().toString());
                            intent.putExtra("img", movieimg);
                            intent.putExtra("price", price);
                            intent.putExtra("yingyuan", yingyuanname.getText().toString());
                            startActivity(intent);

                        } else {
                            // Any other status only re-enables submitting; the popup stays open
                            // for another try.
                            iszhifu = 0;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onFailure(ResponseException e) {
                    loadingDialog.dismiss();
                    iszhifu = 0;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
