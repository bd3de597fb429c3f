package com.belriro.gwy.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.ExerciseResultActivity;
import com.belriro.gwy.NewMockExamActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.SheetActivity;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.ExamTab;
import com.belriro.gwy.testing.ServerRule;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** 模考 from the practice page: the countdown, the list with its intro, signing up with a calendar reminder, sitting it, the report. */
@RunWith(RobolectricTestRunner.class)
public class MockExamTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        ExamTab.signIn(server, "13800000001");
        ExamApplication.putString("uid", server.state().account("13800000001").get("id").getAsString());
    }

    /** Settles the app's requests again until the condition holds (a loaded machine can answer a chain of requests late). */
    private void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            server.settle();
        }
    }

    private <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        until(() -> (started[0] = nextStarted(from)) != null);
        Intent next = started[0];
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(expected, next).setup().get();
        server.settle();
        return a;
    }

    /** The next screen started, past the permission prompts the main screen opens at its start. */
    private static Intent nextStarted(Activity from) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent().getClassName().endsWith("PermissionActivity"));
        return next;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private NewMockExamActivity openMockList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.rl_mock).performClick();
        NewMockExamActivity mocks = follow(main, NewMockExamActivity.class);
        until(() -> ((RecyclerView) mocks.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        return mocks;
    }

    private View row(NewMockExamActivity mocks, int position) {
        RecyclerView list = mocks.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapRow(NewMockExamActivity mocks, int position) {
        CourseScreens.tap(mocks.findViewById(R.id.recycler_view), row(mocks, position).findViewById(R.id.tv_title));
        server.settle();
    }

    /** Job 4: the practice page counts down to the next mock exam of the area's series. */
    @Test
    public void practicePageCountsDownToNextMock() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> text(main, R.id.tv_mock_title).length() > 0);
        assertEquals("2027国考行测全真模考", text(main, R.id.tv_mock_title));
        assertTrue(text(main, R.id.tv_mock_desc), text(main, R.id.tv_mock_desc).startsWith("倒计时:"));
    }

    /** Job 1: the series' intro above its scheduled mock exams, oldest first. */
    @Test
    public void listShowsIntroAndScheduledExams() {
        NewMockExamActivity mocks = openMockList();
        assertTrue(text(mocks, R.id.tv_desc).startsWith("每期按国考时间开考"));
        assertEquals(3, ((RecyclerView) mocks.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("考试结束", text(row(mocks, 0), R.id.tv_status));
        assertEquals("报名", text(row(mocks, 2), R.id.tv_status));
    }

    /** Job 2: signing up for the next exam, then a reminder 10 minutes before its start in the calendar. */
    @Test
    public void signUpAddsCalendarReminder() {
        server.allowRequestedPermissions();
        NewMockExamActivity mocks = openMockList();
        tapRow(mocks, 2);
        assertEquals(1, server.state().where("mockSignups", "pid", 103).size());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        server.settle();

        long start = server.state().row("papers", 103).get("startsAt").getAsLong() / 1000 * 1000;
        assertEquals(Arrays.asList(start), ServerRule.calendar(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.DTSTART));
        assertEquals(Arrays.asList(10L), ServerRule.calendar(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.MINUTES));
        assertEquals("报名成功", text(row(mocks, 2), R.id.tv_status));
    }

    /** Job 3: the open exam is sat with its time running down; after it closes the row opens the report. */
    @Test
    public void sitOpenExamAndReadReport() {
        NewMockExamActivity mocks = openMockList();
        tapRow(mocks, 1);   // sign up while entry is open
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_again).performClick();
        tapRow(mocks, 1);   // enter
        ExerciseDoActivity doing = follow(mocks, ExerciseDoActivity.class);
        Intent started = doing.getIntent();
        assertEquals(3, started.getIntExtra("type", -1));
        int left = started.getIntExtra("countDown", 0);
        assertTrue("seconds left " + left, left > 100 * 60 && left <= 110 * 60);

        // hand in from the answer sheet without answering: the report waits for the exam's end
        doing.findViewById(R.id.header_image).performClick();
        SheetActivity sheet = follow(doing, SheetActivity.class);
        sheet.findViewById(R.id.relativeLayout5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_like_ios_certain).performClick();
        server.settle();
        JsonObject sitting = server.state().where("exercises", "paperId", 102).get(0);
        assertEquals(2, sitting.get("status").getAsInt());
        mocks.loadData();
        server.settle();
        assertEquals("已交卷", text(row(mocks, 1), R.id.tv_status));

        server.state().advanceClock(3 * 3600 * 1000L);
        mocks.loadData();
        server.settle();
        assertEquals("0", text(row(mocks, 1), R.id.tv_score));
        tapRow(mocks, 1);
        ExerciseResultActivity report = follow(mocks, ExerciseResultActivity.class);
        assertEquals(sitting.get("id").getAsInt(), report.getIntent().getIntExtra("exerciseId", 0));
    }

    /** A closed exam, and a signed-up one not yet open, are refused on the list with the code's messages; nothing opens. */
    @Test
    public void closedOrNotYetOpenExamRefused() {
        NewMockExamActivity mocks = openMockList();
        tapRow(mocks, 0);
        assertEquals("考试已结束，下次按时参加哦", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));

        tapRow(mocks, 2);   // sign up, no reminder
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_again).performClick();
        tapRow(mocks, 2);
        String tip = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content);
        long start = server.state().row("papers", 103).get("startsAt").getAsLong();
        assertEquals("模考将于" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(start)) + "开始", tip);
        assertEquals(null, nextStarted(mocks));
    }
}
