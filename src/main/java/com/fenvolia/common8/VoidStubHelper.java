package com.fenvolia.common8;

public abstract class VoidStubHelper {
    /**
     * Has no effect and changes no state when called.
     */
    public static void doNothing() {
        // This method is a void stub.
    }
}
