/*
 * Shows one topic page for the News item passed in the Intent extra "data", and closes at once if
 * that item is missing. The item's picture and resume fill a list header, and sendRequest asks
 * "special/detail" for the topic and its articles using the item's tid. Each successful reply
 * rebuilds cat_list, marks rows found in the has_read table, sets the share fields and then
 * creates or refreshes the adapter. setView and setNoNetwork switch between the list, a no-result
 * panel and a no-network panel. A broadcast receiver greys out an article once it is reported
 * read.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.ShareBaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.NetworkCallback;
import com.belriro.db.DBHelper;
import com.belriro.entity.Article;
import com.belriro.entity.News;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuantiActivity extends ShareBaseActivity implements NetworkCallback {
	
	/**
	 * Required input: its tid is the request id, and its subject, picture and resume build the
	 * toolbar title and header.
	 */
	private News news = null;
	/**
	 * Stays null until the first reply with code 0 and keeps its last value after later failures;
	 * setView copies its share fields only when it is set.
	 */
	private Article myArticle = null;
	private DisplayImageOptions options;
	private View include_noresult;
	private View include_nowifi;
	private View layout_err;
	private TextView load_tv_noresult;
	private Button load_btn_refresh_net;
	private Button load_btn_retry;
	private ListView lv_content;
	/**
	 * The one list shared by the adapter, the click handler, getHasRead and the receiver; it is
	 * cleared and refilled in place, so the adapter sees new rows after notifyDataSetChanged.
	 */
	public ArrayList<News> cat_list;
	private NewsAdapter adapter = null;
	private SwipeRefreshLayout refresh_header;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanti);
		// Registered before the null check, so it is also live when the activity finishes just
		// below; onDestroy unregisters it.
		registerReceiver(broadcastReceiver, new IntentFilter("com.belriro.exam.receiver.news_read"));
		
		initToolbar(this);
		
		options = SysUtils.imageOption();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("data") == true) {
				news = bundle.getParcelable("data");
			}
		}
		if (news == null) {
			finish();
			return;
		}
		
		setToolbarTitle(news.getSubject());
		
		layout_err = findViewById(R.id.layout_err);
		include_noresult = layout_err.findViewById(R.id.include_noresult);
		load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
		// The retry button stays hidden, so the no-network panel's refresh button and the swipe
		// gesture are the ways to reload.
		load_btn_retry.setVisibility(View.GONE);
		
		load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
		load_tv_noresult.setText("啊哦，翻山越岭都没有找到数据");
		load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds( 0,R.drawable.icon_no_result_melt, 0, 0);
		
		include_nowifi = layout_err.findViewById(R.id.include_nowifi);
		load_btn_refresh_net = (Button) include_nowifi.findViewById(R.id.load_btn_refresh_net);
		load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendRequest();
			}
		});
		
		cat_list = new ArrayList<News>();
		lv_content = (ListView)findViewById(R.id.lv_content);
		// Inflated with the list as parent but not attached, so it gets the list's layout params;
		// addHeaderView attaches it.
		RelativeLayout headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.zhuanti_header, lv_content, false);
		
		ImageView iv_header_pic = (ImageView)headerView.findViewById(R.id.imageView1);
		String url = news.getPic_url();
		if(!StringUtils.isEmpty(url)) {
			imageLoader.displayImage(url, iv_header_pic, options);
		} else {
			iv_header_pic.setVisibility(View.GONE);
		}
		TextView tv_header_resume = (TextView)headerView.findViewById(R.id.textView1);
		tv_header_resume.setText(news.getResume());
		
		lv_content.addHeaderView(headerView);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the header. With one header, tapping the first article gives
				// position 1 and pos 0; tapping the header gives -1, which the range check
				// ignores.
				int pos = position - lv_content.getHeaderViewsCount();
				if(pos >= 0 && pos < cat_list.size()) {
					News item = cat_list.get(pos);
					SysUtils.newsClick(ZhuantiActivity.this, item);
				}
			}
		});
		
		refresh_header = (SwipeRefreshLayout) findViewById(R.id.refresh_header);
		refresh_header.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);
		refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				sendRequest();
			}
		});
		
		// Posted to the layout's queue, so the spinner starts and the first load begins after
		// onCreate returns.
		refresh_header.post(new Runnable() {
			@Override
			public void run() {
				setRefreshing(true);
		        sendRequest();
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_ad, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_share) {
			doShare(this);  
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	private void setRefreshing(boolean refresh) {
		refresh_header.setRefreshing(refresh);
	}
	
	/**
	 * Called for the first load, on swipe-to-refresh and from the no-network refresh button; each
	 * call builds a new client.
	 */
	private void sendRequest() {
		MobileApiClient client = new MobileApiClient(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", news.getTid());

		client.setAutoNetworkError(false);
		client.sendNormalRequest("special/detail", params, new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject results, JSONObject data) throws JSONException {
				// The spinner stops before the code is checked, so it stops for every reply that
				// reaches this handler.
				setRefreshing(false);
				int code = results.getInt("code");
				// Negative codes show a network error, 0 rebuilds the list, and positive codes
				// keep the current rows but still re-check read state and refresh the views.
				if (code < 0) {
					setNoNetwork();
				} else if (code == 0) {
					JSONObject zhuantiJson = data.getJSONObject("special");
					myArticle = Article.fromJsonObject(zhuantiJson);
					
					// Cleared before the refill, so an empty or absent "articles" array leaves the
					// list empty and setView shows the no-result panel.
					cat_list.clear();
					JSONArray jsonArray = data.getJSONArray("articles");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							// Every field is read with optString/optInt, so one article missing
							// a key gets a default value instead of aborting the whole update.
							News item = new News(jsonObject.optInt("id"), jsonObject.optInt("setlink"), jsonObject.optInt("digest")
									, jsonObject.optString("title"), jsonObject.optString("linkUrl"), jsonObject.optString("coverUrl")
									, jsonObject.optString("resume"), jsonObject.optString("smartTimeFmt"));
							cat_list.add(item);
						}
					}
					// Read flags are applied before the adapter refresh, so read titles get the
					// hint color on the first draw.
					getHasRead(ZhuantiActivity.this);
					
					setView();
					updateAdapter();
				} else {
					getHasRead(ZhuantiActivity.this);
					setView();
					updateAdapter();
				}
			}
		});
	}
	
	
	/**
	 * The share fields are copied only when myArticle is set. Otherwise the list is shown if it
	 * has rows, and if it is empty the error layout is shown with only its no-result panel.
	 */
	private void setView() {
		if (myArticle != null) {
			shareTitle = myArticle.title;
			shareResume = myArticle.resume;
			sharePicUrl = myArticle.coverUrl;
			shareUrl = myArticle.shareUrl;
		}
		
		if (cat_list.size() < 1) {
			lv_content.setVisibility(View.GONE);
			include_nowifi.setVisibility(View.GONE);
			include_noresult.setVisibility(View.VISIBLE);
			layout_err.setVisibility(View.VISIBLE);
		}
		else {
			include_noresult.setVisibility(View.GONE);
			include_nowifi.setVisibility(View.GONE);
			layout_err.setVisibility(View.GONE);
			lv_content.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * With no rows loaded, the full no-network panel is shown, and it is skipped if already on
	 * screen; with rows loaded, the list stays visible and SysUtils.showNetworkError is called.
	 */
	private void setNoNetwork() {
		if (cat_list.size() < 1) {
			if (include_nowifi.isShown() == false) {
				lv_content.setVisibility(View.GONE);
				include_noresult.setVisibility(View.GONE);
				include_nowifi.setVisibility(View.VISIBLE);
				layout_err.setVisibility(View.VISIBLE);
			}
		}
		else {
			SysUtils.showNetworkError();
		}
	}
	
	
	/**
	 * Holds the row views found once at inflation and kept as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		public ImageView iv_thumbnail;
		public TextView tv_title;
		public TextView tv_time;
		public LinearLayout tv_zhuanti;
		public RelativeLayout rl_pic;
		public TextView tv_resume;
	}
	
	/**
	 * Reads cat_list directly, so count and rows always match the activity's list. Its image
	 * options show a placeholder while loading, cache in memory and on disk, and decode as
	 * RGB_565.
	 */
	public class NewsAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		private int colorNoRead = 0;
		private int colorHasRead = 0;
		
		public NewsAdapter() {
			inflater = LayoutInflater.from(ZhuantiActivity.this);
			
			// Both title colors are resolved once here rather than on every getView call.
			colorNoRead = getResources().getColor(R.color.text_color);
			colorHasRead = getResources().getColor(R.color.text_hint_color);
			
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_default)
	                .cacheInMemory(true)
	                .cacheOnDisk(true)
	                .considerExifParams(true)
	                .bitmapConfig(Bitmap.Config.RGB_565)
	                .build();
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
			// The id is just the position, since rows have no separate stable id here.
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				try {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.item_news, null);

					holder.iv_thumbnail = (ImageView) convertView.findViewById(R.id.iv_thumbnail);
					holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
					holder.tv_zhuanti = (LinearLayout) convertView.findViewById(R.id.tv_zhuanti);
					holder.rl_pic = (RelativeLayout)convertView.findViewById(R.id.rl_pic);
					convertView.setTag(holder);
				} catch (Exception e) {
				}
			} else {
				// A recycled row already carries its holder as its tag from the inflation branch
				// above.
				holder = (ViewHolder) convertView.getTag();
			}

			News item = cat_list.get(position);
			if (item != null) {
				holder.tv_title.setText(item.getSubject());
				// Both branches set a color because recycled rows would otherwise keep the
				// previous row's color.
				if(item.hasRead()) {
					holder.tv_title.setTextColor(colorHasRead);
				} else {
					holder.tv_title.setTextColor(colorNoRead);
				}
				
				// Rows without a picture get the placeholder explicitly, so a recycled row does
				// not show the last row's image.
				if (!StringUtils.isEmpty(item.getPic_url())) {
					imageLoader.displayImage(item.getPic_url(), holder.iv_thumbnail, options);
				}else{
					holder.iv_thumbnail.setImageResource(R.drawable.placeholder_default);
				}
				holder.tv_time.setText(item.getReleasetime());
				// A setlink value of 2 shows the tv_zhuanti marker, and every other value hides
				// it.
				if (item.getSetlink() == 2) {
					holder.tv_zhuanti.setVisibility(View.VISIBLE);
				} else {
					holder.tv_zhuanti.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}
	
	// Marks the listed items that are recorded in the has_read table as read.
	private boolean getHasRead(Context context) {
		boolean hasRead = false;
		if(cat_list.size() > 0) {
			DBHelper mHelper = DBHelper.getInstance(context);
			SQLiteDatabase mDB = null;
			try {
				mDB = mHelper.getWritableDatabase();
				Cursor cursor = null;
				for (int i = 0; i < cat_list.size(); i++) {
					News item = cat_list.get(i);
					// One query per article, matching rows with f_type 1 and the article's tid;
					// this only ever sets flags to true and never clears them.
					cursor = mDB.rawQuery("SELECT 1 FROM has_read WHERE f_type = 1 AND f_tid = " + item.getTid(), null);
					if (cursor.getCount() > 0) {
						item.setRead(true);
						cat_list.set(i, item);
						if (!hasRead) {
							hasRead = true;
						}
					}
					// Each cursor is closed inside the loop before the next query opens one.
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (mDB != null && mDB.isOpen()) {
					mDB.close();
				}
			}
		}
		// True if at least one article was marked; the callers here ignore the value.
		return hasRead;
	}
	
	private void updateAdapter() {
		// The first call wraps a new adapter in a fade-in animation adapter bound to the list;
		// later calls only notify, because the same cat_list instance is reused.
		if (adapter == null) {
			adapter = new NewsAdapter();
			AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
			animationAdapter.setAbsListView(lv_content);
			lv_content.setAdapter(animationAdapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Exceptions from unregistering are caught and dropped, so destruction goes on.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception ex) {
		}
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a "tid" extra greater than 0 is acted on, and a missing value reads as 0. Only
			// the first matching article is marked before the loop breaks.
			if (cat_list.size() > 0 && intent.hasExtra("tid") == true) {
				int tid = intent.getIntExtra("tid", 0);
				if(tid > 0) {
					News item;
					for (int i = 0; i < cat_list.size(); i++) {
						item = cat_list.get(i);
						if(item.getTid() == tid) {
							item.setRead(true);
							cat_list.set(i, item);
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	};
}
