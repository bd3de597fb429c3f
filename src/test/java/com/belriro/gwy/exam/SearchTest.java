package com.belriro.gwy.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belriro.gwy.ExamSearchActivity;
import com.belriro.gwy.ExerciseSearchActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.course.CourseScreens;
import com.belriro.gwy.testing.ExamTab;
import com.belriro.gwy.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 题库 search: an empty search is refused on the spot; a keyword finds the question and opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule public ServerRule server = new ServerRule();

    @Before
    public void signedIn() {
        ExamTab.signIn(server, "13800000001");
    }

    @Test
    public void searchByKeywordAndReadAMatch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.settle();
        main.findViewById(R.id.tiku_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        ExamSearchActivity search = Robolectric.buildActivity(ExamSearchActivity.class, next).setup().get();
        EditText edit = search.findViewById(R.id.edit_content);
        int before = server.server().requests().size();

        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.settle();
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.server().requests().size());

        edit.setText("语病");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.settle();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        View row = CourseScreens.row(list, 0);
        assertTrue(CourseScreens.onScreen(row));
        CourseScreens.tap(list, row); // a finger on the row's middle: its text
        server.settle();
        Intent open = CourseScreens.started(search);
        assertNotNull(open);
        assertEquals(ExerciseSearchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getExtras().<com.belriro.entity.ExerciseTimu>getParcelableArrayList("timus").get(0).getId());
    }
}
