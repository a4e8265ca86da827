/*
 * Covers posting a text joke from the centre menu's second entry. Valid text is trimmed and
 * listed, and blank text is refused. A second submit during an upload is turned away, and the
 * server's joke list is searched to prove only one upload happened.
 */
package com.quareria.android.tujiuge.ui.activity;

import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.circleList;
import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.menu;
import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.utils.ApiClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewJokeActivityTest extends AppTest {

    @Test
    public void jokeShowsInJokeList() {
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "lili", "123456");
        RecyclerView jokes = circleList(main, 1);

        Activity joke = menu(main, R.id.bd_dialog_btn_2);
        ((EditText) joke.findViewById(R.id.new_joke_activity_content)).setText("  老师：你为什么迟到？  ");
        submit(joke);
        Phone.waitFor(joke::isFinishing);
        Phone.waitFor(() -> ((TextView) Phone.item(jokes, 1).findViewById(R.id.joke_item_content))
                .getText().toString().equals("老师：你为什么迟到？"));
    }

    @Test
    public void emptyJokeIsRefusedAndASecondSubmitWhileUploading() throws Exception {
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "lili", "123456");
        Activity joke = menu(main, R.id.bd_dialog_btn_2);
        EditText content = (EditText) joke.findViewById(R.id.new_joke_activity_content);
        // Three spaces count as empty after trimming, giving the same toast as no text at all.
        content.setText("   ");
        submit(joke);
        assertEquals("内容不能为空", Phone.toast());
        NewPostActivityTest.back(joke);
        assertTrue(joke.isFinishing()); // blank text is nothing unsent

        joke = menu(main, R.id.bd_dialog_btn_2);
        ((EditText) joke.findViewById(R.id.new_joke_activity_content)).setText("只发一次");
        // Two submits in a row: the second arrives while the first upload runs and must only show
        // the wait toast, with the screen still open.
        submit(joke);
        submit(joke);
        assertTrue(ShadowToast.showedToast("正在上传中，请稍候..."));
        assertFalse(joke.isFinishing());
        Phone.waitFor(joke::isFinishing);
        String list = ApiClient.downloadString("http://app.example/index.php/getHumorTalk?p=1");
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
        // occurrences: one copy in the list gives 2 pieces, hence 1.
        assertEquals(1, list.split("只发一次", -1).length - 1);
    }
}
