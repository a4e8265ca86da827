/*
 * Shows a tall image at the view's width inside a vertical scroll view by cutting it into
 * horizontal strips. Each strip is decoded separately by a BitmapRegionDecoder on a background
 * thread. setImage wraps its source in a DecoderSource, and load clears the old strips, decodes on
 * a new thread and posts the results to the main thread. There showStrips adds one ImageView per
 * strip to the container, and then the listener hears onLoadComplete.
 */
package com.quareria.android.tujiuge.widget.longImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 显示长图的控件：图片按控件宽度缩放，纵向滚动。解码在后台线程进行，
 * 按横条分块解码，避免单张位图过高过大而无法绘制
 *
 */
public class LongImageView extends ScrollView {

    // 每一横条解码后的最大高度（像素）
    private static final int STRIP_HEIGHT = 1024;

    /**
     * The scroll view's only child; it holds one ImageView per strip, from top to bottom.
     */
    private LinearLayout container;
    /**
     * Must be set before setImage, because load calls it without a null check.
     */
    private LongImageCallbacks.OnImageLoadListener onImageLoadListener;
    /**
     * Carries decode results back to the main thread, where views may be changed.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public LongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 图片比控件矮时居中显示
        setFillViewport(true);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnImageLoadListener(LongImageCallbacks.OnImageLoadListener listener) {
        this.onImageLoadListener = listener;
    }

    /**
     * The taps on the image reach the listener too, since the scroll view itself does not click.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        container.setOnClickListener(l);
    }

    /**
     * Shows the image read from the stream, which is read to its end and closed off the main
     * thread.
     */
    public void setImage(final InputStream inputStream) {
        load(new DecoderSource() {
            @Override
            public BitmapRegionDecoder open() throws IOException {
                try {
                    // Closing in finally releases the stream even when creating the decoder fails.
                    return BitmapRegionDecoder.newInstance(inputStream, false);
                } finally {
                    inputStream.close();
                }
            }
        });
    }

    /**
     * Shows the image file at the path.
     */
    public void setImage(final String filePath) {
        load(new DecoderSource() {
            @Override
            public BitmapRegionDecoder open() throws IOException {
                return BitmapRegionDecoder.newInstance(filePath, false);
            }
        });
    }

    private interface DecoderSource {
        BitmapRegionDecoder open() throws IOException;
    }

    private void load(final DecoderSource source) {
        // Runs on the main thread and removes the previous strips first, so the old image
        // disappears at once.
        container.removeAllViews();
        onImageLoadListener.onLoadStart();

        // Read before layout may have happened; a view that is not yet measured falls back to the
        // screen width.
        final int viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;

        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> strips = new ArrayList<>();
                int imageWidth = 0;
                int imageHeight = 0;
                // These stay 0 if the decoder cannot be opened, so the listener gets 0 and 0 and
                // no strips are shown.
                int stripSourceHeight = 0;
                try {
                    BitmapRegionDecoder decoder = source.open();
                    imageWidth = decoder.getWidth();
                    imageHeight = decoder.getHeight();

                    // 缩小到不小于控件宽度的最小尺寸，如宽4000的图在宽1080的控件中按1/2解码
                    int sampleSize = 1;
                    // An image narrower than twice the view width is decoded at full size.
                    while (imageWidth / (sampleSize * 2) >= viewWidth) {
                        sampleSize *= 2;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize;

                    // Strips are STRIP_HEIGHT rows tall after sampling, so each covers this many
                    // source rows: 2048 at sample 2.
                    stripSourceHeight = STRIP_HEIGHT * sampleSize;
                    // A 4000x9000 image at sample 2 gives strips starting at 0, 2048, 4096, 6144
                    // and 8192, and the last one is 808 rows tall.
                    for (int top = 0; top < imageHeight; top += stripSourceHeight) {
                        Rect rect = new Rect(0, top, imageWidth, Math.min(top + stripSourceHeight, imageHeight));
                        strips.add(decoder.decodeRegion(rect, options));
                    }
                    // The decoder is released once all strips exist; the strip bitmaps stay alive
                    // for display.
                    decoder.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Final copies let the posted runnable read these values.
                final int width = imageWidth;
                final int height = imageHeight;
                final int stripHeight = stripSourceHeight;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showStrips(strips, width, height, stripHeight);
                        // Called after the strips are added, so the listener sees the image
                        // already in the layout.
                        onImageLoadListener.onLoadComplete(width, height);
                    }
                });
            }
        }).start();
    }

    /**
     * Each strip covers stripSourceHeight rows of the image, the last one the rest.
     */
    private void showStrips(List<Bitmap> strips, int imageWidth, int imageHeight, int stripSourceHeight) {
        // Measured again here, so a view laid out during decoding uses its real width.
        int viewWidth = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Based on the source width, so the sample size does not change it. If imageWidth is 0 the
        // scale is infinite, but then there are no strips to use it.
        float scale = (float) viewWidth / imageWidth;
        // 各横条的显示高度由累计的源坐标换算，拼接处不留缝
        for (int i = 0; i < strips.size(); i++) {
            // Rounding the cumulative source boundaries, rather than each strip's height, keeps
            // the strips touching. At scale 0.27, boundaries 2048 and 4096 map to 553 and 1106,
            // and the heights add up to the rounded full height.
            int top = Math.round(Math.min(i * stripSourceHeight, imageHeight) * scale);
            int bottom = Math.round(Math.min((i + 1) * stripSourceHeight, imageHeight) * scale);
            ImageView imageView = new ImageView(getContext());
            // FIT_XY stretches each sampled strip to the full width and the computed height.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(strips.get(i));
            container.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottom - top));
        }
    }
}
