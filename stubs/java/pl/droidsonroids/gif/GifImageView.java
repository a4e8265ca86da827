// A stand-in for android-gif-drawable's GifImageView, written from the app's calls: the app uses it
// in layouts as an ImageView that Glide fills with a GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    /**
     * A GIF set as src in XML stays still here, while the library animates it.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
