/*
 * A function from an item to a result, such as a selection test.
 */
package callbacks;

public interface ItemFunction<A, R> {
    R call(A item);
}
