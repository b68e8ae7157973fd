/*
 * A ThrowingFunction under another name, unlike Functions.Mapper, whose run throws nothing
 * checked.
 */
package functions;

public interface Mapper<T, R> extends ThrowingFunction<T, R> {
}
