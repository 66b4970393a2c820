/*
 * Shows a pull-to-refresh list of every movie returned by a remote movie-list endpoint. initView
 * binds the views, and initData creates the shared list before starting the first load.
 * initListener wires the back button and the pull gesture, and the pull runs the same load.
 * getmovielist posts a request, parses the reply into movieListBean and sends message 1 or 2 to
 * the handler. The handler ends the refresh and the dialog, and for message 1 it refills
 * movielistimg and updates the adapter.
 */
package com.wh.dianying;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wh.adapter.AllmovieAdapter;
import com.wh.app.BaseActivity;
import com.wh.app.MyApplication;
import com.wh.app.R;
import com.wh.bean.MovieListBean;
import com.wh.net.GsonUtils;
import com.wh.net.HttpUtils;
import com.wh.net.TextCallBack;
import com.wh.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 全部电影
 * 
 */
public class AllmovieActivity extends BaseActivity {

	private LinearLayout back;
	private TextView title;
	private AllmovieAdapter adapter;
	private Context context;
	private Intent intent;
	private LoadingDialog loadingDialog;
	private PullToRefreshListView listimg;
	/**
	 * Created once in initData and handed to the adapter on the first successful load, so later
	 * loads refill this same instance instead of replacing it.
	 */
	private List<MovieListBean.DataEntity> movielistimg;
	private MovieListBean movieListBean;

	/**
	 * Built with no Looper, so it runs on the thread that created the activity; message 1 reads
	 * movieListBean, which the network callback fills just before sending.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				listimg.onRefreshComplete();
				loadingDialog.dismiss();
				List<MovieListBean.DataEntity> data = movieListBean.getData();
				// A reload replaces the movies shown only once its answer is in.
				movielistimg.clear();
				for (MovieListBean.DataEntity dataEntity : data) {
					movielistimg.add(dataEntity);
				}
				setHengAdapter();
				break;
			case 2:
				listimg.onRefreshComplete();
				loadingDialog.dismiss();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_allmovie);
		context = this;
		loadingDialog = new LoadingDialog(context);
		back = (LinearLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("全部电影");
		listimg = (PullToRefreshListView) findViewById(R.id.allmovie_listview);
	}

	@Override
	protected void initData() {
		MyApplication.addActivit(this);
		movielistimg = new ArrayList<MovieListBean.DataEntity>();
		getmovielist();
	}

	@Override
	protected void initListener() {
		back.setOnClickListener(this);
		listimg.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getmovielist();
			}

		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * The first call builds the adapter over movielistimg; later calls only notify it, which
	 * relies on the list having been changed in place.
	 */
	private void setHengAdapter() {
		if (adapter == null) {
			adapter = new AllmovieAdapter(context, movielistimg);
			listimg.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 获取电影列表
	 */
	private void getmovielist() {
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		// The request body is an empty JSON object, and every load, including each pull, shows the
		// loading dialog first.
		HttpUtils.post(context, "https://www.movies.example/Home/Movie/movielist", jsonObject,
				new TextCallBack() {
					@Override
					protected void onSuccess(String text) {
						movieListBean = GsonUtils.JsonToBean(text,
								MovieListBean.class);
						// Only status 1 fills the list; any other status just stops the refresh
						// and the dialog, leaving the list as it was.
						if (movieListBean.getStatus() == 1) {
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
					protected void onFailure(TextCallBack.ResponseException e) {
						// A failed request leaves the current list unchanged and only stops the
						// refresh and the dialog.
						listimg.onRefreshComplete();
						loadingDialog.dismiss();

					}

				});

	}
}
