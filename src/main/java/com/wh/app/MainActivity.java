/*
 * Runs the main screen as a bottom tab bar whose tabs swap fragments inside `main_framelayout`.
 * Every tab click goes to `setChooseView`. In one transaction, `setChooseView` calls `dianji` to
 * hide each fragment already created, greys all tabs, highlights the chosen one, and then either
 * adds its fragment under a tag on first use or shows the existing one. When the activity is
 * recreated, `onCreate` fetches the fragments by those same tags so they are reused. The back key
 * asks for confirmation before finishing.
 */
package com.wh.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wh.bendish.IndextwoFragment;
import com.wh.dingdan.IndexfourFragment;
import com.wh.fujin.FujinFragment;
import com.wh.gerenzx.IndexFragment;
import com.wh.gerenzx.IndexMyFragment;
import com.wh.legou.IndexthreeFragment;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

	private FrameLayout framelayout;
	private ImageView oneimg, twoimg, threeimg, fourimg, fiveimg, fujinimg;
	private LinearLayout oneline, twoline, threeline, fourline, fiveline, fujinline;
	private TextView onetext, twotext, threetext, fourtext, fivetext, fujintext;

	private IndexFragment onefragment;
	private IndextwoFragment twofragment;
	private IndexthreeFragment threefragment;
	private IndexfourFragment fourfragment;
	private IndexMyFragment myfragment;
	private FujinFragment fujinFragment;
	private FragmentManager manager;

	/**
	 * Set in `onCreate` and cleared in `onDestroy` only if it still points at the instance being
	 * destroyed. This way, an older instance being destroyed late cannot null out a newer one.
	 */
	public static MainActivity mainActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mainActivity = this;
		// After recreation, the `FragmentManager` already holds the tagged fragments. Without
		// these lookups the fields would be null, and `setChooseView` would add a second,
		// overlapping copy. The tags must match those used in `setChooseView`.
		if (savedInstanceState != null) {
			manager = getSupportFragmentManager();
			twofragment = (IndextwoFragment) manager.findFragmentByTag("two");
			threefragment = (IndexthreeFragment) manager.findFragmentByTag("three");
			fourfragment = (IndexfourFragment) manager.findFragmentByTag("four");
			myfragment = (IndexMyFragment) manager.findFragmentByTag("five");
			fujinFragment = (FujinFragment) manager.findFragmentByTag("fujin");
		}
		// `initView` must run first because `initListener` attaches to the views it finds;
		// `initView` also opens the default tab.
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mainActivity == this) {
			mainActivity = null;
		}
	}

	private void initView() {
		framelayout = (FrameLayout) findViewById(R.id.main_framelayout);
		twoline = (LinearLayout) findViewById(R.id.main_two);
		threeline = (LinearLayout) findViewById(R.id.main_three);
		fourline = (LinearLayout) findViewById(R.id.main_four);
		fiveline = (LinearLayout) findViewById(R.id.main_five);
		fujinline = (LinearLayout) findViewById(R.id.main_fujind);
		twoimg = (ImageView) findViewById(R.id.main_twoimg);
		threeimg = (ImageView) findViewById(R.id.main_threeimg);
		fourimg = (ImageView) findViewById(R.id.main_fourimg);
		fiveimg = (ImageView) findViewById(R.id.main_fiveimg);
		fujinimg = (ImageView) findViewById(R.id.main_fujindimg);
		twotext = (TextView) findViewById(R.id.main_twotext);
		threetext = (TextView) findViewById(R.id.main_threetext);
		fourtext = (TextView) findViewById(R.id.main_fourtext);
		fivetext = (TextView) findViewById(R.id.main_fivetext);
		fujintext = (TextView) findViewById(R.id.main_fujindtext);
		// Tab 2 is selected on every launch and every recreation.
		setChooseView(2);
	}

	private void initListener() {
		twoline.setOnClickListener(this);
		threeline.setOnClickListener(this);
		fourline.setOnClickListener(this);
		fiveline.setOnClickListener(this);
		fujinline.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_two:
			setChooseView(2);
			break;
		case R.id.main_fujind:
			setChooseView(6);
			break;
		case R.id.main_three:
			setChooseView(3);
			break;
		case R.id.main_four:
			setChooseView(4);
			break;
		case R.id.main_five:
			setChooseView(5);
			break;
		}
	}

	/**
	 * Handles indexes 2 to 6, with 6 meaning the `fujin` tab. Any other index hides everything and
	 * greys every tab, leaving the container empty. For example, a first tap on tab 3 while only
	 * tab 2 exists hides two, adds three under tag "three", and commits.
	 */
	private void setChooseView(int index) {
		manager = getSupportFragmentManager();
		FragmentTransaction fragmenttra = manager.beginTransaction();
		// The hides are queued before the add or show in the same transaction, so after the commit
		// only the chosen fragment is visible.
		dianji(fragmenttra);
		twotext.setTextColor(getResources().getColor(R.color.huise));
		threetext.setTextColor(getResources().getColor(R.color.huise));
		fourtext.setTextColor(getResources().getColor(R.color.huise));
		fivetext.setTextColor(getResources().getColor(R.color.huise));
		fujintext.setTextColor(getResources().getColor(R.color.huise));
		twoimg.setImageResource(R.mipmap.bendih);
		threeimg.setImageResource(R.mipmap.legouh);
		fourimg.setImageResource(R.mipmap.dingdanh);
		fiveimg.setImageResource(R.mipmap.gerenh);
		fujinimg.setImageResource(R.mipmap.sy_fujinw);
		switch (index) {
		case 2:
			twotext.setTextColor(getResources().getColor(R.color.zhuse));
			twoimg.setImageResource(R.mipmap.bendix);
			if (twofragment == null) {
				twofragment = new IndextwoFragment();
				fragmenttra.add(R.id.main_framelayout, twofragment, "two");
			} else {
				fragmenttra.show(twofragment);
			}
			break;
		case 3:
			threetext.setTextColor(getResources().getColor(R.color.zhuse));
			threeimg.setImageResource(R.mipmap.legoux);
			if (threefragment == null) {
				threefragment = new IndexthreeFragment();
				fragmenttra.add(R.id.main_framelayout, threefragment, "three");
			} else {
				fragmenttra.show(threefragment);
			}
			break;
		case 4:
			fourtext.setTextColor(getResources().getColor(R.color.zhuse));
			fourimg.setImageResource(R.mipmap.dingdanx);
			if (fourfragment == null) {
				fourfragment = new IndexfourFragment();
				fragmenttra.add(R.id.main_framelayout, fourfragment, "four");
			} else {
				fragmenttra.show(fourfragment);
			}
			break;
		case 5:
			fivetext.setTextColor(getResources().getColor(R.color.zhuse));
			fiveimg.setImageResource(R.mipmap.gerenx);
			if (myfragment == null) {
				myfragment = new IndexMyFragment();
				fragmenttra.add(R.id.main_framelayout, myfragment, "five");
			} else {
				fragmenttra.show(myfragment);
			}
			break;
		case 6:
			fujintext.setTextColor(getResources().getColor(R.color.zhuse));
			fujinimg.setImageResource(R.mipmap.sy_fujinx);
			if (fujinFragment == null) {
				fujinFragment = new FujinFragment();
				fragmenttra.add(R.id.main_framelayout, fujinFragment, "fujin");
			} else {
				fragmenttra.show(fujinFragment);
			}
			break;
		}
		fragmenttra.commit();
	}

	/**
	 * A null field means that tab's fragment was never created (or not found after recreation), so
	 * there is nothing to hide.
	 */
	private void dianji(FragmentTransaction transaction) {
		if (twofragment != null) {
			transaction.hide(twofragment);
		}
		if (threefragment != null) {
			transaction.hide(threefragment);
		}
		if (fourfragment != null) {
			transaction.hide(fourfragment);
		}
		if (myfragment != null) {
			transaction.hide(myfragment);
		}
		if (fujinFragment != null) {
			transaction.hide(fujinFragment);
		}
	}

	/**
	 * Shared by both dialog buttons: the positive button finishes the activity and the negative
	 * one does nothing, leaving the dialog to close.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() { // 监听确认

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE: // "确认"按钮退出程序
				finish();
				break;
			case AlertDialog.BUTTON_NEGATIVE: // "取消"第二个按钮取消对话框
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returning true for the back key consumes it, so the activity does not close until "确定" is
	 * chosen in the dialog. Every other key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog isExit = new AlertDialog.Builder(this).create();
			isExit.setTitle("系统提示");
			isExit.setMessage("确定要退出吗");
			isExit.setButton("确定", listener);
			isExit.setButton2("取消", listener);
			isExit.show();
			flag = true;
		}
		return flag;
	}

	
}
