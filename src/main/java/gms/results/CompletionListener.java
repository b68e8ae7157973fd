package gms.results;

/**
 * A callback with no arguments that only signals completion.
 */
public interface CompletionListener {

    /**
     * Called after the operation has completed.
     */
    void onComplete();
}
