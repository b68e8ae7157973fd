/*
 * Wraps ImageManager.getCacheImageContent as a CallbackFutureTask that yields a content Uri. An
 * ImageGetter built from ImageGetterArguments passes context, URL and file name through and sets
 * the task result to whatever Uri the manager delivers.
 */
package com.fenvolia.common.web;

import android.content.Context;
import android.net.Uri;

import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.CallbackTask;
import com.fenvolia.common.TaskArgs;

public class ImageContentGetterTask extends CallbackFutureTask<ImageContentGetterTask.ImageGetterArguments, Uri> {
    public ImageContentGetterTask(ImageGetter callbackTask) {
        super(callbackTask);
    }

    public static class ImageGetterArguments extends TaskArgs {
        public Context context;
        public String url;
        public String fileName;
    }

    public static class ImageGetter extends CallbackTask<ImageGetterArguments, Uri> {

        public ImageGetter(ImageGetterArguments args) {
            super(args);
        }

        @Override
        protected boolean doOnStart(ImageGetterArguments args) {
            // The Uri reaches the task only when this callback runs, not by the time doOnStart
            // returns true.
            ImageManager.getCacheImageContent(args.context, args.url, args.fileName, uri -> setResult(uri));
            return true;
        }
    }
}
