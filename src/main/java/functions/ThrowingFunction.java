/*
 * A one-argument function from T to R whose call may throw any checked exception.
 */
package functions;

public interface ThrowingFunction<T, R> {
    R call(T value) throws Exception;
}
