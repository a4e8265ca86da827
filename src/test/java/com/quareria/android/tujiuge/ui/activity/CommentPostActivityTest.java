/*
 * Opens post 10 from the Circle tab's posts list. It checks the comment screen's rules: signed
 * out, sending is refused and the text stays; the emoji panel inserts at the cursor and its
 * backspace removes the whole emoji; reply fills the box with "@nickname: ". After signing in, a
 * comment of only spaces is refused. The backend's comment page is compared before and after to
 * show nothing was stored. open taps row 1 of the posts list and waits for the single comment to
 * load.
 */
package com.quareria.android.tujiuge.ui.activity;

import static com.quareria.android.tujiuge.ui.fragment.CircleFragmentTest.circleTab;
import static com.quareria.android.tujiuge.ui.fragment.CircleFragmentTest.subTab;
import static com.quareria.android.tujiuge.ui.fragment.CircleFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.utils.ApiClient;

import org.junit.Test;

public class CommentPostActivityTest extends AppTest {
    /**
     * Page 1 of post 10's comments on the backend.
     */
    private static final String COMMENTS = "http://app.example/index.php/getMemberimgComment?mimgid=10&p=1";

    private static CommentPostActivity open(RecyclerView posts, MainActivity main) {
        Phone.item(posts, 1).performClick();
        CommentPostActivity screen = Phone.next(main);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.comment_activity_recycler_view);
        // One stored comment plus two other rows.
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 1 + 2);
        return screen;
    }

    @Test
    public void signedOutAndEmptyCommentsAreRefusedEmojiAndReplyFillTheBox() throws Exception {
        // Snapshot of the stored comments, compared at the end to show no refused send reached the
        // backend.
        String stored = ApiClient.downloadString(COMMENTS);
        MainActivity main = Phone.mainScreen();
        RecyclerView posts = subTab(circleTab(main), 0);
        CommentPostActivity screen = open(posts, main);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.comment_activity_recycler_view);
        assertEquals(text(Phone.item(posts, 1), R.id.post_item_title), text(Phone.item(list, 0), R.id.post_item_title));
        EditText box = (EditText) screen.findViewById(R.id.comment_activity_edit_text);
        View send = screen.findViewById(R.id.comment_activity_submit_button);
        box.setText("hi");
        send.performClick();
        assertEquals("登录后才能使用评论功能哦", Phone.toast());
        assertEquals("hi", box.getText().toString());

        View panel = screen.findViewById(R.id.emojicons_layout);
        screen.findViewById(R.id.comment_activity_emoji).performClick();
        Phone.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        GridView grid = (GridView) ((ViewGroup) panel.findViewById(R.id.emojicons_grid)).getChildAt(0);
        Phone.waitFor(() -> grid.getChildCount() > 0);
        // With the cursor after "h", the first emoji goes between the two letters as one surrogate
        // pair.
        box.setSelection(1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("h\uD83D\uDE00i", box.getText().toString());
        // One backspace removes both halves of the pair, giving "hi" back.
        panel.findViewById(R.id.emojicons_backspace).performClick();
        assertEquals("hi", box.getText().toString());
        // A second tap on the emoji button hides the panel.
        screen.findViewById(R.id.comment_activity_emoji).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        Phone.item(list, 1).findViewById(R.id.comment_item_reply).performClick();
        // Reply replaces the box's text with the comment author's nickname in "@name: " form.
        assertEquals("@" + text(Phone.item(list, 1), R.id.comment_item_nickname) + ": ", box.getText().toString());
        screen.onBackPressed();

        Phone.signIn(main, "demo", "demo123");
        screen = open(posts, main);
        ((EditText) screen.findViewById(R.id.comment_activity_edit_text)).setText("   ");
        // Text made only of spaces counts as empty.
        screen.findViewById(R.id.comment_activity_submit_button).performClick();
        assertEquals("评论不能为空", Phone.toast());
        assertEquals(stored, ApiClient.downloadString(COMMENTS));
    }
}
