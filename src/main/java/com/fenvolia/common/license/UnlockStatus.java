/*
 * Immutable value pairing an UnlockStatusResult with an optional error message, posted on EventBus
 * as the outcome of a license check.
 */
package com.fenvolia.common.license;

import java.util.Objects;

public final class UnlockStatus {
    public static final Companion Companion = new Companion();
    private final String errorMessage;
    private final UnlockStatusResult status;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnlockStatus)) {
            return false;
        }
        UnlockStatus unlockStatus = (UnlockStatus) obj;
        return this.status == unlockStatus.status && Objects.equals(this.errorMessage, unlockStatus.errorMessage);
    }

    public UnlockStatus(UnlockStatusResult status, String str) {
        this.status = status;
        this.errorMessage = str;
    }

    /**
     * Computed as 31 times the status hash plus the message hash, with 0 for a null message,
     * matching equals, which compares status by identity and message with Objects.equals.
     */
    public int hashCode() {
        int iHashCode = this.status.hashCode() * 31;
        String str = this.errorMessage;
        return iHashCode + (str == null ? 0 : str.hashCode());
    }

    public String toString() {
        return "UnlockStatus(status=" + this.status + ", errorMessage=" + this.errorMessage + ')';
    }

    public static final class Companion {
        /**
         * Licensed results carry no message.
         */
        public final UnlockStatus createLicensed() {
            return new UnlockStatus(UnlockStatusResult.Licensed, null);
        }

        private Companion() {
        }
    }
}
