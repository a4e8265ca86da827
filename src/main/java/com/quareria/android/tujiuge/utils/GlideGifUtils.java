/*
 * Sets up a Glide request that turns a URL string into a GifDrawable by way of raw bytes.
 * StreamStringLoader opens the stream, ByteArrayDecoder reads it fully into a byte array, and
 * GifTranscoder hands those bytes to GifDrawable. The disk cache holds the source, so a cached
 * file is read back through FileToStreamDecoder and the same byte decoder.
 */
package com.quareria.android.tujiuge.utils;

import android.content.Context;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.model.stream.StreamStringLoader;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Gif工具类，用来加载gif图片
 */
public class GlideGifUtils {

    public static GenericRequestBuilder<String, InputStream, byte[], GifDrawable> createGifLoader(final Context context) {
        // DiskCacheStrategy.SOURCE keeps the original downloaded stream on disk, written by
        // StreamEncoder, and cacheDecoder reads those cached bytes back.
        return Glide.with(context).using(new StreamStringLoader(context), InputStream.class).from(String.class).as(byte[].class).transcode(new GifTranscoder(), GifDrawable.class).diskCacheStrategy(DiskCacheStrategy.SOURCE).decoder(new ByteArrayDecoder()).sourceEncoder(new StreamEncoder()).cacheDecoder(new FileToStreamDecoder<>(new ByteArrayDecoder()));
    }


    private static class GifTranscoder implements ResourceTranscoder<byte[], GifDrawable> {

        @Override
        public Resource<GifDrawable> transcode(Resource<byte[]> toConvert) {
            GifResource resource = null;
            try {
                resource = new GifResource(new GifDrawable(toConvert.get()));
            } catch (IOException e) {
                // 解码失败时返回null
            }
            return resource;
        }

        @Override
        public String getId() {
            // Glide mixes these ids into its cache keys, and the class name keeps the key the same
            // on every run.
            return getClass().getName();
        }
    }


    private static class ByteArrayDecoder implements ResourceDecoder<InputStream, byte[]> {

        @Override
        public Resource<byte[]> decode(InputStream source, int width, int height) throws IOException {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = source.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return new BytesResource(output.toByteArray());
        }

        @Override
        public String getId() {
            return getClass().getName();
        }
    }

    private static class GifResource implements Resource<GifDrawable> {

        private GifDrawable gif;

        GifResource(GifDrawable gif) {
            this.gif = gif;
        }

        @Override
        public GifDrawable get() {
            return getGif();
        }

        public GifDrawable getGif() {
            return gif;
        }

        @Override
        public int getSize() {
            // Reports the drawable's allocated bytes so Glide can count it against its memory
            // cache size.
            return (int) gif.getAllocationByteCount();
        }

        @Override
        public void recycle() {
            // Stops playback before recycle releases the drawable's frame memory.
            gif.stop();
            gif.recycle();
        }
    }
}
