/*
 * Source of an item collection, delivered once as an RxJava Single.
 */
package com.fenvolia.common.viewmodel;

import io.reactivex.Single;

public interface ItemsProvider {
    Single get();
}
