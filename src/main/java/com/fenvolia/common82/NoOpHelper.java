/*
 * Static method whose body is empty, so calling it has no effect.
 */
package com.fenvolia.common82;

public abstract class NoOpHelper {
    public static void noOp() {
    }
}
