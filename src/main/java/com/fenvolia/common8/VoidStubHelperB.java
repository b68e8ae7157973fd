package com.fenvolia.common8;

public abstract class VoidStubHelperB {
    /**
     * Has no effect and alters no state when called.
     */
    public static void doNothing() {
        // This method is a void stub.
    }
}
