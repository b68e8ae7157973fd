/*
 * A callable that maps an argument to a value of the same type.
 */
package callables;

public interface ArgumentCallable<T> {
    T call(T argument) throws Exception;
}
