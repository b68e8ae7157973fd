/*
 * A callback that receives one result once it is ready.
 */
package callbacks;

public interface ResultCallback<T> {
    void run(T result);
}
