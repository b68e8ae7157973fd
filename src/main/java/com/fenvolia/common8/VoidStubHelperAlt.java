package com.fenvolia.common8;

public abstract class VoidStubHelperAlt {
    /**
     * Has no effect and touches no state when invoked.
     */
    public static void doNothing() {
        // This method is a void stub.
    }
}
