/*
 * Checks that the GIF chooser offers only GIF files, and that a chosen GIF is shown, titled,
 * uploaded and listed. A JPEG and an ImageIO-encoded GIF are both put in the media store, so the
 * chooser must list one row. After submitting, the bytes downloaded from the server must equal the
 * bytes that were stored.
 */
package com.quareria.android.tujiuge.ui.activity;

import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.circleList;
import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.deviceFile;
import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.devicePicture;
import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.menu;
import static com.quareria.android.tujiuge.ui.activity.NewPostActivityTest.submit;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.quareria.android.tujiuge.AppTest;
import com.quareria.android.tujiuge.Phone;
import com.quareria.android.tujiuge.R;
import com.quareria.android.tujiuge.utils.ApiClient;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewGifActivityTest extends AppTest {

    @Test
    public void gifFromTheDeviceShowsInGifList() throws Exception {
        devicePicture("photo.jpg", 0xFF00FF00, 40, 40); // not a GIF: not offered
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        // ImageIO writes a real 48 by 32 GIF of black pixels; the same array is compared with the
        // server copy at the end, so the upload must send the file unchanged.
        ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "gif", gif);
        deviceFile("dance.gif", "image/gif", gif.toByteArray());
        MainActivity main = Phone.mainScreen();
        Phone.signIn(main, "meimei", "123456");
        // Page 3 is the GIF sub-tab, loaded before posting so the new row can be awaited in it.
        RecyclerView gifs = circleList(main, 3);

        Activity choose = menu(main, R.id.bd_dialog_btn_4);
        RecyclerView found = (RecyclerView) choose.findViewById(R.id.choose_gif_activity_recycler_view);
        Phone.waitFor(() -> found.getAdapter().getItemCount() > 0);
        assertEquals(1, found.getAdapter().getItemCount());
        Phone.item(found, 0).performClick();
        Activity newGif = Phone.next(choose);
        // Picking a row opens the new-GIF screen and also finishes the chooser.
        assertTrue(choose.isFinishing());
        GifImageView shown = (GifImageView) newGif.findViewById(R.id.new_gif_activity_image_view);
        // Submitting only after the drawable has become a GifDrawable makes sure the picked file
        // has been decoded for display.
        Phone.waitFor(() -> shown.getDrawable() instanceof GifDrawable);

        // The first submit has no title and must be refused with the empty-title toast.
        submit(newGif);
        assertEquals("标题不能为空", Phone.toast());
        ((EditText) newGif.findViewById(R.id.new_gif_activity_title)).setText("跳舞");
        submit(newGif);
        Phone.waitFor(newGif::isFinishing);
        // Row 1 is checked as the newest entry, after the list's leading cell.
        Phone.waitFor(() -> ((TextView) Phone.item(gifs, 1).findViewById(R.id.gif_item_title))
                .getText().toString().equals("跳舞"));
        String url = new JsonParser().parse(ApiClient.downloadString("http://app.example/index.php/getHumorGif?p=1"))
                .getAsJsonArray().get(0).getAsJsonObject().get("imgurl").getAsString();
        assertArrayEquals(gif.toByteArray(), ApiClient.downloadBytes("http://gifs.example/" + url));
    }
}
