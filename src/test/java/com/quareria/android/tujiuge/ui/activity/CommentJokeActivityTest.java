/*
 * Opens joke 10 from the Circle tab's jokes list and checks its comments screen. Row 0 repeats the
 * joke, and comments are numbered by floor from 1. A sent comment clears the box, joins the list,
 * is stored by the backend, and raises the jokes list's count once the user goes back. The second
 * test posts ten more comments through ApiClient, so joke 10 has 12 and only 10 fit on page 1. A
 * new comment then stays hidden until scrolling loads the rest.
 */
package com.quareria.android.tujiuge.ui.activity;

import static com.quareria.android.tujiuge.ui.fragment.CircleFragmentTest.circleTab;
import static com.quareria.android.tujiuge.ui.fragment.CircleFragmentTest.subTab;
import static com.quareria.android.tujiuge.ui.fragment.CircleFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.bean.Comment;
import com.quareria.android.tujiuge.utils.ApiClient;

import org.junit.Test;

public class CommentJokeActivityTest extends AppTest {

    @Test
    public void aJokeShowsItsCommentsAndASentOneJoinsThemAndTheListsCount() throws Exception {
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "demo", "demo123");
        // Sub-tab 1 of the Circle tab is the jokes list; row 1 is joke 10, which has two comments
        // in the backend.
        RecyclerView jokes = subTab(circleTab(main), 1);
        View row = Phone.item(jokes, 1);
        assertEquals("2", text(row, R.id.joke_item_comment_count));
        row.performClick();
        CommentJokeActivity screen = Phone.next(main);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.comment_activity_recycler_view);
        // Two comments plus two other rows, with row 0 holding the joke itself.
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 2 + 2);
        assertEquals(text(row, R.id.joke_item_content), text(Phone.item(list, 0), R.id.joke_item_content));
        assertEquals("哈哈哈哈", text(Phone.item(list, 1), R.id.comment_item_content));
        assertEquals("1楼", text(Phone.item(list, 1), R.id.comment_item_floor));
        assertEquals("2楼", text(Phone.item(list, 2), R.id.comment_item_floor));

        EditText box = (EditText) screen.findViewById(R.id.comment_activity_edit_text);
        box.setText("笑出声了");
        screen.findViewById(R.id.comment_activity_submit_button).performClick();
        // The toast marks the end of the send. Afterward the box is cleared and the comment
        // appears at row 3 as floor 3.
        Phone.waitFor(() -> "发送成功".equals(Phone.toast()));
        assertEquals("", box.getText().toString());
        assertEquals(3 + 2, list.getAdapter().getItemCount());
        assertEquals("笑出声了", text(Phone.item(list, 3), R.id.comment_item_content));
        assertEquals("3楼", text(Phone.item(list, 3), R.id.comment_item_floor));
        // The backend's first page for joke 10 now ends with demo's new comment.
        Comment[] stored = new Gson().fromJson(ApiClient.downloadString(
                "http://app.example/index.php/getHumorTalkComment?htalkid=10&p=1"), Comment[].class);
        assertEquals(3, stored.length);
        assertEquals("demo", stored[2].username);
        assertEquals("笑出声了", stored[2].content);

        screen.onBackPressed();
        // Going back updates the count on the same row of the jokes list.
        assertEquals("3", text(Phone.item(jokes, 1), R.id.joke_item_comment_count));
    }

    @Test
    public void commentsPageOnScrollAndANewOneJoinsTheListOnlyOnceAllAreShown() throws Exception {
        // Comments 3 through 12 are posted as lili, one at a time.
        for (int i = 3; i <= 12; i++) { // joke 10 gets to 12 comments: 10 on page 1
            boolean[] sent = new boolean[1];
            ApiClient.commentJoke("10", "lili", "第" + i + "条", new retrofit2.Callback<Comment>() {
                @Override
                public void onResponse(retrofit2.Call<Comment> call, retrofit2.Response<Comment> response) {
                    sent[0] = true;
                }

                @Override
                public void onFailure(retrofit2.Call<Comment> call, Throwable t) {
                }
            });
            // Each send finishes before the next starts, so the comments are stored in order.
            Phone.waitFor(() -> sent[0]);
        }
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "demo", "demo123");
        RecyclerView jokes = subTab(circleTab(main), 1);
        Phone.item(jokes, 1).performClick();
        CommentJokeActivity screen = Phone.next(main);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.comment_activity_recycler_view);
        // Only the first ten comments load at first.
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 10 + 2);

        ((EditText) screen.findViewById(R.id.comment_activity_edit_text)).setText("第13条");
        screen.findViewById(R.id.comment_activity_submit_button).performClick();
        Phone.waitFor(() -> "发送成功".equals(Phone.toast()));
        // While comments 11 and 12 are unloaded, the new comment is not appended; it would
        // otherwise show as floor 11.
        assertEquals(10 + 2, list.getAdapter().getItemCount()); // not shown before the 11th and 12th

        // A long fling reaches the end of the list and loads the next page, which includes the new
        // comment at floor 13.
        list.fling(0, 20000);
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 13 + 2);
        assertEquals("第13条", text(Phone.item(list, 13), R.id.comment_item_content));
        assertEquals("13楼", text(Phone.item(list, 13), R.id.comment_item_floor));
        assertEquals("13", text(Phone.item(jokes, 1), R.id.joke_item_comment_count));
    }
}
