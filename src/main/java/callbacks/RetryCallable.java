/*
 * A callable that receives the current retry number and may throw.
 */
package callbacks;

public interface RetryCallable<T> {
    T call(Integer retry) throws Exception;
}
