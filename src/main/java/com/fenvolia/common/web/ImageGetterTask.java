/*
 * Wraps ImageManager.getImage as a CallbackFutureTask that yields a Bitmap. An ImageGetter built
 * from ImageGetterArguments forwards URL, size and cache flag and sets the task result to the
 * delivered bitmap.
 */
package com.fenvolia.common.web;

import callbacks.ResultCallback;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.CallbackTask;
import com.fenvolia.common.TaskArgs;

public class ImageGetterTask extends CallbackFutureTask<ImageGetterTask.ImageGetterArguments, Bitmap> {
    public ImageGetterTask(ImageGetter callbackTask) {
        super(callbackTask);
    }

    public static class ImageGetterArguments extends TaskArgs {
        /**
         * Caching is on unless the caller clears it.
         */
        public boolean useCache = true;
        public Context context;
        public String url;
        /**
         * Boxed so that width and height can be left null; they are passed to getImage as they
         * are.
         */
        public Integer width;
        public Integer height;
    }

    public static class ImageGetter extends CallbackTask<ImageGetterArguments, Bitmap> {

        public ImageGetter(ImageGetterArguments args) {
            super(args);
        }

        @Override
        protected boolean doOnStart(ImageGetterArguments args) {
            ImageManager.getImage(args.context, args.url, new ResultCallback<Bitmap>() {
                @Override
                public void run(Bitmap arg) {
                    setResult(arg);
                }
            }, args.width, args.height, args.useCache);
            return true;
        }
    }
}
