/*
 * Declares the listener through which LongImageView reports the start and end of loading; a zero
 * size signals a failed decode.
 */
package com.quareria.android.tujiuge.widget.longImage;

/**
 * Callbacks of LongImageView. Both methods run on the main thread.
 */
public interface LongImageCallbacks {

    interface OnImageLoadListener {
        /**
         * Called when setImage starts decoding.
         */
        void onLoadStart();

        /**
         * Called when the image is shown, with its full size in pixels; 0 and 0 when it could not
         * be decoded.
         */
        void onLoadComplete(int width, int height);
    }
}
