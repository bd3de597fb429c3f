// Stand-in for CalendarView (com.haibin.calendarview): a month grid (weeks from Sunday) that pages by month, marks
// the scheme days and reports the selected day and year changes.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout grid;
    private final Calendar today = new Calendar();
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final List<Calendar> monthCells = new ArrayList<>();
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showMonth(today.getYear(), today.getMonth());
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearListener = listener;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /** The cells of the month on show, whole weeks, including the neighbouring months' days. */
    public List<Calendar> getCurrentMonthCalendars() {
        return new ArrayList<>(monthCells);
    }

    public void scrollToPre() {
        int year = shownMonth == 1 ? shownYear - 1 : shownYear;
        int month = shownMonth == 1 ? 12 : shownMonth - 1;
        select(day(year, month, 1), false);
    }

    public void scrollToNext() {
        int year = shownMonth == 12 ? shownYear + 1 : shownYear;
        int month = shownMonth == 12 ? 1 : shownMonth + 1;
        select(day(year, month, 1), false);
    }

    public void clearSchemeDate() {
        schemes.clear();
        showMonth(shownYear, shownMonth);
    }

    /** Marks days; keys are the days' toString(). */
    public void addSchemeDate(Map<String, Calendar> map) {
        schemes.putAll(map);
        showMonth(shownYear, shownMonth);
    }

    private void select(Calendar day, boolean isClick) {
        int oldYear = shownYear;
        selected = day;
        showMonth(day.getYear(), day.getMonth());
        if (day.getYear() != oldYear && yearListener != null) {
            yearListener.onYearChange(day.getYear());
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    private void showMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int cells = (lead + days + 6) / 7 * 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        monthCells.clear();
        for (int i = 0; i < cells; i++) {
            monthCells.add(day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }

        grid.removeAllViews();
        LinearLayout header = row();
        for (String w : WEEK) {
            header.addView(cell(w, Color.GRAY), weight());
        }
        grid.addView(header);
        LinearLayout week = null;
        for (int i = 0; i < monthCells.size(); i++) {
            if (i % 7 == 0) {
                week = row();
                grid.addView(week);
            }
            final Calendar day = monthCells.get(i);
            Calendar scheme = schemes.get(day.toString());
            String text = String.valueOf(day.getDay());
            int color = day.getMonth() == month ? Color.BLACK : Color.LTGRAY;
            if (scheme != null) {
                text += "\n" + (scheme.getScheme() == null ? "" : scheme.getScheme());
                color = scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : color;
                day.setScheme(scheme.getScheme());
                day.setSchemeColor(scheme.getSchemeColor());
            }
            TextView tv = cell(text, color);
            if (day.toString().equals(selected.toString())) {
                tv.setBackgroundColor(0xFFDDEEFF);
            }
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(day, true);
                }
            });
            week.addView(tv, weight());
        }
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar day = new Calendar();
        day.setYear(year);
        day.setMonth(month);
        day.setDay(dayOfMonth);
        return day;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    private TextView cell(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
        return tv;
    }

    private static LinearLayout.LayoutParams weight() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }
}
