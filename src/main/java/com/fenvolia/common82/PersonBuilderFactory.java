/*
 * Creates a new, empty Person.Builder on each call. MessagingStyleApplier uses it on Android P and
 * newer.
 */
package com.fenvolia.common82;

import android.app.Person;

public abstract class PersonBuilderFactory {
    public static Person.Builder createBuilder() {
        return new Person.Builder();
    }
}
