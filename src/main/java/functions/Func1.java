/*
 * A one-argument function from T to R that declares no checked exceptions.
 */
package functions;

public interface Func1<T, R> {
    R invoke(T value);
}
