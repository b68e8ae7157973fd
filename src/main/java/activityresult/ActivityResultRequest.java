package activityresult;

import kotlin.jvm.functions.Function1;

/**
 * An intent to start for a result and the function that turns the result intent into the value
 * the request emits.
 */
public class ActivityResultRequest implements Args {
    private final int requestCode;
    private final IntentStarter starter;
    private final Function1 transformer;

    /**
     * The form Kotlin callers compile to: bit 8 of mask leaves the fourth argument, an owner
     * activity, to its default, the blank activity; no caller passes one.
     */
    public ActivityResultRequest(int requestCode, IntentStarter starter, Function1 transformer, Object owner, int mask, Object marker) {
        this.requestCode = requestCode;
        this.starter = starter;
        this.transformer = transformer;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    public IntentStarter getStarter() {
        return starter;
    }

    public Function1 getTransformer() {
        return transformer;
    }
}
