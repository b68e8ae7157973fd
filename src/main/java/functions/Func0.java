/*
 * A function with no arguments that returns one value of type R.
 */
package functions;

public interface Func0<R> {
    R invoke();
}
