/*
 * Shows an exam's answer sheet as a five-column grid of questions grouped by chapter, and lets the
 * user submit the answers. onCreate reads the exercise, mode, category id, optional start time and
 * map of marked questions from the intent extras. It reads the flat question list as a JSON string
 * from ConfigManager and clears that stored string once it has been read. initView hands the
 * questions out to the chapters in order and passes them to SheetEntityAdapter. doSubmit posts
 * every answer and the elapsed time. On code 0 it opens the result screen, sets this activity's
 * result, posts events and finishes.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.adapter.SectionedSpanSizeLookup;
import com.belriro.common.adapter.SheetEntityAdapter;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseChapter;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.SerializableMap;
import com.belriro.entity.UpdateTreeBean;
import com.belriro.gwy.dialogs.LikeIosDialog;
import com.belriro.util.CateBeanSaveUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 答题卡界面
 */
public class SheetActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private SheetEntityAdapter mAdapter;

    /**
     * initView reads this without a null check, so callers must pass the "exercise" extra.
     */
    private Exercise myExercise = null;
    private TextView headerTitle;
    private ImageView back_iv;
    private TextView tv_title;
	private RelativeLayout rl_submit;
	private RelativeLayout rl_submit_bar;
	CountdownView mCountdownView;
	/**
	 * This value is passed on to the result screen. A value of 1 also makes a successful submit
	 * delete the cached category id and post a tree update.
	 */
	private int type;
	/**
	 * This list is flat and in chapter order, and initView consumes it through a running cursor.
	 * doSubmit sends it by position.
	 */
	protected ArrayList<ExerciseTimu> timuList = new ArrayList<ExerciseTimu>();
	private long currentTime;
	private int mCateId;
	/**
	 * This is true when no "currentTime" extra arrived, which marks a sheet opened without a
	 * running attempt. In that case the chronometer is hidden.
	 */
	private boolean doneShiti;
	/**
	 * This mirrors whether the chronometer is counting, and the pause button flips it on each tap.
	 */
	boolean isTimeActive;
	Chronometer chron_view;
	private ImageView header_left_iv2;//暂停按钮
	/**
	 * This maps question id to its marked flag. It is copied from the "map" extra, applied to the
	 * matching questions in initView and forwarded to the result screen after submit.
	 */
	private Map<Integer, Boolean> biaojiMap=new HashMap<Integer, Boolean>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheet);

        setTintColor(this, 3);
        
        headerTitle = (TextView) findViewById(R.id.header_title);
        headerTitle.setText("答题卡");
        back_iv = (ImageView) findViewById(R.id.back_iv);
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SheetActivity.this.finish();
			}
		});
		
		mCountdownView = (CountdownView) findViewById(R.id.header_time);
		// The countdown view stays hidden, and elapsed time comes from the chronometer instead.
		mCountdownView.setVisibility(View.GONE);
        chron_view=(Chronometer)findViewById(R.id.chron_view);
		chron_view.setVisibility(View.VISIBLE);
		header_left_iv2 = (ImageView) findViewById(R.id.header_left_iv2);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("exercise")) {
                myExercise = extras.getParcelable("exercise");
            }
            // The question list travels through ConfigManager rather than the intent. Because the
            // stored string is blanked afterwards, it is consumed only once.
            if (!TextUtils.isEmpty(ConfigManager.instance().getTimuList())) {
				String listStr=ConfigManager.instance().getTimuList();
				LogUtils.LOGE("TAG", listStr);
				if (listStr!=null) {
	        		JSONArray jsonArray;
					 try {
						jsonArray = new JSONArray(listStr);
						for (int j = 0; j < jsonArray.length(); j++) {
							// Each array element is parsed on its own with Gson. If a
							// JSONException occurs, the loop stops and the items parsed so far
							// stay in timuList.
							ExerciseTimu listItem=new Gson().fromJson(jsonArray.optString(j), ExerciseTimu.class);
						    timuList.add(listItem);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	        	ConfigManager.instance().setTimuList("");
			}
            if(extras.containsKey("type")){
            	type = extras.getInt("type");
            }
            if(extras.containsKey("cateId")){
				mCateId = extras.getInt("cateId");
			}
            // If a start time was passed, the chronometer resumes counting from that base.
            if(extras.containsKey("currentTime")){
                currentTime=extras.getLong("currentTime");
                chron_view.setBase(currentTime);
                chron_view.start();
                isTimeActive = true;
				doneShiti=false;
            }else{
				doneShiti=true;
			}
            if(extras.containsKey("map")){
				SerializableMap serMap=(SerializableMap)extras.get("map");
				biaojiMap.putAll(serMap.getMap());
			}
        }
        header_left_iv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While stopped, a Chronometer keeps its old base. On resume the base is therefore
				// rebuilt from the text shown at pause through StringUtils.convertStrTimeToLong,
				// before it starts again.
				if (isTimeActive) {
					chron_view.stop();
					header_left_iv2.setImageResource(R.mipmap.ic_base_play);
				} else {
					 String usedTimes=chron_view.getText().toString();
					 chron_view.setBase(StringUtils.convertStrTimeToLong(usedTimes));
					 chron_view.start();
					 header_left_iv2.setImageResource(R.mipmap.ic_base_pause);
				}
				isTimeActive = !isTimeActive;
			}
		});
        if (doneShiti) {
        	chron_view.setVisibility(View.GONE);
        }
        tv_title = (TextView) findViewById(R.id.textView1);
        rl_submit = (RelativeLayout) findViewById(R.id.relativeLayout5);
        rl_submit_bar = (RelativeLayout) findViewById(R.id.relativeLayout1);
        // initView uses tv_title and rl_submit_bar, so it must run after those views are looked
        // up.
        initView();
    }

    private void initView() {
		tv_title.setText(myExercise.getTitle());
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		// Status 2 builds the adapter in mode 2 without the submit bar. Any other status shows
		// rl_submit_bar and wires the submit action.
		if (myExercise.getStatus()==2) {
			mAdapter = new SheetEntityAdapter(this, 2);
		}else {
			mAdapter = new SheetEntityAdapter(this, 1);
			rl_submit_bar.setVisibility(View.VISIBLE);
			rl_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int doneCount = 0;
					for (int i = 0; i < timuList.size(); i++) {
						ExerciseTimu timu = timuList.get(i);
						if (timu != null) {
							String answer = timu.getUserAnswer();
							if (!TextUtils.isEmpty(answer)) {
								doneCount++;
							}
						}
					}
					LikeIosDialog exitDialog = new LikeIosDialog(SheetActivity.this, "确定要交卷吗？", true);
					exitDialog.setOnCertainButtonClickListener(new LikeIosDialog.OnCertainButtonClickListener() {

						@Override
						public void onCertainButtonClick() {
							doSubmit();
						}

						@Override
						public void onCancleButtonClick() {
						}
					});
					exitDialog.show();
				}
			});
		}
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 5);
        // SectionedSpanSizeLookup takes the adapter, so each item's span width over the 5 columns
        // is decided by that adapter's sections.
        mGridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, mGridLayoutManager));
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        ArrayList<ExerciseChapter> chapters=myExercise.getChapters();
        // timuIndex is a running cursor into the flat timuList. Each chapter takes the next totalNum
        // entries. If the list is shorter than the chapter totals, later chapters get fewer or no
        // questions rather than an error.
        int timuIndex=0;
        try {
        	  for (int i = 0; i < chapters.size(); i++) {
                  ExerciseChapter chapter = chapters.get(i);
                  ArrayList<ExerciseTimu> timus = new ArrayList<ExerciseTimu>();
                  // For example, with chapter totals 3 and 2 and four questions, the first chapter
                  // gets indexes 0 to 2 and the second gets only index 3.
                  for (int j = 0; j < chapter.totalNum; j++) {
	              		  if (timuIndex < timuList.size()) {
	              			  ExerciseTimu timu =timuList.get(timuIndex);
	              			  // This is a linear scan of biaojiMap for each question, and it stops
	              			  // at the first matching id. Null questions match nothing but are
	              			  // still added to the chapter.
	              			  for (Integer timuId : biaojiMap.keySet()) {
										if (timu != null && timu.getId()==timuId) {
											timu.setBiaoji(biaojiMap.get(timuId));
											break;
										}
								}
	              			  timus.add(timu);
	              			  timuIndex++;
						}
                  }
                  chapter.timus=timus;
              }
		} catch (Exception e) {
			Log.e("error", String.valueOf(e.getMessage()));
			e.printStackTrace();
		}
        mAdapter.setData(chapters, myExercise);
    }
    /*更新学用户答题卡信息*/
	private void doSubmit() {
		// The outer keys are list positions as strings, and each value holds the timuId and
		// answer. Null entries are skipped, so the positions can have gaps. fastjson then turns
		// the map into the arrAnswer string.
		HashMap<String, HashMap<String, String>> map = new HashMap<String, HashMap<String, String>>();
		for (int i = 0; i < timuList.size(); i++) {
			ExerciseTimu timu = timuList.get(i);
			if (timu != null) {
				HashMap<String, String> _map = new HashMap<String, String>();
				_map.put("timuId", String.valueOf(timu.getId()));
				_map.put("answer", timu.getUserAnswer());
				map.put(String.valueOf(i), _map);
			}
		}
		MobileApiClient apiClient = new MobileApiClient(this);
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("exerciseId", myExercise.getId());
    	String jsonString=JSON.toJSONString(map);
    	params.put("arrAnswer", jsonString);
    	params.put("version", 1);
    	// The elapsed time is computed from the chronometer's current text, not from currentTime.
    	params.put("useTime", StringUtils.convertStrTimeToUseLong(chron_view.getText().toString()));
    	apiClient.sendNormalRequest(1, Urls.getExerciseSubmitUrl(myExercise.getId()), params, new MobileApiListener() {
    		@Override
    		public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
    			hideLoading();
    			// Only code 0 is acted on. Any other code just hides the loading indicator and
    			// leaves the sheet open.
    			if (response.getInt("code") == 0) {
	    			Bundle resultExtras = new Bundle();
					SerializableMap serMap=new SerializableMap();
					serMap.setMap(biaojiMap);
	    			resultExtras.putInt("exerciseId", myExercise.getId());
					resultExtras.putInt("type", type);
					resultExtras.putSerializable("map",serMap);
					SysUtils.startAct(SheetActivity.this, new ExerciseResultActivity(), resultExtras, true);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("doSubmit", 1);
					intent.putExtras(bundle);
					// The result carries doSubmit=1, so the caller can tell that a submission
					// succeeded.
					SheetActivity.this.setResult(RESULT_OK, intent);
					EventBus.getDefault().post(new EventBusInfo(3));
					if (type == 1) {
						CateBeanSaveUtils.delCateId(SheetActivity.this, mCateId);
						EventBus.getDefault().post(new UpdateTreeBean(true));
					}
					SheetActivity.this.finish();
    			}
    		}
    	});
    	// The loading indicator is shown after the request is sent, and handleResponse hides it.
    	showLoading(this);
	}
}
