package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belriro.adapter.TimuBaseFragment;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.ExerciseNoteActivity;
import com.belriro.gwy.MyNotesActivity;
import com.belriro.gwy.MyWriteNotesActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.fragment.ExerciseFragment;
import com.belriro.gwy.testing.ExamTab;
import com.belriro.gwy.testing.ServerRule;
import com.belriro.util.ConfigManager;
import com.belriro.view.TimuBaseView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 单题模式 by knowledge point: answer one question, see its answer at once, write a note on it (an empty note is
 * refused), and find the note under 我的笔记.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleModeNoteTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        ExamTab.signIn(server, "13800000001");
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The single-question page of the practice pager (ExerciseFragment of mode 0). */
    private static ExerciseFragment singleMode(MainActivity main) {
        for (Fragment exam : main.getSupportFragmentManager().getFragments()) {
            for (Fragment survey : exam.getChildFragmentManager().getFragments()) {
                for (Fragment f : survey.getChildFragmentManager().getFragments()) {
                    if (f instanceof ExerciseFragment && f.getArguments().getInt("pos") == 0) {
                        return (ExerciseFragment) f;
                    }
                }
            }
        }
        throw new AssertionError("no single-question page");
    }

    @Test
    public void singleQuestionByKnowledgePointWithANote() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.rl_mode).performClick();
        android.app.Dialog modes = ShadowDialog.getLatestDialog();
        server.settle();   // the dialog laid out
        CourseScreens.tap((ViewGroup) modes.getWindow().getDecorView(), modes.findViewById(R.id.iv_mode_one));
        assertFalse(modes.isShowing());
        server.settle();
        assertEquals(0, ConfigManager.instance().getExerciseMode());

        View point = find(singleMode(main).getView(), "言语理解与表达");
        ((View) point.getParent()).findViewById(R.id.select_layout).performClick();
        server.settle();
        ExerciseDoActivity doing = CourseScreens.next(main, ExerciseDoActivity.class, server);
        assertEquals(0, doing.getType());
        TimuBaseFragment page = ExamTab.page(doing, 0);
        ((ViewGroup) page.timuView.findViewById(R.id.timu_options)).getChildAt(0).performClick();
        assertEquals(View.VISIBLE, page.timuView.findViewById(R.id.timu_answer_layout).getVisibility());

        doing.findViewById(R.id.edit_layout1).performClick();
        MyWriteNotesActivity write = CourseScreens.next(doing, MyWriteNotesActivity.class, server);
        write.findViewById(R.id.header_right).performClick();
        assertEquals("笔记为空", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.edit_write)).setText("主谓搭配要先看");
        write.findViewById(R.id.header_right).performClick();
        server.settle();
        assertEquals("笔记成功", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.ll_my_notes).performClick();
        MyNotesActivity notes = CourseScreens.next(main, MyNotesActivity.class, server);
        View list = notes.findViewById(R.id.lv_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("主谓搭配要先看", ((TextView) find(list, "主谓搭配要先看")).getText().toString());

        // the note's question from 我的笔记: a tap on the note answers it, and the reply shows under it
        ((ListView) list).performItemClick(((ListView) list).getChildAt(0), 0, 0);
        server.settle();   // the question is fetched first
        ExerciseNoteActivity noted = CourseScreens.next(notes, ExerciseNoteActivity.class, server);
        TimuBaseView question = ExamTab.page(noted, 0).timuView;
        find(question, "张伟：主谓搭配要先看").performClick();
        MyWriteNotesActivity reply = CourseScreens.next(noted, MyWriteNotesActivity.class, server);
        EditText replyText = reply.findViewById(R.id.edit_write);
        assertEquals("回复@张伟", replyText.getHint().toString());
        replyText.setText("还要看宾语");
        reply.findViewById(R.id.header_right).performClick();
        server.settle();
        assertNotNull(find(question, "张伟 回复 张伟：还要看宾语"));
    }
}
