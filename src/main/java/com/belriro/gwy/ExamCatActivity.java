/*
 * Lets the user pick one exam from a list fetched from the "xingce/exams" endpoint and hands the
 * choice back to the calling screen. onCreate wires the error panels, the list and the swipe
 * refresh, then posts a first load. loadData rebuilds cat_list from the response, and setView and
 * updateAdapter switch between the list and the empty panel. The adapter reads cat_list directly
 * and puts a check mark on the row whose id matches catId. Tapping a row calls doSelect, which
 * sends the choice to "xingce/setExam" and, only on code 0, updates catId, sets a RESULT_OK result
 * and leaves the screen.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.NewsCat;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamCatActivity extends BaseActivity {

	/**
	 * Stays null until the first response reaches updateAdapter; every later load reuses the same
	 * instance.
	 */
	private SchoolAdapter adapter = null;
	/**
	 * Id of the currently chosen exam, taken from the "catId" extra and 0 when that extra is
	 * absent; getView compares it as a string against each row's cid.
	 */
	private int catId = 0;
	/**
	 * Shared backing list: loadData rewrites it in place, while the adapter and the row click
	 * handler read it by position.
	 */
	public ArrayList<NewsCat> cat_list;

	private View layout_err;
	private View include_noresult;
	private Button load_btn_retry;
	private TextView load_tv_noresult;
	private View include_nowifi;
	private Button load_btn_refresh_net;
	private ListView lv_content;
	private SwipeRefreshLayout refresh_header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_exam_cat);
		initToolbar(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.containsKey("catId")) {
			catId = bundle.getInt("catId");
		}

		layout_err = this.findViewById(R.id.layout_err);

		include_noresult = layout_err.findViewById(R.id.include_noresult);
		load_btn_retry = (Button) layout_err
				.findViewById(R.id.load_btn_retry);
		// The empty panel offers no action here; only the no-network panel's refresh button is
		// wired.
		load_btn_retry.setVisibility(View.GONE);
		load_tv_noresult = (TextView) layout_err
				.findViewById(R.id.load_tv_noresult);
		load_tv_noresult.setText("啊哦，翻山越岭都没有找到数据");
		load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.icon_no_result_melt,0,0);

		include_nowifi = layout_err
				.findViewById(R.id.include_nowifi);
		load_btn_refresh_net = (Button) include_nowifi
				.findViewById(R.id.load_btn_refresh_net);
		load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the same way as the first load and the pull-to-refresh gesture.
				loadFirst();
			}

		});

		cat_list = new ArrayList<NewsCat>();

		lv_content = (ListView) findViewById(R.id.lv_content);
		lv_content
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// ListView positions include header views, so they are subtracted to index
						// cat_list; with one header, position 3 maps to cat_list[2]. A tap on a
						// header gives a negative seq and fails the bounds check.
						int seq = position
								- lv_content.getHeaderViewsCount();
						if (seq >= 0 && seq < cat_list.size()) {

							NewsCat news = cat_list.get(seq);
							doSelect(news.getCid(), news.getTitle());
						}
					}
				});

		refresh_header = (SwipeRefreshLayout) this
				.findViewById(R.id.refresh_header);
		refresh_header.setColorSchemeResources(R.color.ptr_red,
				R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);
		refresh_header
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadData();
					}
				});
		// Posting defers the spinner and the first request until the view has been laid out.
		refresh_header.post(new Runnable() {
			@Override
			public void run() {
				setRefreshing(true);
				loadFirst();
			}
		});

	}

	private void loadFirst() {
		loadData();
	}

	private void setRefreshing(boolean flag) {
		refresh_header.setRefreshing(flag);
	}

	private void loadData() {

		// The request carries no parameters; everything after it happens in the response handler,
		// which first stops the spinner.
		MobileApiClient client = new MobileApiClient(ExamCatActivity.this);
		Map<String, Object> params = new HashMap<String, Object>();
		client.sendNormalRequest("xingce/exams", params,
				new MobileApiListener() {

					@Override
					public void handleResponse(JSONObject jsonObject,
							JSONObject data) throws JSONException {
						setRefreshing(false);

						int code = jsonObject.getInt("code");
						// A negative code returns early without touching the list. With nothing
						// listed yet it shows the no-network panel; otherwise the previous contents
						// stay on screen.
						if (code < 0) {
							if (cat_list.size() < 1) {
								setNoNetwork();
							}
							return;
						}
						// Only code 0 replaces the list; a positive nonzero code leaves cat_list
						// as it was but still reaches setView and updateAdapter.
						if (code == 0) {
							// Cleared before parsing, so a code-0 response with an empty "exams"
							// array leaves the list empty and setView shows the no-result panel.
							cat_list.clear();
							JSONArray exams = data.getJSONArray("exams");
							if (exams != null && exams.length() > 0) {

								for (int i = 0; i < exams.length(); i++) {
									JSONObject exam = exams.optJSONObject(i);
									NewsCat cat = new NewsCat();
									// getString throws JSONException if "id" or "name" is absent,
									// leaving the items already added and skipping setView and
									// updateAdapter.
									cat.setCid(exam.getString("id"));
									cat.setTitle(exam.getString("name"));
									cat_list.add(cat);
								}

							}
						}
						setView();
						updateAdapter();

					}
				});
	}

	/**
	 * The first call wraps the adapter in AlphaInAnimationAdapter so rows fade in; later calls
	 * only notify, since the adapter reads cat_list live.
	 */
	private void updateAdapter() {
		if (adapter == null) {
			adapter = new SchoolAdapter();
			AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(
					adapter);
			animAdapter.setAbsListView(lv_content);
			lv_content.setAdapter(animAdapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Chooses between the list and the no-result panel purely on cat_list size; both branches hide
	 * the no-network panel.
	 */
	private void setView() {
		if (cat_list.size() < 1) {
			lv_content.setVisibility(View.GONE);
			include_nowifi.setVisibility(View.GONE);
			include_noresult.setVisibility(View.VISIBLE);
			layout_err.setVisibility(View.VISIBLE);
		} else {
			include_noresult.setVisibility(View.GONE);
			include_nowifi.setVisibility(View.GONE);
			layout_err.setVisibility(View.GONE);
			lv_content.setVisibility(View.VISIBLE);
		}
	}

	private void setNoNetwork() {
		// The isShown guard skips the switch when the no-network panel is already visible.
		if (!include_nowifi.isShown()) {
			lv_content.setVisibility(View.GONE);
			include_noresult.setVisibility(View.GONE);
			include_nowifi.setVisibility(View.VISIBLE);
			layout_err.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads cat_list by position without copying it, so any change to the list must be followed by
	 * notifyDataSetChanged.
	 */
	public class SchoolAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private DisplayImageOptions options;

		public SchoolAdapter() {
			inflater = LayoutInflater.from(ExamCatActivity.this);
			options = SysUtils.imageOption();
		}

		@Override
		public int getCount() {
			return cat_list.size();
		}

		@Override
		public Object getItem(int position) {
			return cat_list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its views cached in a ViewHolder tag only when no recycled
			// view is supplied.
			if (convertView == null) {
				holder = new ViewHolder();
				try {
					convertView = inflater
							.inflate(R.layout.item_exam_cat, null);
					holder.area_name = (TextView) convertView
							.findViewById(R.id.area_name);
					holder.iv_check = (ImageView) convertView.findViewById(R.id.imageView1);
					convertView.setTag(holder);
				} catch (Exception e) {
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			NewsCat bean = cat_list.get(position);
			if (bean != null) {
				holder.area_name.setText(bean.getTitle());
				// The comparison is between strings: catId 12 becomes "12". The else branch is
				// needed because a recycled row may still show another row's check mark.
				if (bean.getCid().equals(String.valueOf(catId))) {
					holder.iv_check.setVisibility(View.VISIBLE);
				}else{
					holder.iv_check.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Sends the chosen id as examId; the loading indicator is shown after sending and hidden as
	 * soon as any response arrives.
	 */
	private void doSelect(String cid, final String title) {
		MobileApiClient client = new MobileApiClient(ExamCatActivity.this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("examId", cid);

		client.sendNormalRequest("xingce/setExam", params,
				new MobileApiListener() {

					@Override
					public void handleResponse(JSONObject jsonObject,
							JSONObject data) throws JSONException {
						hideLoading();
						int code = jsonObject.getInt("code");
						if (code == 0) {
							// catId changes only after the server accepts the choice; the list
							// then redraws so the check mark moves to the new row.
							catId = Integer.parseInt(cid);
							adapter.notifyDataSetChanged();

							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putInt("catId", catId);
							bundle.putString("catTitle", title);
							intent.putExtras(bundle);
							// The caller receives catId and catTitle with RESULT_OK, and
							// onBackPressed then leaves this screen.
							setResult(RESULT_OK, intent);
							onBackPressed();
						}
					}
				});
		showLoading(ExamCatActivity.this);
	}

	static class ViewHolder {
		public TextView area_name;
		public ImageView iv_check;
	}

}
