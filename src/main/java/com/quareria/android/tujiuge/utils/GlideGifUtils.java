package com.quareria.android.tujiuge.utils;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.d;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.i;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gif工具类，用来加载gif图片
 */
public class GlideGifUtils {

    public static e_2<String, InputStream, byte[], pl.droidsonroids.gif.c> createGifLoader(final Context context) {
        return g_2.b(context).a(new com.bumptech.glide.load.b.b.f(context), InputStream.class).a(String.class).a(byte[].class).a(new GifTranscoder(), pl.droidsonroids.gif.c.class).b(DiskCacheStrategy.SOURCE).d(new ByteArrayDecoder()).b(new com.bumptech.glide.load.b.o()).c(new com.bumptech.glide.load.resource.c.c(new ByteArrayDecoder()));
    }


    private static class GifTranscoder implements com.bumptech.glide.load.resource.f.c<byte[], pl.droidsonroids.gif.c> {

        @Override
        public i<pl.droidsonroids.gif.c> a(i<byte[]> toConvert) {
            GifResource resource = null;
            try {
                resource = new GifResource(new pl.droidsonroids.gif.c(toConvert.b()));
            } catch (IOException e) {
                // 解码失败时返回null
            }
            return resource;
        }

        @Override
        public String a() {
            return getClass().getName();
        }
    }


    private static class ByteArrayDecoder implements d<InputStream, byte[]> {

        @Override
        public i<byte[]> a(InputStream source, int width, int height) throws IOException {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int index;
            while ((index = source.read(buffer)) != -1) {
                output.write(buffer, 0, index);
            }
            return new com.bumptech.glide.load.resource.a.a_2(output.toByteArray());
        }

        @Override
        public String a() {
            return getClass().getName();
        }
    }

    private static class GifResource implements i<pl.droidsonroids.gif.c> {

        private pl.droidsonroids.gif.c gif;

        GifResource(pl.droidsonroids.gif.c gif) {
            this.gif = gif;
        }

        @Override
        public pl.droidsonroids.gif.c b() {
            return getGif();
        }

        public pl.droidsonroids.gif.c getGif() {
            return gif;
        }

        @Override
        public int c() {
            return (int) gif.e();
        }

        @Override
        public void d() {
            gif.stop();
            gif.a();
        }
    }
}
