/*
 * A supplier that produces a result without arguments or checked exceptions.
 */
package callbacks;

public interface ResultProducer<T> {
    T call();
}
