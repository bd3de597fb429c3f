/*
 * Shows a course's lessons as a flat, server-ordered list of chapter, unit, video and live rows,
 * and starts playback when a row is tapped. getLessonList fetches the lesson tree on every
 * onResume and every pull-to-refresh, refills cat_list and liveInfos, and rebuilds LessonAdapter,
 * which reads cat_list and learnStatusesObject to pick each row's layout, progress text and icon.
 * Video taps go through enterLesson to the host activity. Live taps are matched to a LiveInfo and,
 * by status and platform, either open a live or replay screen directly or go through the Polyv
 * chain: checkToken, then requestLiveStatus or requestPlayBackStatus, then a
 * PolyvCloudLiveActivity start. One shared ProgressDialog is shown before that chain and dismissed
 * at each of its exits, and dismissing it disposes whichever request is still pending.
 */
package com.belriro.adapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easefun.polyv.businesssdk.PolyvChatDomainManager;
import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.businesssdk.model.video.PolyvPlayBackVO;
import com.easefun.polyv.businesssdk.service.PolyvLoginManager;
import com.easefun.polyv.businesssdk.vodplayer.PolyvVodSDKClient;
import com.easefun.polyv.cloudclass.config.PolyvLiveSDKClient;
import com.easefun.polyv.cloudclass.config.PolyvVClassGlobalConfig;
import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;
import com.easefun.polyv.cloudclass.net.PolyvApiManager;
import com.easefun.polyv.foundationsdk.log.PolyvCommonLog;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvResponseExcutor;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;
import com.easefun.polyv.linkmic.PolyvLinkMicClient;
import com.easefun.polyv.thirdpart.blankj.utilcode.util.ToastUtils;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.Course;
import com.belriro.entity.News;
import com.belriro.entity.SchoolCourse;
import com.belriro.gwy.CusomizedPlayBackActivity;
import com.belriro.gwy.LiveActivity;
import com.belriro.gwy.LivePlaybackActivity;
import com.belriro.gwy.PolyvCloudLiveActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.SchoolDetailActivity;
import com.belriro.util.SharedPreferencesUtils;
import com.belriro.listview.PagingListView;
import com.belriro.live.bean.LiveInfo;
import com.belriro.parse.CourseHandler;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.BaseLazyLoadFragment;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * Lesson list tab of SchoolDetailActivity. It renders the course's lesson tree, keeps a
 * highlighted row, and routes taps to video lessons, lanberio live or replay, or Polyv live or
 * replay, depending on item type and status.
 */
public class SchoolLessonFragment extends BaseLazyLoadFragment {

	/**
	 * Host activity, set by a cast in onCreate, so this fragment throws a ClassCastException if it
	 * is attached to any other activity; enterLesson hands video lessons to it.
	 */
	private SchoolDetailActivity mainAct;

	/**
	 * Read from the "course" argument in onCreate; onCreateView and getLessonList dereference it,
	 * so the fragment must be built with newInstance.
	 */
	SchoolCourse course = null;

	private PagingListView lv_content;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LessonAdapter adapter = null;

	/**
	 * Becomes true after the first response with code 0; lazyLoad reads it together with
	 * isPrepared and isLoading.
	 */
	private boolean hasInit = false;
	private boolean isPrepared;
	private boolean isLoading=false;

	/**
	 * The "learnStatuses" object of the last list response, keyed by lesson id as a string;
	 * getView reads it for video row icons and setFinished writes into it.
	 */
	public JSONObject learnStatusesObject = null;

	private View studyNode = null;
	/**
	 * Set to the lesson id only when enterLesson actually hands a Polyv vid to the host activity.
	 */
	public int studyLessonId = 0;

