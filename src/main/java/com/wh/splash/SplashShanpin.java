/*
 * Chooses between two launch screens based on a stored FIRSTStart flag. On a first start it hides
 * the single image and the countdown, loads a type-4 banner list into a RollPagerView, and opens
 * MainActivity from a tap on the last slide, or at once when that request fails or returns a
 * status other than 1. Otherwise it starts a five-second TimeCount that opens MainActivity unless
 * a skip click came first, then loads a type-5 list and shows its first picture in img. Status-1
 * replies reach the UI through the handler's what-3 message, which fills bannerlist and sets flag.
 */
package com.wh.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wh.app.MainActivity;
import com.wh.app.R;
import com.wh.bean.BannerBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashShanpin extends FragmentActivity implements View.OnClickListener {

  /**
   * Name of the preferences file that isFirstStart reads.
   */
  private static final String SHARE_APP_TAG = "app_run_status";
  private Context context;

  private int currIndex = 0;// 当前页卡编号

  private ImageView img, xian;
  private LinearLayout one, two, three, four, di, timelin;
  private TextView time, timetex;
  private BannerBean bannerBean;
  /**
   * Stays 0 until the handler has copied the banner data, and the img tap handler does nothing
   * while it is 0.
   */
  private int flag = 0;
  private List<BannerBean.DataBean> bannerlist;
  private RollPagerView banner;
  private ArrayList<Fragment> fragmentsList;
  private TimeCount times;
  private TimeCount shijian;
  /**
   * Is 1 for the first-start slideshow and 0 for the countdown with a single image; it is set in
   * onCreate and read by the handler.
   */
  private int launchMode;


  /**
   * Created when the activity is constructed, so it runs on the main thread; network callbacks
   * post what 3 here after bannerBean holds a status-1 reply, and only what 3 is handled.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {

        case 3:
          // Copies every entry into bannerlist, the same list object the slide adapter and the
          // last-slide check use.
          for (int i = 0; i < bannerBean.getData().size(); i++) {
            bannerlist.add(bannerBean.getData().get(i));
          }
          flag = 1;
          String is = bannerBean.getData().get(0).getPic();
          // In countdown mode the first entry's picture goes into img after a 1500 ms pause on
          // this thread. The slide adapter is set in both modes.
          if (launchMode == 0) {
            try {
              Thread.currentThread().sleep(1500);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            ImageLoader.getInstance().displayImage(is, img);
          }
          banner.setAdapter(new MyPagerAdapter(bannerlist));
          break;
      }
    }
  };

  /**
   * Any skip click in onClick sets this to 0, so the countdown's onFinish does not open
   * MainActivity a second time.
   */
  int i = 1;

  /**
   * Countdown that writes the whole seconds left into time and, when it ends, opens MainActivity
   * unless a skip click already did.
   */
  class TimeCount extends CountDownTimer {

    public TimeCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
    }

    @Override
    public void onFinish() {// 计时完毕时触发
      if (i == 1) {
        Intent mainIntent = new Intent(context,
            MainActivity.class);
        startActivity(mainIntent);
        finish();
      }


    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
      // Each tick turns click handling off on the seconds label, after initData's
      // setOnClickListener had turned it on.
      time.setClickable(false);
      // Integer division drops the fraction, so for example 4999 ms left shows 4秒.
      time.setText((millisUntilFinished / 1000) + "秒");
    }
  }


  @Override
  protected void onCreate(Bundle arg0) {
    setContentView(R.layout.splash_shanpin);
    context = this;
    touming();
    img = findViewById(R.id.yindao_img);
    time = findViewById(R.id.yinddao_time);
    timetex = findViewById(R.id.yindao_tex);
    timelin = findViewById(R.id.yindao_lin);
    xian = findViewById(R.id.yindaoxian);
    banner = findViewById(R.id.yindaoyi);

    bannerlist = new ArrayList<>();
    fragmentsList = new ArrayList<Fragment>();
    // The slideshow path starts no timer, so times stays null there. It leaves only through
    // getbanner2's outcome or a tap on the last slide.
    if (isFirstStart(context)) {// 第一次启动
      launchMode = 1;
      // Sets 400000 ms, which is 400 s, between automatic page turns.
      banner.setPlayDelay(400000);
      banner.setVisibility(View.VISIBLE);
      getbanner2();
      timetex.setVisibility(View.GONE);
      banner.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          return false;
        }
      });
      banner.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
          // Only the final slide leaves: with 3 banners, position 2 opens MainActivity, while
          // positions 0 and 1 do nothing.
          if (position == bannerlist.size() - 1) {
            //跳转 最后一张
            Intent mainIntent = new Intent(context, MainActivity.class);
            startActivity(mainIntent);
            finish();
          }
        }
      });
      img.setVisibility(View.GONE);
      timelin.setVisibility(View.GONE);

    } else { // 不是第一次启动

      launchMode = 0;
      banner.setVisibility(View.GONE);
      img.setVisibility(View.VISIBLE);

      // Set to 5000 ms total with 1000 ms ticks and started before the banner request, so the
      // screen still leaves after five seconds if that request fails.
      times = new TimeCount(5000, 1000);// 5秒倒计时的监听类
      times.start();//启动监听类
      getbanner1();
    }
    initData();
    img.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // bannerBean can still be null before the handler sets flag, so early taps are ignored.
        // After that, a non-empty first url opens MainActivity and then the web page on top, and
        // cancels the countdown so onFinish never fires.
        if (flag != 0) {
          Log.e("asdasdasdass", bannerBean.getData().get(0).getUrl());
          if (!"".equals(bannerBean.getData().get(0).getUrl())) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            startActivity(mainIntent);
            finish();
            Intent intent = new Intent(context, YingdaoWebActivity.class);
            intent.putExtra("web", bannerBean.getData().get(0).getUrl());
            startActivity(intent);
            times.cancel();
          }
        }
      }
    });
    super.onCreate(arg0);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // times is created only in countdown mode, hence the null check.
    if (times != null) {
      times.cancel();
    }
  }

  private void initData() {
    // All three skip views share onClick, which sets i to 0 before it leaves.
    time.setOnClickListener(this);
    timelin.setOnClickListener(this);
    timetex.setOnClickListener(this);
  }


  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.yindao_lin:
        i = 0;
        intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
        break;
      case R.id.yinddao_time:
        i = 0;
        time.clearFocus();
        intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
        break;
      case R.id.yindao_tex:
        i = 0;
        intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
        break;
      default:
        break;
    }
  }

  // 设置状态栏透明化
  private void touming() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

  }


  public static boolean isFirstStart(Context context) {
    SharedPreferences preferences = context
        .getSharedPreferences(SHARE_APP_TAG, Activity.MODE_PRIVATE);
    // Defaults to true when the preferences file has no FIRSTStart entry, so a fresh install takes
    // the slideshow path.
    Boolean isFirst = preferences.getBoolean("FIRSTStart", true);
    return isFirst;
  }

  /**
   * Builds one full-size FIT_XY ImageView per entry and loads that entry's pic into it through
   * ImageLoader. The count follows the list it was given, which the handler passes as bannerlist.
   */
  class MyPagerAdapter extends StaticPagerAdapter {

    List<BannerBean.DataBean> image;

    public MyPagerAdapter(List<BannerBean.DataBean> image) {
      this.image = image;
    }

    @Override
    public View getView(ViewGroup container, int position) {
      ImageView imageView = new ImageView(container.getContext());
      ImageLoader.getInstance().displayImage(image.get(position).getPic(), imageView);
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      return imageView;
    }

    @Override
    public int getCount() {
      return image.size();
    }
  }

  private void getbanner1() {
    JSONObject jsonObject = new JSONObject();
    try {
      // The countdown path asks for banner type 5 with an empty city_id.
      jsonObject.put("type", "5");
      jsonObject.put("city_id", "");
      HttpUtils.post(context, "https://www.api.example/index.php/Home/Banner/bannerlist",
          jsonObject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
              Log.e("indextwo", text);
              bannerBean = GsonUtils.JsonToBean(text, BannerBean.class);
              if (bannerBean.getStatus() == 1) {
                Message msg = new Message();
                msg.what = 3;
                // xian is hidden only on this path, and only once a status-1 reply arrives.
                xian.setVisibility(View.GONE);
                handler.sendMessage(msg);
              } else {
                //暂无数据
                Message msg = new Message();
                msg.what = 4;
                handler.sendMessage(msg);
              }

            }

            // Failures are left to the countdown that is already running, which still opens
            // MainActivity.
            @Override
            protected void onFailure(ResponseException exception) {

            }
          });

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }


  private void getbanner2() {
    JSONObject jsonObject = new JSONObject();
    try {
      // The first-start path asks for type 4. Because no timer runs on this path, a non-1 status
      // or a failure opens MainActivity directly.
      jsonObject.put("type", "4");
      jsonObject.put("city_id", "");
      HttpUtils.post(context, "https://www.api.example/index.php/Home/Banner/bannerlist",
          jsonObject, new TextCallBack() {
            @Override
            protected void onSuccess(String text) {
              Log.e("indextwo", text);
              bannerBean = GsonUtils.JsonToBean(text, BannerBean.class);
              if (bannerBean.getStatus() == 1) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
              } else {
                //暂无数据
                Message msg = new Message();
                msg.what = 4;
                handler.sendMessage(msg);
                Intent mainIntent = new Intent(context, MainActivity.class);
                startActivity(mainIntent);
                finish();
              }

            }

            @Override
            protected void onFailure(ResponseException exception) {
              Intent mainIntent = new Intent(context, MainActivity.class);
              startActivity(mainIntent);
              finish();
            }
          });

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

}
