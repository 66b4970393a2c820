/*
 * Shows a popup with province, city and district lists and hands the chosen place name to an
 * Address callback. xianshi loads provinces from an asset, builds the popup once and reuses it on
 * later calls. Choosing a province fills the city list, and choosing a city either finishes or
 * fills the district list, depending on flag. Each level is filtered by its parent's ID from a
 * full JSON list, and the lower lists are cleared when a higher choice changes. The reported name
 * joins the chosen names, and the popup is dismissed after each report.
 */
package com.wh.tools;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wh.adapter.AreShengAdapter;
import com.wh.adapter.AreShiAdapter;
import com.wh.adapter.DiQuAdapter;
import com.wh.app.R;
import com.wh.bean.AreShengBean;
import com.wh.bean.AreShiBean;
import com.wh.bean.DiQuBean;
import com.wh.net.JsonTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCityUtil {
	/**
	 * Province rows parsed from province.json. Each xianshi call makes a new list.
	 */
	private List<AreShengBean> are_datas;
	private List<DiQuBean> diq_datas;
	private PopupWindow popare;
	private List<AreShiBean> shi_datas;
	private Activity contexts;
	private String province;
	private ListView sheng_lv, shi_lv, qu_lv;

	private View xianshiview;
	/**
	 * Set on each xianshi call; receives the chosen name.
	 */
	private Address chengshi;

	public interface Address{
		void onsuccess(String city);
		void onfail();
	}
	
	/**
	 * Names of the last chosen district and city, plus the combined text passed to onsuccess.
	 */
	String district, shi, city;

	/**
	 * A value of 1 stops at city level; any other value goes down to districts.
	 */
	private int flag = 0;

	public void xianshi(Activity context,int zhi, View view, Address address) {
		// Each call makes new lists, so rows from a previous popup are not appended to.
		are_datas = new ArrayList<>();
		shi_datas = new ArrayList<>();
		diq_datas = new ArrayList<>();

		contexts = context;
		chengshi = address;
		xianshiview = view;
		// The district list is shown or hidden on every call to match flag, which also sets the
		// click behaviour.
		flag = zhi;
		// Provinces must be loaded before getPopLeft binds adapters to are_datas.
		ChooseCityUtil.this.refresh1("province.json");
		getPopLeft();
		qu_lv.setVisibility(flag == 1 ? View.INVISIBLE : View.VISIBLE);
		popare.showAsDropDown(xianshiview);

	}

	/**
	 * Creates the popup on first use. Later calls rebind every list to new adapters over the new
	 * lists from xianshi, because the old adapters still hold the previous lists.
	 */
	private void getPopLeft() {
		if (popare != null) {
			popare.dismiss();
			sheng_lv.setAdapter(new AreShengAdapter(contexts, are_datas));
			shi_lv.setAdapter(new AreShiAdapter(contexts, shi_datas));
			qu_lv.setAdapter(new DiQuAdapter(contexts, diq_datas));
			popare.setAnimationStyle(-1);
		} else {
			initpopAre();
			popare.setAnimationStyle(-1);
		}
	}

	private void refresh1(String filename) {
		// Reads the whole asset as text. A parse error stops the loop and keeps the rows already
		// added.
		String json_data = JsonTools.getFromAssets(contexts, filename);
		try {
			JSONArray jsonArray = new JSONArray(json_data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				AreShengBean areShengBean = new AreShengBean();
				// Each object needs ProID, name, ProSort and ProRemark; a missing key throws and
				// ends parsing.
				areShengBean.setProID(jsonObject.getInt("ProID"));
				areShengBean.setName(jsonObject.getString("name"));
				areShengBean.setProSort(jsonObject.getInt("ProSort"));
				areShengBean.setProRemark(jsonObject.getString("ProRemark"));
				are_datas.add(areShengBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initpopAre() {
		View are_view = contexts.getLayoutInflater().inflate(R.layout.are_popup_layout,
				null, false);
		are_view.setFocusable(true);
		// The popup takes the full screen width and four fifths of its height. The last argument
		// makes it focusable, so the back key reaches the key listener.
		popare = new PopupWindow(are_view, ScreenUtils.getScreenW(contexts),
				ScreenUtils.getScreenH(contexts) * 4 / 5, true);

		popare.setFocusable(true);
		popare.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
		are_view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					popare.dismiss();
					flag = true;
				}
				return flag;
			}
		});
		// Touches that reach the root view dismiss the popup.
		are_view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				boolean flag = false;
				if (popare != null && popare.isShowing()) {
					popare.dismiss();
					flag = true;
				}
				return flag;
			}
		});

		sheng_lv = (ListView) are_view.findViewById(R.id.sheng_list);
		shi_lv = (ListView) are_view.findViewById(R.id.shi_list);
		qu_lv = (ListView) are_view.findViewById(R.id.qu_list);
		if (flag == 1) {
			qu_lv.setVisibility(View.INVISIBLE);
		}
		final AreShengAdapter areShengAdapter = new AreShengAdapter(contexts, are_datas);
		sheng_lv.setAdapter(areShengAdapter);
		sheng_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		sheng_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int proid = are_datas.get(position).getProID();
				province = are_datas.get(position).getName();
				AreShengAdapter ar = (AreShengAdapter) parent.getAdapter();
				// Tapping the province that is already selected does nothing, so its city list is
				// not reloaded.
				if (ar.getSelectedPosition() != position) {
					ar.setSelectedPosition(position);
					ar.notifyDataSetInvalidated();

					// The province name is saved before the city list loads, for use in the final
					// text.
					ChooseCityUtil.this.refresh2(proid);
				}
			}
		});
	}

	private void refresh2(int proId) {
		// Cities and districts of the old province are cleared, and the district adapter is
		// notified so the stale rows disappear at once.
		if (shi_datas != null)
			shi_datas.clear();
		if (diq_datas != null)
			diq_datas.clear();
		if (qu_lv.getAdapter() != null)
			((DiQuAdapter) qu_lv.getAdapter()).notifyDataSetChanged();
		// The full city list is parsed on every province change and filtered by ProID. A province
		// with no matching rows leaves the city list empty.
		String json_data = JsonTools.getAre(contexts);
		try {
			JSONArray jsonArray = new JSONArray(json_data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				AreShiBean list_bean = new AreShiBean();
				list_bean.setName(jsonObject.getString("name"));
				list_bean.setCityID(jsonObject.getInt("CityID"));
				list_bean.setProID(jsonObject.getInt("ProID"));
				list_bean.setCitySort(jsonObject.getInt("CitySort"));

				if (jsonObject.getInt("ProID") == proId) {
					shi_datas.add(
							new AreShiBean(jsonObject.getInt("CityID"), jsonObject.getInt("CitySort"),
									jsonObject.getString("name"), jsonObject.getInt("ProID")));

				}

			}
			AreShiAdapter areShiAdapter = new AreShiAdapter(contexts, shi_datas);
			shi_lv.setAdapter(areShiAdapter);
			shi_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The click listener is set again on each province change. It reads the shi_datas field,
		// so it sees the current list.
		shi_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// shi is updated even on a repeated tap, though nothing else happens then.
				int diqu_id = shi_datas.get(position).getCityID();
				shi = shi_datas.get(position).getName();
				AreShiAdapter ar = (AreShiAdapter) parent.getAdapter();
				if (ar.getSelectedPosition() != position) {
					ar.setSelectedPosition(position);
					ar.notifyDataSetInvalidated();
					// With flag 1 the city is final: province "A" and city "B" give "AB".
					if (flag == 1) {
						city = province + shi;
						chengshi.onsuccess(city);
						popare.dismiss();
					} else {
						ChooseCityUtil.this.refresh3(diqu_id);
					}

				}
			}
		});
	}

	private void refresh3(int cityId) {

		if (diq_datas != null)
			diq_datas.clear();
		// Districts are filtered by CityID from the full district list.
		String diqu_data = JsonTools.getDiq(contexts);
		try {
			JSONArray jsonArray = new JSONArray(diqu_data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				DiQuBean list_bean = new DiQuBean();
				list_bean.setCityID(jsonObject.getInt("CityID"));
				list_bean.setDisName(jsonObject.getString("DisName"));
				list_bean.setId(jsonObject.getInt("Id"));
				list_bean.setDisSort(jsonObject.getString("DisSort"));

				if (jsonObject.getInt("CityID") == cityId) {
					diq_datas.add(new DiQuBean(jsonObject.getInt("CityID"), jsonObject.getString("DisSort"),
							jsonObject.getInt("Id"), jsonObject.getString("DisName")));

				}

			}
			// A city with no districts ends the choice at city level, even when flag is not 1.
			if (diq_datas.size() == 0) {
				city = province + shi;
				chengshi.onsuccess(city);
				popare.dismiss();
			} else {
				DiQuAdapter areShiAdapter = new DiQuAdapter(contexts, diq_datas);
				qu_lv.setAdapter(areShiAdapter);
				qu_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		qu_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				qu_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				DiQuAdapter ar = (DiQuAdapter) parent.getAdapter();
				if (ar.getSelectedPosition() != position) {

					ar.setSelectedPosition(position);
					ar.notifyDataSetInvalidated();
					district = diq_datas.get(position).getDisName();
					// Names join without separators, so "A", "B" and "C" report "ABC".
					city = province + shi + district;
					chengshi.onsuccess(city);
					// The popup closes after reporting, and xianshi must be called again to make a
					// new choice.
					popare.dismiss();

				}
			}
		});
	}

}
