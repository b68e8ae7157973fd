/*
 * Holds one MediaSessionHolder for the whole process, created on the first getSessionManager call
 * through a Kotlin lazy. The lazy synchronises by default, so concurrent first calls share one
 * instance.
 */
package com.fenvolia.common82;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SessionManagerHolder {
    private static final Lazy sessionManagerLazy;

    static {
        sessionManagerLazy = LazyKt.lazy(() -> {
            return createSessionManager();
        });
    }

    public static final MediaSessionHolder getSessionManager() {
        return getSessionManagerInstance();
    }

    private static final MediaSessionHolder getSessionManagerInstance() {
        return (MediaSessionHolder) sessionManagerLazy.getValue();
    }

    private static final MediaSessionHolder createSessionManager() {
        return new MediaSessionHolder();
    }
}
