/*
 * Wraps ImageManager.getCacheImageBitmap as a CallbackFutureTask that yields a Bitmap. The caller
 * fills an ImageGetterArguments, builds an ImageGetter from it and passes that to the task's
 * constructor. When the task starts, ImageGetter forwards every argument field to the image
 * manager and hands the delivered bitmap to setResult.
 */
package com.fenvolia.common.web;

import callbacks.ResultCallback;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.CallbackTask;
import com.fenvolia.common.TaskArgs;

public class CacheImageBitmapGetterTask extends CallbackFutureTask<CacheImageBitmapGetterTask.ImageGetterArguments, Bitmap> {
    public CacheImageBitmapGetterTask(ImageGetter callbackTask) {
        super(callbackTask);
    }

    public static class ImageGetterArguments extends TaskArgs {
        public Context context;
        public String url;
        public String fileName;
        public boolean forceDownload;
        public Integer width;
        public Integer height;
    }

    public static class ImageGetter extends CallbackTask<ImageGetterArguments, Bitmap> {

        public ImageGetter(ImageGetterArguments args) {
            super(args);
        }

        @Override
        protected boolean doOnStart(ImageGetterArguments args) {
            // Argument order differs from the fields: the callback comes before forceDownload,
            // width and height.
            ImageManager.getCacheImageBitmap(args.context, args.url, args.fileName, new ResultCallback<Bitmap>() {
                @Override
                public void run(Bitmap bitmap) {
                    setResult(bitmap);
                }
            },args.forceDownload, args.width, args.height);
            // Returns true without waiting, and the bitmap reaches the task only when the callback
            // calls setResult.
            return true;
        }
    }
}
