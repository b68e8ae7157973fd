package gms.results;

import java.util.concurrent.ExecutorService;

public abstract class GlobalExecutors {

    /**
     * Created once when the class loads, and shared by every caller.
     */
    private static final ExecutorService executor = P1.k_2.a().a(2, new F1.b_2("GAC_Executor"), 2);

    public static ExecutorService getExecutor() {
        return executor;
    }
}
