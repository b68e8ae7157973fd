/*
 * Keeps one Gson instance, created on the first call to getGson and then reused.
 * getObjectFromResource reads a raw text resource and parses it into the given class, using that
 * Gson unless another is passed.
 */
package com.fenvolia.common;

import android.content.Context;

import com.google.gson.Gson;

public abstract class GsonHolder {
    private static Gson gson;

    public static <T> T getObjectFromResource(Context context, Class<T> clazz, int resId, Gson localGson){
        String text = FileHelper.readRawTextResource(context, resId);
        if (localGson == null) {
            localGson = getGson();
        }
        return localGson.fromJson(text, clazz);
    }

    public static Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

}
