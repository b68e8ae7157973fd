/*
 * Holds only the nested Mapper interface; the class can't be instantiated.
 */
package functions;

public final class Functions {
    private Functions() {
    }

    public interface Mapper<T, R> {
        R run(T value);
    }
}
