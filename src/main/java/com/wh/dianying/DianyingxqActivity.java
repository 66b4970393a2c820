/*
 * Shows one movie's details and the cinemas screening it, with a date strip and brand and sort
 * filters that narrow the cinema list. initData reads the movie id and coordinates from the intent
 * and fires two POST requests: one for the cinema list and one for the brand list. Their callbacks
 * post message codes to the handler, which fills the header, splits showings by date and builds
 * the filter options. Choosing a filter option updates pinpaiindex or status, clears both showing
 * lists and requests the cinema list again. Choosing a date only re-filters data already loaded.
 */
package com.wh.dianying;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.adapter.CinemaListAdapter;
import com.wh.adapter.YingyuanRiqiAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.CinemaListBean;
import com.wh.bean.MovieclasslistBean;
import com.wh.net.ACache;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.tools.GongJuUtils;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DianyingxqActivity extends BaseActivity {

    private LinearLayout back;
    private TextView title;
    private ImageView img;
    private TextView name;
    private TextView user;
    private TextView type;
    private TextView shangying;
    private TextView time;
    private PullToRefreshListView listView;
    private LoadingDialog loadingDialog;
    private CinemaListBean cinemaListBean;
    private Context context;
    private List<CinemaListBean.DataEntity.FilmEntity> filmList;
    private CinemaListBean.DataEntity dataEntity;
    private CinemaListAdapter adapter;
    /**
     * Network callbacks never touch views directly; they send a code here instead. The no-argument
     * Handler binds to the looper of the thread that builds the activity, so these view updates
     * run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    // Code 1 means the cinema request succeeded: dismiss the loader, fill the
                    // header from the response and keep m_id for the ticket screen.
                    dataEntity = cinemaListBean.getData();
                    m_id = dataEntity.getM_id();
                    //加载图片
                    ImageLoader.getInstance().displayImage(dataEntity.getM_pic(), img);
                    name.setText(dataEntity.getM_name());
                    user.setText(dataEntity.getM_ename());
                    type.setText(dataEntity.getM_type());
                    // Shows country and running time, for example a country of 中国 and a running
                    // time of 120 give "中国/120分钟".
                    time.setText(dataEntity.getM_country() + "/" + dataEntity.getM_longtime() + "分钟");
                    shangying.setText(dataEntity.getM_showtime() + " 大陆上映");

                    // allfilmList is not cleared here, so any caller of getMoviemsg after the
                    // first load must clear it and filmList first, or showings are appended twice.
                    riqilist.clear();
                    for (CinemaListBean.DataEntity.FilmEntity filmEntity : cinemaListBean.getData().getFilm()) {
                        allfilmList.add(filmEntity);
                        riqilist.add(filmEntity.getDate());
                    }
                    //去除List中重复的数据
                    riqilist = GongJuUtils.removeDuplicate(riqilist);

                    //默认显示第一天的数据
                    if (!riqilist.isEmpty()) {
                        // Only showings whose date equals the first entry of the date list go into
                        // filmList, so the cinema list starts on that day.
                        for (int i = 0; i < allfilmList.size(); i++) {
                            if (riqilist.get(0).equals(allfilmList.get(i).getDate())) {
                                filmList.add(allfilmList.get(i));
                            }
                        }
                    }

                    if (allfilmList.size() > 0) {
                        // riqi_index holds the date sent with filtered requests and passed to the
                        // cinema screen; it starts as the date of the first showing returned.
                        riqi_index = allfilmList.get(0).getDate();
                    }

                    setAdapter();
                    setriqiadapter();

                    break;
                // Code 2 means the server returned a status other than 1; the loader is closed and
                // the old list stays on screen.
                case 2:
                    loadingDialog.dismiss();
                    break;
                case 3:
                    // "全部" is placed first, so entry i of fenlei matches entry i-1 of fenleilsit;
                    // getMoviemsg relies on this offset.
                    fenlei.add("全部");
                    for(int i=0;i<movieclasslistBean.getData().size();i++){
                        fenleilsit.add(movieclasslistBean.getData().get(i));
                        fenlei.add(movieclasslistBean.getData().get(i).getName());
                    }
                    // The order here defines the sort codes: position 0 gives status 1 and
                    // position 1 gives status 2.
                    julilist.add("价格最低");
                    julilist.add("距离最近");
                    paixutv.setText(julilist.get(0));

                    break;
                case 4:
                    break;
            }

        }
    };
    private Intent intent;
    private MovieclasslistBean movieclasslistBean;
    private LinearLayout pinpai,paixu,bottom;
    /**
     * julilist holds the sort labels and fenlei the brand labels shown in the shared popup.
     */
    private List<String> julilist,fenlei;
    private TextView pinpaitv,paixutv;
    private String id;
    /**
     * Brand entries from the server, one position behind fenlei because fenlei starts with "全部".
     */
    private List<MovieclasslistBean.DataBean> fenleilsit;
    private String m_id;
    private RecyclerView riqiview;
    private YingyuanRiqiAdapter riqiAdapter;
    /**
     * Distinct dates taken from allfilmList, which feed the horizontal date strip.
     */
    private List<String> riqilist;
    /**
     * Every showing in the last response, while filmList holds only those for the selected date;
     * the list adapter reads filmList.
     */
    private List<CinemaListBean.DataEntity.FilmEntity> allfilmList;
    private String riqi_index;
    private ACache aCache;
    private double lng;
    private double lat;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dianyingxq);
        context = this;
        aCache=ACache.get(context);
        loadingDialog = new LoadingDialog(context);

        back = (LinearLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("上映影院和购票");

        listView = (PullToRefreshListView) findViewById(R.id.dianyingxq_listview);

        name = (TextView) findViewById(R.id.dianyingxq_name);
        img = (ImageView) findViewById(R.id.dianyingxq_img);
        user = (TextView) findViewById(R.id.dianyingxq_user);
        time = (TextView) findViewById(R.id.dianyingxq_time);
        type = (TextView) findViewById(R.id.dianyingxq_type);
        shangying = (TextView) findViewById(R.id.dianyingxq_shangying);

        pinpai= (LinearLayout) findViewById(R.id.moviexq_pinpai);
        paixu= (LinearLayout) findViewById(R.id.moviexq_paixu);
        bottom= (LinearLayout) findViewById(R.id.moviexq_bottom);
        pinpaitv= (TextView) findViewById(R.id.moviexq_pinpaitv);
        paixutv= (TextView) findViewById(R.id.moviexq_paixutv);

        riqiview = (RecyclerView) findViewById(R.id.dianyingxq_recycle);
        // A horizontal layout so the dates scroll side by side.
        LinearLayoutManager linearManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);//第二个参数传入你想要的方向，第三个参数是是否反转。
        riqiview.setLayoutManager(linearManager);
        // Attaches the date adapter now; after each load, handler code 1 replaces it with one
        // built on the new date list.
        setriqiadapter();


    }

    @Override
    protected void initData() {
        // The lists are created here and then only changed in place, except riqilist, because the
        // list adapter keeps a reference to filmList.
        filmList = new ArrayList<>();
        riqilist = new ArrayList<>();
        allfilmList = new ArrayList<>();
        julilist=new ArrayList<>();
        fenlei=new ArrayList<>();
        fenleilsit=new ArrayList<>();

        MyApplication.addActivit(this);
        id = getIntent().getStringExtra("id");
        // Coordinates default to 0 when the caller sends none; they are forwarded to the server
        // with each cinema request.
        lng=getIntent().getDoubleExtra("lng",0);
        lat=getIntent().getDoubleExtra("lat",0);

        // Both requests start together, and their answers may arrive in either order; each is
        // handled under its own message code.
        getMoviemsg();
        getclass();

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        pinpai.setOnClickListener(this);
        paixu.setOnClickListener(this);

        //listview的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(context, YingyuanActivity.class);
                // The pull-to-refresh list counts its header row as position 0, so position 1 maps
                // to filmList index 0.
                intent.putExtra("id", filmList.get(position - 1).getMs_id());
                // m_id must hold a decimal integer here; it is set by the first successful cinema
                // load.
                intent.putExtra("dianying", Integer.parseInt(m_id));
                intent.putExtra("riqi", riqi_index);
                startActivity(intent);
            }
        });
    }


    /**
     * Open flags for the two popups. Both share the single GongJuUtils.popupWindow, so opening one
     * first closes the other.
     */
    private boolean ispinpaishow=false;
    private boolean isjulishow=false;
    private int pinpaiindex=0;
    private int paixuindex=0;
    private int index_page=1;
    private int index_size=10;
    /**
     * Sort code sent to the server: 0 sends none, 1 and 2 follow the order of julilist.
     */
    private int status=0;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.moviexq_pinpai:
                if(isjulishow){
                    GongJuUtils.popupWindow.dismiss();
                    isjulishow=false;
                }

                // Opening the brand menu resets the sort code, so the next request sends the brand
                // filter without a sort.
                status=0;
                // For short menus the bottom panel is stretched to the screen height minus 150
                // pixels. For example, on a 1920-pixel screen it becomes 1770 pixels tall.
                if(fenlei.size()<8){
                    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                    int height = wm.getDefaultDisplay().getHeight()-150;
                    ViewGroup.LayoutParams para1 = bottom.getLayoutParams();
                    para1.height = height;
                    bottom.setLayoutParams(para1);
                }

                if(ispinpaishow){
                    GongJuUtils.popupWindow.dismiss();
                    ispinpaishow=false;
                }else{
                    // paixupop builds the popup and sets the static paixu_view, paixulv and
                    // dianyingFenleiAdapter used below, so the listeners must be set after this
                    // call.
                    GongJuUtils.paixupop(this,findViewById(R.id.moviexq_xian),fenlei);

                    GongJuUtils.dianyingFenleiAdapter.changeSelected(pinpaiindex);

                    ispinpaishow=true;

                    // A tap outside the list area closes the popup without changing the filter.
                    GongJuUtils.paixu_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GongJuUtils.popupWindow.dismiss();
                            ispinpaishow=false;
                        }
                    });
                    GongJuUtils.paixulv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 ("全部") turns the brand filter off, because getMoviemsg
                            // sends ms_id only for a non-zero index.
                            pinpaiindex=position;
                            pinpaitv.setText(fenlei.get(position));
                            GongJuUtils.dianyingFenleiAdapter.changeSelected(position);
                            GongJuUtils.popupWindow.dismiss();
                            ispinpaishow=false;
                            // Both lists are cleared before the new request because handler code 1
                            // appends to allfilmList.
                            allfilmList.clear();
                            filmList.clear();

                            getMoviemsg();

                        }
                    });
                }

                break;
            case R.id.moviexq_paixu:
                if(ispinpaishow){
                    GongJuUtils.popupWindow.dismiss();
                    ispinpaishow=false;
                }
                if(julilist.size()<8){
                    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                    int height = wm.getDefaultDisplay().getHeight()-150;
                    ViewGroup.LayoutParams para2 = bottom.getLayoutParams();
                    para2.height = height;
                    bottom.setLayoutParams(para2);
                }

                if(isjulishow){
                    GongJuUtils.popupWindow.dismiss();
                    isjulishow=false;
                }else{
                    GongJuUtils.paixupop(this,findViewById(R.id.moviexq_xian),julilist);

                    GongJuUtils.dianyingFenleiAdapter.changeSelected(paixuindex);

                    isjulishow=true;

                    GongJuUtils.paixu_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GongJuUtils.popupWindow.dismiss();
                            isjulishow=false;
                        }
                    });
                    GongJuUtils.paixulv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            paixuindex=position;
                            paixutv.setText(julilist.get(position));
                            GongJuUtils.dianyingFenleiAdapter.changeSelected(position);
                            GongJuUtils.popupWindow.dismiss();
                            // Position 0 becomes status 1 and position 1 becomes status 2, so a
                            // chosen sort is never 0 and is always sent.
                            status=position+1;
                            isjulishow=false;

                            allfilmList.clear();
                            filmList.clear();

                            getMoviemsg();

                        }
                    });
                }

                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Loads the brand list for the filter menu. Status 1 leads to handler code 3, which builds the
     * menus; any other status leads to code 4, which does nothing. On network failure no message
     * is sent, so both menus stay empty.
     */
    private void getclass() {
        HttpUtils.post(context, "https://api.movies.example/index.php/home/movie/brandList1", new JSONObject(), new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
                movieclasslistBean = GsonUtils.JsonToBean(text, MovieclasslistBean.class);
                if (movieclasslistBean.getStatus() == 1) {

                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }

            @Override
            protected void onFailure(ResponseException e) {

            }
        });
    }

    /**
     * Creates the list adapter once on filmList, and later only notifies it, since filmList is
     * changed in place rather than replaced.
     */
    private void setAdapter() {

        if (adapter == null) {
            adapter = new CinemaListAdapter(filmList, context);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void setriqiadapter() {

        // A new adapter is built on each call so it holds the current riqilist object, which
        // handler code 1 replaces.
        riqiAdapter = new YingyuanRiqiAdapter(context, riqilist);

        riqiAdapter.setOnItemClickLitener(new YingyuanRiqiAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                riqiAdapter.changeSelected(position);

                // The chosen date becomes riqi_index, so the next filtered request and the ticket
                // screen use that day.
                riqi_index = riqilist.get(position);

                filmList.clear();

                // Re-filters showings already loaded for the chosen date without a new request.
                // For example, with showings dated A, B and A, picking A puts the first and third
                // into filmList.
                for (int i = 0; i < allfilmList.size(); i++) {
                    if (riqilist.get(position).equals(allfilmList.get(i).getDate())) {
                        filmList.add(allfilmList.get(i));
                    }
                }
                setAdapter();
            }
        });

        riqiview.setAdapter(riqiAdapter);
        riqiAdapter.notifyDataSetChanged();

    }

    /**
     * 获取电影详情
     */
    private void getMoviemsg() {
        // The loader is closed by handler codes 1 and 2 or by onFailure, so every result of this
        // request closes it.
        loadingDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("lng",lng);
            jsonObject.put("lat",lat);
            // The brand filter sends the selected date with fenleilsit at index pinpaiindex-1. For
            // example, a pinpaiindex of 2 sends the id of fenleilsit.get(1).
            if(pinpaiindex!=0){
                jsonObject.put("date",riqi_index);
                jsonObject.put("ms_id",fenleilsit.get(pinpaiindex-1).getId());
            }
            // A sort also sends the date, so sorted results cover only riqi_index; when both
            // filters are set, both write the same date key.
            if(status!=0){
                jsonObject.put("date",riqi_index);
                jsonObject.put("status",status);
            }
            // The city id comes from the ACache store under the key "city_id".
            jsonObject.put("city_id",aCache.getAsString("city_id"));
            Log.e("电影详情","jsonObject="+jsonObject);
            HttpUtils.post(context, "https://api.movies.example/index.php/home/Movie/cinemaList", jsonObject, new TextCallBack() {
                @Override
                protected void onSuccess(String text) {
                    Log.e("电影详情","text="+text);
                    cinemaListBean = GsonUtils.JsonToBean(text, CinemaListBean.class);
                    // Status 1 leads to code 1, which loads the data; any other status leads to
                    // code 2, which only closes the loader.
                    if (cinemaListBean.getStatus() == 1) {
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

}
