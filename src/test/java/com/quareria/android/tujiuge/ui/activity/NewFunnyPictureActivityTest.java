/*
 * Drives the funny-picture path end to end. Two coloured JPEGs are put in the media store and
 * picked through the centre menu's third entry. The app joins them into one tall image shown as
 * strips, and the image is titled and submitted. The test then reads the newest entry from the
 * server's funny-picture list and decodes the downloaded file to check its size. The pictures must
 * be in the store before the selector opens, and the list must be loaded before posting.
 */
package com.quareria.android.tujiuge.ui.activity;

import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.circleList;
import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.devicePicture;
import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.tap;
import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.utils.ApiClient;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics give the bitmaps real pixels, so the JPEG encoding, the joining and the decoded
 * bounds below have true sizes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewFunnyPictureActivityTest extends AppTest {

    @Test
    public void picturesJoinedIntoOneTallImageShowInFunnyList() throws Exception {
        devicePicture("top.jpg", 0xFFFF0000, 300, 200);
        devicePicture("bottom.jpg", 0xFF0000FF, 300, 400);
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "dawei", "123456");
        // Page 2 is the funny-picture sub-tab; it is loaded before posting so the new row can be
        // awaited in it later.
        RecyclerView pictures = circleList(main, 2);

        tap(main, R.id.bd_dialog_btn_3);
        NewPostActivityTest.choose(main, 0, 1);
        Activity funny = Phone.next(main);
        ViewGroup strips = (ViewGroup) ((ViewGroup) funny.findViewById(R.id.new_funny_picture_activity_image_view))
                .getChildAt(0);
        Phone.waitFor(() -> strips.getChildCount() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // "正在处理图片..." is gone
        // The strips' bitmap heights are summed because the joined image may be spread over
        // several views; the pictures give 200 + 400 = 600.
        int height = 0;
        for (int i = 0; i < strips.getChildCount(); i++) {
            height += ((BitmapDrawable) ((ImageView) strips.getChildAt(i)).getDrawable()).getBitmap().getHeight();
        }
        assertEquals(600, height);

        submit(funny);
        assertEquals("标题不能为空", Phone.toast());
        ((EditText) funny.findViewById(R.id.new_funny_picture_activity_title)).setText("红与蓝");
        submit(funny);
        Phone.waitFor(funny::isFinishing);
        Phone.waitFor(() -> ((TextView) Phone.item(pictures, 1).findViewById(R.id.funny_picture_item_title))
                .getText().toString().equals("红与蓝"));
        // The newest funny picture is the first entry of page 1, and its imgurl field is appended
        // to the image host to fetch the stored file.
        String url = new JsonParser().parse(ApiClient.downloadString("http://app.example/index.php/getHumorImg?p=1"))
                .getAsJsonArray().get(0).getAsJsonObject().get("imgurl").getAsString();
        byte[] uploaded = ApiClient.downloadBytes("http://app.funny-images.example/" + url);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without pixels; 300 wide by 600 tall
        // means the two 300-wide pictures were stacked top to bottom.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length, size);
        assertEquals(300, size.outWidth);
        assertEquals(600, size.outHeight);
    }
}
