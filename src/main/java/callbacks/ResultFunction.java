/*
 * A ThrowingFunction under the callbacks package name.
 */
package callbacks;

import functions.ThrowingFunction;

public interface ResultFunction<T, R> extends ThrowingFunction<T, R> {
}
