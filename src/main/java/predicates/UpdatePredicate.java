/*
 * A ThrowingFunction from any object to Boolean, given its own type name.
 */
package predicates;

import functions.ThrowingFunction;

public interface UpdatePredicate extends ThrowingFunction<Object, Boolean> {
}
