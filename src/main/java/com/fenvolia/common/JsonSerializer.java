/*
 * Both methods turn an object into JSON text with the shared Gson from GsonHolder.
 */
package com.fenvolia.common;

public abstract class JsonSerializer {
    public static final String toJsonString(final Object object) {
        return serializeToJson(object);
    }

    public static final String serializeToJson(final Object object) {
        return GsonHolder.getGson().toJson(object);
    }
}
