/*
 * Static helper that returns a new, empty AssociationRequest.Builder.
 */
package com.fenvolia.common8;

import android.companion.AssociationRequest;

public abstract class AssociationRequestFactory {
    public static AssociationRequest.Builder createBuilder() {
        return new AssociationRequest.Builder();
    }
}
