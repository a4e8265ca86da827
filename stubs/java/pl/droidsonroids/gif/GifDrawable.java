// A renderer stand-in for android-gif-drawable's GifDrawable, written from the app's calls. The real
// library decodes with native code that cannot run here; this one decodes the first frame with
// BitmapFactory and draws it still (no animation).
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class GifDrawable extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifDrawable(byte[] bytes) throws IOException {
        // Any format BitmapFactory reads, such as PNG or JPEG, is accepted, while the library
        // takes only GIF data and throws GifIOException.
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("cannot decode image");
        }
    }

    public long getAllocationByteCount() {
        // Counts only the decoded frame's bitmap, while the library also counts its native decoder
        // buffers.
        return bitmap.getAllocationByteCount();
    }

    public void recycle() {
        bitmap.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void stop() {
        // Only the first frame is shown: there is no animation to stop.
    }
}
