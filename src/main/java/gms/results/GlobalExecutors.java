/*
 * Holds one process-wide ExecutorService, created when the class initialises and returned on every
 * call, whose threads are named through NumberedThreadFactory with the GAC_Executor prefix.
 */
package gms.results;

import com.google.android.gms.common.util.concurrent.NumberedThreadFactory;
import com.google.android.gms.internal.base.zat;

import java.util.concurrent.ExecutorService;

public abstract class GlobalExecutors {

    private static final ExecutorService executor = zat.zaa().zac(2, new NumberedThreadFactory("GAC_Executor"), 2);

    public static ExecutorService getExecutor() {
        return executor;
    }
}