	/**
	 * Subscriptions for the Polyv token check and the follow-up status request; onDestroy and the
	 * dialog's dismiss listener dispose both.
	 */
	private Disposable getTokenDisposable;
	private ProgressDialog progress;
	private Disposable verifyDispose;
	/**
	 * News of the live lesson last tapped in the list; enterLessonByLive and both
	 * PolyvCloudLiveActivity starts pass this field, so it must be set before they run.
	 */
	private ArrayList<News> newsList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cached once here, so later enterLesson calls use the activity seen at creation.
		mainAct = (SchoolDetailActivity) getActivity();
		if (getArguments() != null) {
			course = getArguments().getParcelable("course");
		}
	}

	/**
	 * Packs the course as a Parcelable under "course", the key onCreate reads back.
	 */
	public static SchoolLessonFragment newInstance(SchoolCourse course) {
		SchoolLessonFragment fragment = new SchoolLessonFragment();
		Bundle args = new Bundle();
		args.putParcelable("course", course);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Resolved in onCreateView; textColor is reapplied to every video row title because rows are
	 * recycled.
	 */
	private int textColor, redColor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_school_lesson, container, false);
		textColor = getResources().getColor(R.color.text_color);
		redColor = getResources().getColor(R.color.red_color);
		// The lists are created here, so they are null before the first onCreateView;
		// setClickEvent checks for that.
		cat_list = new ArrayList<>();
		liveInfos = new ArrayList<>();
		lv_content = (PagingListView) view.findViewById(R.id.lv_content);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		// The spacer footer is added only for non-students, and before the adapter is first set in
		// updateAdapter.
		if (!course.getIsStudent()) {
			View padding = inflater.inflate(R.layout.set_bottom_spacer, lv_content,false);
			lv_content.addFooterView(padding);
		}
		swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.accent_color));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh always requests the list again; handleResponse stops the spinner
				// whatever code comes back.
				isPrepared = true;
				getLessonList();
			}
		});
		lv_content.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {
				// Load-more does not page; it only creates the adapter or redraws the rows already
				// in cat_list.
				updateAdapter();
			}
		});

		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts header rows so position indexes cat_list; footer taps fall outside the
				// range and return.
				position = position - lv_content.getHeaderViewsCount();
				if (position < 0 || position >= cat_list.size()) {
					return;
				}
				Course cEntity = cat_list.get(position);
				// A row opens if it is free (free == 1) or the host activity reports a student;
				// only lesson rows of type video or live react, and chapter and unit rows are
				// ignored.
				if (cEntity.getFree() == 1 || (((SchoolDetailActivity) getActivity()).isStudent)) {
					if (cEntity.getItemType().equals("lesson")) {
						if (cEntity.getType().equals("video")) {
						enterLesson(cEntity);
					   }else if (cEntity.getType().equals("live")) {
						   // Stored before the status check so the replay and Polyv paths that run
						   // later send this row's news.
						   newsList = cEntity.getNewsList();
						// Uses the first LiveInfo whose course id equals the row's lesson id; if
						// none matches, the tap does nothing.
						for (LiveInfo liveInfo : liveInfos) {
							if (liveInfo.getCourseId() == cEntity.getCid()) {
								////直播状态   1 未开始2直播中3回放4直播已结束6回放转换中
								if (cEntity.getStatus() == 1) {
									SysUtils.showError("直播尚未开始");
								} else if (cEntity.getStatus() == 2) {
									// Only a platform value equal to this literal opens
									// LiveActivity; any other value, including the empty default
									// from optString, goes through the Polyv live chain.
									if ("lanberio".equals(cEntity.getPlatform()))
										LiveActivity.startCustomizedActivity(getActivity(), liveInfo,
												newsList, cEntity.getFacePaper());
									else {
										toPolyvLive(liveInfo);
									}
								} else if (cEntity.getStatus() == 3) {
									if ("lanberio".equals(cEntity.getPlatform()))
										enterLessonByLive(cEntity, liveInfo);
									else {
										toPolyLivepalyBack(liveInfo);
									}
								} else if (cEntity.getStatus() == 4) {
									SysUtils.showError("直播已结束");
								} else if (cEntity.getStatus() == 6) {
									SysUtils.showError("活动已结束，回放转换中");
								}


								// Stops after the first match, so at most one screen is opened per
								// tap.
								break;
							}
						}

						}
					}

				} else {
					// Reached only when the row is neither free nor the user a student; the item
					// type is not checked first.
					SysUtils.showError("你还不是课程学员，请先购买课程");
				}

			}
		});
		isPrepared = true;
		lazyLoad();
		initPloyv();
		return view;
	}

	/**
	 * Opens the row at pos as a tap would, but without the free or student check and without
	 * setting newsList; status 2 always opens LiveActivity and status 3 always opens
	 * LivePlaybackActivity, whatever the platform.
	 */
	public void setClickEvent(int pos) {
		if (cat_list == null) {
			return;
		}
		if (pos >= 0 && pos < cat_list.size()) {
			Course cEntity = cat_list.get(pos);
			if (cEntity.getItemType().equals("lesson")) {
				if (cEntity.getType().equals("video")) {
					enterLesson(cEntity);
				}else if (cEntity.getType().equals("live")) {
					for (LiveInfo liveInfo : liveInfos) {
							if (liveInfo.getCourseId() == cEntity.getCid()) {
								////直播状态   1 未开始2直播中3回放4直播已结束6回放转换中
								if (cEntity.getStatus() == 1) {
									SysUtils.showError("直播尚未开始");
								} else if (cEntity.getStatus() == 2) {
									// Passes an empty cover string, where a tap passes the row's
									// facePaper.
									LiveActivity.startCustomizedActivity(getActivity(), liveInfo,
											cEntity.getNewsList(), "");
								} else if (cEntity.getStatus() == 3) {
									Bundle bundle = new Bundle();
									bundle.putString("title", liveInfo.getTitle());
									bundle.putString("roomId", liveInfo.getRoomId());
									bundle.putInt("playMod", 0);
									SysUtils.startAct(getActivity(), new LivePlaybackActivity(), bundle);
								} else if (cEntity.getStatus() == 4) {
									SysUtils.showError("直播已结束");
								}
								break;
							}
					}
				}
			}
		}
	}

	/**
	 * Every node of the lesson tree in response order, one Course each; getView and the click
	 * handlers index this list directly.
	 */
	public ArrayList<Course> cat_list;
	/**
	 * One entry per live node that carried a liveParam object, so it can be shorter than the
	 * number of live rows.
	 */
	public ArrayList<LiveInfo> liveInfos;
	@Override
	protected void lazyLoad() {
		// Returns until onCreateView or a refresh has set isPrepared and the inherited isVisible
		// flag is true.
		if(!isPrepared || !isVisible) {
			return;
		}
		// Only marks loading; the request itself comes from onResume and the refresh listener, and
		// handleResponse clears the flag.
		if(!isLoading && !hasInit) {
			isLoading=true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Dropping the adapter makes the next updateAdapter build and set a new one, which starts
		// with no highlighted row until the saved position is restored below.
		adapter = null;
		getLessonList();
	}

	private void getLessonList() {
		SchoolApiClient client = new SchoolApiClient(getActivity());
		Map<String, Object> params = new HashMap<>();
		// Posts the course id to lesson/treeList; the response handler runs the steps below in
		// order.
		params.put("courseId", course.getId());
		client.sendNormalRequest("lesson/treeList", params, new SchoolApiListener() {

			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				// Loading and refresh indicators are cleared before the code check, so a failed
				// response still stops them.
				hideLoading();
				swipeRefreshLayout.setRefreshing(false);
				isLoading=false;
				int code = response.getInt("code");
				// A negative code returns at once; a positive code falls through and changes
				// nothing either.
				if (code < 0) {
					return;
				}
				if (code == 0) {
					hasInit = true;

					try {
						// optJSONObject returns null when "learnStatuses" is absent, which leaves
						// every video row on the default icon.
						learnStatusesObject = data.optJSONObject("learnStatuses");
					} catch (Exception e) {
						LogUtils.LOGD(SchoolLessonFragment.class.getSimpleName(), e.getMessage());
					}
					// getJSONArray throws JSONException if "lessonTree" is missing; an empty array
					// keeps the previous lists, because they are cleared only when the array has
					// entries.
					JSONArray lessonTree = data.getJSONArray("lessonTree");
					if (lessonTree != null && lessonTree.length() > 0) {
						cat_list.clear();
						liveInfos.clear();
						for (int i = 0; i < lessonTree.length(); i++) {
							JSONObject nodeObject = lessonTree.optJSONObject(i);
							// The get* fields are required and throw when absent; the opt* fields
							// fall back to 0 or an empty string.
							int id = nodeObject.getInt("id");
							String title = nodeObject.getString("title");
							String itemType = nodeObject.getString("itemType");
							String type = nodeObject.getString("type");
							int courseId = nodeObject.getInt("courseId");
							int number = nodeObject.getInt("number");
							int seq = nodeObject.getInt("seq");
							int chapterId = nodeObject.optInt("chapterId");
							int free = nodeObject.optInt("free");
							String length = nodeObject.optString("length");
							int status = nodeObject.optInt("status");
							String startTimeFmt = nodeObject.optString("startTimeFmt");
							String platform = nodeObject.optString("platform");
							String learnStatus = nodeObject.optString("learnStatus");
							int learnTime = nodeObject.optInt("learnTime");
							String teacherName = nodeObject.optString("teacherName");
							String facePaper = nodeObject.optString("facePaper");

							Course gEntity = new Course(id, title, itemType, type, courseId, number, seq, chapterId,
									free, length, status, startTimeFmt,platform,learnStatus,learnTime,teacherName,facePaper);
							gEntity.setNewsList(CourseHandler.getNewsList(nodeObject));
							cat_list.add(gEntity);
							// A LiveInfo is built only for live nodes whose liveParam is a JSON
							// object; its fields default to empty strings when missing.
							if(type.equals("live")&&nodeObject.has("liveParam")){
								JSONObject obj = nodeObject.optJSONObject("liveParam");
								if(obj!=null){
									LiveInfo liveInfo = new LiveInfo(courseId,id,obj.optString("roomId"),title,
											obj.optString("coverImgUrl"),obj.optString("startTime"),
											obj.optString("endTime"),obj.optString("videoPoolId"),learnTime,learnStatus);
									liveInfos.add(liveInfo);
								}
							}
						}
					}
					// Runs even when the tree is empty, so the adapter exists before the saved
					// position is applied.
					updateAdapter();
					try {
						// The last highlighted row is stored per course under the course id as
						// text; only an index inside cat_list is applied.
						int pos = SharedPreferencesUtils.getInstance(getActivity()).getInt(course.getId() + "");
						if(pos!=-1&&pos>=0&&pos<cat_list.size()) {
							adapter.setSelectedPosition(pos);
							adapter.notifyDataSetChanged();
							// Scrolls one row above the highlight so the row before it stays
							// visible: a saved 5 highlights row 5 and scrolls to row 4, while 0
							// scrolls to row 0.
							if(pos>0){
								lv_content.setSelection(pos - 1);
							}else
							lv_content.setSelection(pos);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * The first call creates and sets a new adapter; later calls only redraw from cat_list.
	 */
	private void updateAdapter() {
		if (adapter == null) {
			adapter = new LessonAdapter();
			lv_content.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
	}

	/**
	 * Posts the course and lesson ids to lesson/enter; on code 0 it moves the highlight and, for a
	 * Polyv source, hands the vid to the host activity.
	 */
	private void enterLesson(final Course course) {
		SchoolApiClient client = new SchoolApiClient(getActivity());
		Map<String, Object> params = new HashMap<>();
		params.put("courseId", course.getCourseId());
		params.put("lessonId", course.getCid());
		client.sendNormalRequest("lesson/enter", params, new SchoolApiListener() {

			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				hideLoading();
				int code = response.getInt("code");
				if (code == 0) {
					data.optString("learnStatus");
					JSONObject lesson = data.getJSONObject("lesson");
					String mediaSource = lesson.getString("mediaSource");
					int num = lesson.getInt("number");
					// The highlighted row is the row whose lesson id matches, so chapter and unit
					// rows before it do not shift the highlight.
					adapter.setSelectedPosition(cat_list.indexOf(getCourseById(course.getCid())));
					adapter.notifyDataSetChanged();

					// Other media sources only move the highlight; an empty vid also leaves
					// studyLessonId unchanged, and getJSONObject throws if mediaParam is missing.
					if (mediaSource.equals("polyv")) {
						JSONObject mediaParam = lesson.getJSONObject("mediaParam");
						String vid = mediaParam.getString("vid");
						if (!StringUtils.isEmpty(vid)) {
							studyLessonId = course.getCid();
							mainAct.enterLesson(course.getCid(), vid);
						}
					}
				}
			}
		});
		// The wait dialog is requested after the call is sent; the response handler hides it.
		showLoading(getActivity(), "请稍等");
	}

	/**
	 * Calls lesson/enter and, on code 0, opens CusomizedPlayBackActivity with the LiveInfo's
	 * title, room, progress and the row's cover; other codes only hide the loading view.
	 */
	private void enterLessonByLive(final Course course, final LiveInfo liveInfo) {
		SchoolApiClient client = new SchoolApiClient(getActivity());
		Map<String, Object> params = new HashMap<>();
		params.put("courseId", course.getCourseId());
		params.put("lessonId", course.getCid());
		client.sendNormalRequest("lesson/enter", params, new SchoolApiListener() {
			@Override
			public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
				hideLoading();
				int code = response.getInt("code");
				if (code == 0) {
					Bundle bundle = new Bundle();
					bundle.putString("title", liveInfo.getTitle());
					bundle.putString("roomId", liveInfo.getRoomId());
					bundle.putInt("learnTime",liveInfo.getLearnTime());
					bundle.putInt("courseId",liveInfo.getId());
					bundle.putInt("lessonId",liveInfo.getCourseId());
					bundle.putString("learnStatus",liveInfo.getLearnStatus());
					bundle.putInt("playMod", 0);
					bundle.putString("facePaper",course.getFacePaper());
					// Reads the newsList field, which the click handler filled for this row before
					// calling here.
					bundle.putParcelableArrayList("news_list",newsList);
					SysUtils.startAct(getActivity(), new CusomizedPlayBackActivity(), bundle);
				}
			}
		});
		showLoading(getActivity(), "请稍等");
	}

	/**
	 * Adapter over the fragment's cat_list; it holds no copy, so every change to cat_list shows
	 * after notifyDataSetChanged.
	 */
	public class LessonAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		/**
		 * Row index drawn with the playing icon; -1 highlights nothing, and only video rows check
		 * it.
		 */
		private int selectedPosition = -1;

		public LessonAdapter() {
			inflater = LayoutInflater.from(getActivity());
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

		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

		@Override
		public int getViewTypeCount() {
			// Must exceed the largest value getItemViewType returns (3) so ListView can recycle
			// each layout separately.
			return 4;
		}

		@Override
		public int getItemViewType(int position) {
			// Type chapter maps to 0, unit to 1 and live to 3; any other type, video included,
			// maps to 2.
			Course cEntity = cat_list.get(position);
			if (cEntity.getType().equals("chapter")) {
				return 0;
			} else if (cEntity.getType().equals("unit")) {
				return 1;
			} else if (cEntity.getType().equals("live")){
				return 3;
			}else {
				return 2;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolderFirst holderFirst = null;
			ViewHolderSecond holderSecond = null;
			ViewHolderThird holderThird = null;
			ViewHolderFour holderFour=null;
			final Course cEntity = cat_list.get(position);
			// A new row inflates the layout for its type and stores a holder in the tag; a
			// recycled row has the same type, so the tag casts to the matching holder.
			if (convertView == null) {
				switch (type) {
					case 0:
						convertView = inflater.inflate(R.layout.item_lesson_first, null);
						holderFirst = new ViewHolderFirst();
						holderFirst.titleView = (TextView) convertView.findViewById(R.id.nq02_lvitem_title);
						holderFirst.num = (TextView) convertView.findViewById(R.id.num);
						holderFirst.time= (TextView) convertView.findViewById(R.id.time);
						holderFirst.imageStatus = (ImageView) convertView.findViewById(R.id.image_statu);
						holderFirst.playStatus= (TextView) convertView.findViewById(R.id.tv_play_status);
						convertView.setTag(holderFirst);
						break;
					case 1:
						convertView = inflater.inflate(R.layout.item_lesson_second, null);
						holderSecond = new ViewHolderSecond();
						holderSecond.titleView = (TextView) convertView.findViewById(R.id.nq02_lvitem_title);
						holderSecond.num = (TextView) convertView.findViewById(R.id.num);
						holderSecond.time= (TextView) convertView.findViewById(R.id.time);
						holderSecond.imageStatus = (ImageView) convertView.findViewById(R.id.image_statu);
						holderSecond.playStatus= (TextView) convertView.findViewById(R.id.tv_play_status);
						convertView.setTag(holderSecond);
						break;
					case 2:
						convertView = inflater.inflate(R.layout.item_lesson_third, null);
						holderThird = new ViewHolderThird();
						holderThird.titleView = (TextView) convertView.findViewById(R.id.nq02_lvitem_title);
						holderThird.num = (TextView) convertView.findViewById(R.id.num);
						holderThird.time= (TextView) convertView.findViewById(R.id.time);
						holderThird.imageStatus = (ImageView) convertView.findViewById(R.id.image_statu);
						holderThird.ivv= (ImageView) convertView.findViewById(R.id.ivv);
						holderThird.playStatus= (TextView) convertView.findViewById(R.id.tv_play_status);
						convertView.setTag(holderThird);
						break;
					case 3:
						convertView = inflater.inflate(R.layout.item_lesson_four, null);
						holderFour = new ViewHolderFour();
						holderFour.titleView = (TextView) convertView.findViewById(R.id.nq02_lvitem_title);
						holderFour.num = (TextView) convertView.findViewById(R.id.num);
						holderFour.time= (TextView) convertView.findViewById(R.id.time);
						holderFour.imageStatus = (ImageView) convertView.findViewById(R.id.image_statu);
						holderFour.playStatus= (TextView) convertView.findViewById(R.id.tv_play_status);
						convertView.setTag(holderFour);
						break;
				}
			} else {
				switch (type) {
					case 0:
						holderFirst = (ViewHolderFirst) convertView.getTag();
						break;
					case 1:
						holderSecond = (ViewHolderSecond) convertView.getTag();
						break;
					case 2:
						holderThird = (ViewHolderThird) convertView.getTag();
						break;
					case 3:
						holderFour = (ViewHolderFour) convertView.getTag();
						break;
				}
			}
			if (cEntity != null) {
				String learnStatus = cEntity.getLearnStatus();
				// Learn time is multiplied by 1000 before formatting, so a value of 90 reaches
				// getCountDown as 90000.
				int learnTime = cEntity.getLearnTime()*1000;
				String countDown = StringUtils.getCountDown(learnTime);
				switch (type) {

					case 0://表一级节点
						holderFirst.titleView.setText(cEntity.getTitle()+"");
						holderFirst.time.setText(cEntity.getLength()+"");
						holderFirst.num.setText(cEntity.getNumber()+"");
						if ("learning".equals(learnStatus)){
							holderFirst.playStatus.setText("观看至:"+countDown);
							holderFirst.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.redC));
						}else if ("finished".equals(learnStatus)){
							holderFirst.playStatus.setText("已看完");
							holderFirst.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
						}else{
							holderFirst.playStatus.setText("未观看");
							holderFirst.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayA));
						}
						break;
					case 1://表二级节点
						holderSecond.titleView.setText( cEntity.getTitle()+"");
						holderSecond.time.setText(cEntity.getLength()+"");
						holderSecond.num.setText(cEntity.getNumber()+"");
						if ("learning".equals(learnStatus)){
							holderSecond.playStatus.setText("观看至:"+countDown);
							holderSecond.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.redC));
						}else if ("finished".equals(learnStatus)){
							holderSecond.playStatus.setText("已看完");
							holderSecond.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
						}else{
							holderSecond.playStatus.setText("未观看");
							holderSecond.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayA));
						}
						break;
					case 2://表视频节点
						holderThird.titleView.setText(cEntity.getTitle()+"");
						holderThird.num.setText(cEntity.getNumber()+"");
						holderThird.time.setText(cEntity.getLength()+"");
						// Recycled rows carry the last row's state, so the free marker, icon and
						// title color are set again on every bind.
						holderThird.ivv.setVisibility(View.GONE);
						if ("learning".equals(learnStatus)){
							holderThird.playStatus.setText("观看至:"+countDown);
							holderThird.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.redC));
						}else if ("finished".equals(learnStatus)){
							holderThird.playStatus.setText("已看完");
							holderThird.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
						}else {
							holderThird.playStatus.setText("未观看");
							holderThird.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayA));
						}
						if (cEntity.getFree() == 1) {
							holderThird.ivv.setVisibility(View.VISIBLE);
						} else {
							holderThird.ivv.setVisibility(View.GONE);
						}
						// Icon precedence: the default icon, replaced by the finished icon when
						// learnStatusesObject marks this lesson id finished, and by the playing
						// icon when this is the selected row, which wins last.
						holderThird.imageStatus
								.setImageResource(R.mipmap.ic_playered);
						if (learnStatusesObject != null) {
							try {

								if (TextUtils.equals(
										learnStatusesObject.optString(cEntity.getCid() +""),
										"finished")) {
									holderThird.imageStatus.setImageResource(R.mipmap.yiwancheng);
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}

						if (selectedPosition == position) {
							holderThird.imageStatus
									.setImageResource(R.mipmap.ic_playing);
						}
						holderThird.titleView.setTextColor(textColor);
						break;
					case 3://直播
						// Live rows show progress text only for status 3; every other status
						// clears the progress text, and the time text follows the status codes
						// from the click handler.
						holderFour.num.setText(cEntity.getNumber()+"");
						holderFour.titleView.setText(cEntity.getTitle()+"");
						if (cEntity.getStatus() == 1){
							holderFour.time.setText(cEntity.getStartTimeFmt()+"");
							holderFour.playStatus.setText("");
						}else if (cEntity.getStatus() == 2){
							holderFour.time.setText("正在直播中");
							holderFour.playStatus.setText("");
						}else if (cEntity.getStatus() == 3){
							holderFour.time.setText("回放");
							if ("learning".equals(learnStatus)){
								holderFour.playStatus.setText("观看至:"+countDown);
								holderFour.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.redC));
							}else if ("finished".equals(learnStatus)){
								holderFour.playStatus.setText("已看完");
								holderFour.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
							}else {
								holderFour.playStatus.setText("未观看");
								holderFour.playStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.grayA));
							}
						}else if (cEntity.getStatus() == 4){
							holderFour.time.setText("直播已结束");
							holderFour.playStatus.setText("");
						}else if (cEntity.getStatus() == 6){
							holderFour.time.setText("回放转换中");
							holderFour.playStatus.setText("");
						}else {
							holderFour.playStatus.setText("");
						}
						break;
				}
			}
			return convertView;
		}
	}


	/**
	 * Takes a 1-based lesson number and highlights row num - 1.
	 */
	public void setSelected(int num) {
		// Has no effect before the first list response or after onResume has dropped the adapter.
		if (adapter != null) {
			adapter.setSelectedPosition(num - 1);//数组从0开始
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Marks a lesson finished in learnStatusesObject so its video row gets the finished icon on
	 * the next bind; nothing changes when the list response had no learnStatuses object.
	 */
	public void setFinished(int id) {
	    try{
			if(learnStatusesObject != null) {
				learnStatusesObject.put(String.valueOf(id), "finished");
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e){
	    	e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (getTokenDisposable != null){
			getTokenDisposable.dispose();
		}
		if (verifyDispose != null){
			verifyDispose.dispose();
		}
		// Dismissing here also fires the dismiss listener, which disposes both subscriptions
		// again.
		if (progress != null && progress.isShowing()){
			progress.dismiss();
		}
	}

	/**
	 * Builds the shared dialog once per view creation; touches outside do not cancel it, and any
	 * dismissal cancels the pending Polyv requests.
	 */
	private void initPloyv(){
		progress = new ProgressDialog(getActivity());
		progress.setMessage(getResources().getString(R.string.login_waiting));
		progress.setCanceledOnTouchOutside(false);
		progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (getTokenDisposable != null) {
					getTokenDisposable.dispose();
				}
				if (verifyDispose != null) {
					verifyDispose.dispose();
				}
			}
		});
	}
	/**
	 * No vid and a false flag send checkToken down the live-status path.
	 */
	private void toPolyvLive(LiveInfo liveInfo){
		progress.show();
		checkToken("YOUR_POLYV_USER_ID", "YOUR_POLYV_APP_SECRET", liveInfo.getRoomId(), null,"YOUR_POLYV_APP_ID" , false);
	}
	/**
	 * Passes the video pool id as the vid with a true flag, sending checkToken down the playback
	 * path.
	 */
	private void toPolyLivepalyBack(LiveInfo liveInfo) {
		progress.show();
		checkToken("YOUR_POLYV_USER_ID", "YOUR_POLYV_APP_SECRET", liveInfo.getRoomId(), liveInfo.getVideoPoolId(),"YOUR_POLYV_APP_ID" , true);
	}

	/**
	 * Checks the login token for the channel, then on success configures the link-mic, live and
	 * VOD clients with the app id and secret before branching; failures and errors end in
	 * failedStatus or errorStatus, which dismiss the dialog.
	 */
	private void checkToken(String userId, String appSecret, String channelId, String vid, String appId, boolean isNormalLivePlayBack) {
		getTokenDisposable = PolyvLoginManager.checkLoginToken(userId, appSecret, appId, channelId, null, new PolyvrResponseCallback<PolyvChatDomain>() {
			@Override
			public void onSuccess(PolyvChatDomain chatDomain) {
				PolyvLinkMicClient.getInstance().setAppIdSecret(appId, appSecret);
				PolyvLiveSDKClient.getInstance().setAppIdSecret(appId, appSecret);
				PolyvVodSDKClient.getInstance().initConfig(appId, appSecret);
				// This flag only picks the branch; requestPlayBackStatus later decides the
				// playback kind from the server's live type.
				if (isNormalLivePlayBack) {
					requestPlayBackStatus(userId, channelId,vid);
				} else {
					requestLiveStatus(userId, channelId);
					PolyvChatDomainManager.getInstance().setChatDomain(chatDomain);

				}
			}
			@Override
			public void onFailure(PolyvResponseBean<PolyvChatDomain> errorBean) {
				super.onFailure(errorBean);
				failedStatus(errorBean.getMessage());
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				errorStatus(e);
			}
		});
	}

	/**
	 * Fetches the channel's live status and opens the live screen; the reply data is split on
	 * commas and its second field decides the alone flag.
	 */
	private void requestLiveStatus(final String userId, final String channelId) {
		verifyDispose = PolyvResponseExcutor.excuteUndefinData(PolyvApiManager.getPolyvLiveStatusApi().geLiveStatusJson(channelId),new PolyvrResponseCallback<PolyvLiveStatusVO>() {
			@Override
			public void onSuccess(PolyvLiveStatusVO polyvLiveStatusVO) {
				// For data such as "live,alone" the second field is "alone", so isAlone is true;
				// any other second value gives false.
				boolean isAlone = "alone".equals(polyvLiveStatusVO.getData().split(",")[1]);
				startActivityForLive(channelId, userId,isAlone);
				progress.dismiss();
			}

			@Override
			public void onFailure(PolyvResponseBean<PolyvLiveStatusVO> errorBean) {
				super.onFailure(errorBean);
				failedStatus(errorBean.getMessage());
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				errorStatus(e);
			}
		});
	}
	/**
	 * Starts the Polyv live screen with the newsList of the last tapped row.
	 */
	private void startActivityForLive(String channelId, String userId, boolean isAlone) {
		PolyvCloudLiveActivity.startActivityForLiveWithParticipant(getActivity(), channelId, userId, isAlone,PolyvVClassGlobalConfig.IS_VCLASS,newsList);
	}
	/**
	 * Dismisses the dialog before starting the replay screen.
	 */
	private void startActivityForPlayback(String vid, String channelId, String userId, boolean isNormalLivePlayBack) {
		progress.dismiss();
		PolyvCloudLiveActivity.startActivityForPlayBack(getActivity(), vid, channelId, userId, isNormalLivePlayBack,newsList);
	}
	private void requestPlayBackStatus(final String userId, final String channelId, final String vid) {
		// An empty vid dismisses the progress dialog opened by toPolyLivepalyBack and returns.
		if (TextUtils.isEmpty(vid)) {
			progress.dismiss();
			return;
		}
		// Asks the server for the playback type of vid; a live type of 0 opens replay with the
		// normal flag, and any other value opens it with false.
		verifyDispose = PolyvLoginManager.getPlayBackType(vid, new PolyvrResponseCallback<PolyvPlayBackVO>() {
			@Override
			public void onSuccess(PolyvPlayBackVO polyvPlayBackVO) {
				boolean isNormalLivePlayBack = polyvPlayBackVO.getLiveType() == 0;
				startActivityForPlayback(vid, channelId, userId, isNormalLivePlayBack);
			}

			@Override
			public void onFailure(PolyvResponseBean<PolyvPlayBackVO> errorBean) {
				super.onFailure(errorBean);
				failedStatus(errorBean.getMessage());
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				errorStatus(e);
			}
		});
	}

	/**
	 * Updates every row whose lesson id matches, redrawing once per match; the courseId parameter
	 * is compared against each row's lesson id.
	 */
	public void updatePlayStatus(int courseId,int learnTime,String learnStatus){
		for (int i=0; i<cat_list.size(); i++){
			if (courseId == cat_list.get(i).getCid()) {
				LogUtils.LOGE("TAG","lessonId = "+courseId+"||learnStatus = "+learnStatus);
				cat_list.get(i).setLearnStatus(learnStatus);
				cat_list.get(i).setLearnTime(learnTime);
				updateAdapter();
			}
		}
	}
	/**
	 * Linear search returning the first row with this lesson id, or null when none matches.
	 */
	public Course getCourseById(int id){
		for (int i=0;i<cat_list.size();i++){
			if (id ==cat_list.get(i).getCid()){
				return cat_list.get(i);
			}
		}
		return null;
	}
	/**
	 * Shows the server message and closes the wait dialog, which also disposes the pending
	 * requests.
	 */
	public void failedStatus(String info) {
		ToastUtils.showLong(info);
		progress.dismiss();
	}

	/**
	 * For an HTTP error the toast shows the response body text; any other error shows its message,
	 * and the dialog is dismissed first in both cases.
	 */
	public void errorStatus(Throwable throwable) {
		PolyvCommonLog.exception(throwable);
		progress.dismiss();
		if (throwable instanceof HttpException) {
			try {
				// Reading the body can throw IOException, which is only printed, so no toast
				// appears in that case.
				ToastUtils.showLong(((HttpException) throwable).response().errorBody().string());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
            ToastUtils.showLong(throwable.getMessage());
        }
	}

	/**
	 * Cached views for chapter rows; the unit holder below has the same fields.
	 */
	static class ViewHolderFirst {
		public ImageView imageStatus;
		public TextView titleView,num,time,playStatus;
	}

	static class ViewHolderSecond {
		public ImageView imageStatus;
		public TextView titleView,num,time,playStatus;
	}

	/**
	 * Video row holder; ivv is the marker shown only when the lesson is free.
	 */
	static class ViewHolderThird {
		public TextView titleView,num,time,playStatus;
		public ImageView imageStatus,ivv;
	}
	static class ViewHolderFour {
		public TextView titleView,num,time,playStatus;
		public ImageView imageStatus;
	}
}
