package activityresult;

/**
 * What a launch for a result needs to know: its request code.
 */
public interface Args {
    int getRequestCode();
}
