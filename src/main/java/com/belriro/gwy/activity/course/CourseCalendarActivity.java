/*
 * Shows a month calendar of live lessons, with a list underneath that opens a lesson according to
 * its status. Once the calendar has laid out, initLesson requests lessons for the visible grid's
 * date range. The response is used twice: every lesson's date becomes a marked day on the
 * calendar, and the grouped lessons feed the list adapter. Selecting a day updates the header date
 * and reloads lessons only when the month changes. The arrow buttons page the calendar back and
 * forward.
 */
package com.belriro.gwy.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.CourseCalendarInfo;
import com.belriro.entity.LiveLessonInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.CourseCalendarAdapter;
import com.belriro.gwy.bjy.BjyLiveActivity;
import com.belriro.gwy.bjy.BjyPlayBackActivity;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.CourseHandler;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.group.GroupItemDecoration;
import com.belriro.view.group.GroupRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the calendar's select and year listeners in initView; only selection does any
 * work.
 */
public class CourseCalendarActivity extends NewBaseActivity implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_day)
    TextView mTextMonthDay;
    @BindView(R.id.tv_no_course)
    TextView mNoCourseTv;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;

    private Unbinder mUnbinder;
    @BindView(R.id.recyclerView)
    GroupRecyclerView mRecyclerView;
    /**
     * Month number whose lessons were last requested; onCalendarSelect compares against it to
     * avoid reloading within the same month.
     */
    private int lastMonth;
    private final Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        // ButterKnife must bind before initView, since every @BindView field is null until then.
        // The returned Unbinder is released in onDestroy.
        mUnbinder = ButterKnife.bind(this);
        initView();
    }


    private void initView() {

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);

        // Starts the header on today's date, built as year + 年 + month + 月 + day + 日 with no zero
        // padding.
        mTextMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new GroupItemDecoration());
        // Records the starting month so the first selection inside it does not trigger a second
        // load.
        lastMonth = mCalendarView.getCurMonth();

        initLesson();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * The left and right arrows page the calendar one month back or forward; the back button
     * closes the screen.
     */
    @OnClick({R.id.iv_back, R.id.iv_left, R.id.iv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_left:
                mCalendarView.scrollToPre();
                break;
            case R.id.iv_right:
                mCalendarView.scrollToNext();
                break;
        }

    }

    private void initLesson() {
        // The request runs 500 ms later on the main thread. If the calendar has no month cells by
        // then, nothing is requested.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<Calendar> currentMonthCalendars = mCalendarView.getCurrentMonthCalendars();
                if (currentMonthCalendars == null || currentMonthCalendars.isEmpty()) {
                    return;
                }
                // Dates are joined as year-month-day without zero padding; month 3 and day 5 give
                // "…-3-5".
                String startDate = currentMonthCalendars.get(0).getYear() + "-"
                        + currentMonthCalendars.get(0).getMonth() + "-"
                        + currentMonthCalendars.get(0).getDay();
                String endDate;
                int end = currentMonthCalendars.size();
                // The end date is cell 35 (index 34) when the grid has 35 cells,
                // otherwise the last cell. A 42-cell grid therefore ends at index 41, and a
                // 28-cell grid at index 27.
                if (end == 35) {
                    endDate = currentMonthCalendars.get(34).getYear() + "-"
                            + currentMonthCalendars.get(34).getMonth() + "-"
                            + currentMonthCalendars.get(34).getDay();
                } else {
                    endDate = currentMonthCalendars.get(end - 1).getYear() + "-"
                            + currentMonthCalendars.get(end - 1).getMonth() + "-"
                            + currentMonthCalendars.get(end - 1).getDay();
                }
                SchoolApiClient schoolApiClient = new SchoolApiClient(CourseCalendarActivity.this);

                Map<String, Object> param = new HashMap<>();
                param.put("sdate", startDate);
                param.put("edate", endDate);
                schoolApiClient.sendNormalRequest(Urls.getCourseLessonListUrl(), param, new SchoolApiListener() {
                    @Override
                    public void handleResponse(JSONObject response, final JSONObject mapJson) throws JSONException {
                        if (mCalendarView == null) {
                            return;
                        }
                        final List<CourseCalendarInfo> calendarInfoList = CourseHandler.getCourseCalendarInfoList(mapJson);
                        // Old marks are cleared before adding new ones, so marks from a previous
                        // month do not linger.
                        mCalendarView.clearSchemeDate();

                        final List<LiveLessonInfo> liveLessonInfoList = new ArrayList<>();

                        // Flattens every day's lessons into one list, day by day in response
                        // order; both the calendar marks and the click handler use this list.
                        for (int i = 0; i < calendarInfoList.size(); i++) {
                            for (int j = 0; j < calendarInfoList.get(i).getLiveLessonInfos().size(); j++) {
                                liveLessonInfoList.add(calendarInfoList.get(i).getLiveLessonInfos().get(j));
                            }
                        }


                        // Keys are the Calendar's string form, so several lessons on one day
                        // collapse to a single mark.
                        Map<String, Calendar> map = new HashMap<>();
                        for (int i = 0; i < liveLessonInfoList.size(); i++) {
                            map.put(getSchemeCalendar(liveLessonInfoList.get(i)).toString(),
                                    getSchemeCalendar(liveLessonInfoList.get(i)));
                        }
                        mCalendarView.addSchemeDate(map);
                        CourseCalendarAdapter courseCalendarAdapter = new CourseCalendarAdapter(CourseCalendarActivity.this, calendarInfoList, new MyItemClickListener() {
                            @Override
                            public void onItemClick(View view, int pos) {
                                // pos indexes the flattened list, not calendarInfoList, so the
                                // adapter's positions must follow the same day-then-lesson order.
                                LiveLessonInfo liveLessonInfo = liveLessonInfoList.get(pos);
                                if (liveLessonInfo != null) {
                                   // Status 1 and 4 show a message, and 2 or 7 open the live room
                                   // by room_id. Status 3 opens playback with title, roomId and
                                   // classToken, while 6 shows a message. Any other status does
                                   // nothing.
                                   if (liveLessonInfo.getStatus() == 1) {
                                        SysUtils.showError("直播尚未开始");
                                    } else if (liveLessonInfo.getStatus() == 2 || liveLessonInfo.getStatus() == 7) {
                                        startActivity(new Intent(CourseCalendarActivity.this, BjyLiveActivity.class)
                                                .putExtra("room_id", liveLessonInfo.getRoom_id())
                                        );
                                    } else if (liveLessonInfo.getStatus() == 3) {

                                       Bundle bundle = new Bundle();
                                       bundle.putString("title",liveLessonInfo.getTitle());
                                       bundle.putString("roomId",liveLessonInfo.getRoom_id());
                                       bundle.putString("classToken",liveLessonInfo.getToken());
                                       // Playback is started with playMod 0 and isOnLine true.
                                       bundle.putInt("playMod",0);
                                       bundle.putBoolean("isOnLine",true);
                                       SysUtils.startAct(CourseCalendarActivity.this,new BjyPlayBackActivity(),bundle);
                                    } else if (liveLessonInfo.getStatus() == 4) {
                                        SysUtils.showError("直播已结束");
                                    } else if (liveLessonInfo.getStatus() == 6) {
                                        SysUtils.showError("活动已结束，回放转换中");
                                    }
                                }
                            }
                        });
                        mRecyclerView.setAdapter(courseCalendarAdapter);
                        mRecyclerView.notifyDataSetChanged();

                        // The empty-state text appears only when the response held no lessons at
                        // all.
                        if (liveLessonInfoList.isEmpty()) {
                            mNoCourseTv.setVisibility(View.VISIBLE);
                        } else {
                            mNoCourseTv.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月" + calendar.getDay() + "日");
        // Only a change of month number triggers a reload; selecting another day in the same month
        // just updates the header.
        if (calendar.getMonth() != lastMonth) {
            lastMonth = calendar.getMonth();
            initLesson();
        }
    }

    @Override
    public void onYearChange(int year) {
    }


    /**
     * Turns a lesson's date string into a marked calendar day that carries a colour and the scheme
     * text 课.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(LiveLessonInfo liveLessonInfo) {
        com.haibin.calendarview.Calendar calendar = new Calendar();
        LogUtils.LOGE("TAG", "data ==" + liveLessonInfo);
        if (liveLessonInfo != null) {
            String data = liveLessonInfo.getDate();
            LogUtils.LOGE("TAG", "data ==" + data);
            if (!TextUtils.isEmpty(data)) {
                String[] strings = data.split("-");
                // Only a date with exactly three dash-separated parts sets year, month and day;
                // otherwise those fields stay at their defaults.
                if (strings != null && strings.length == 3) {
                    calendar.setYear(Integer.parseInt(strings[0]));
                    calendar.setMonth(Integer.parseInt(strings[1]));
                    calendar.setDay(Integer.parseInt(strings[2]));
                }
            }

            // The colour and scheme text are set whenever the lesson is non-null, even if the date
            // could not be parsed. A null lesson returns a calendar with no scheme at all.
            calendar.setSchemeColor(0xFFFF0000);//如果单独标记颜色、则会使用这个颜色
            calendar.setScheme("课");
        }

        return calendar;
    }
}
