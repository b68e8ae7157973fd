/*
 * Checks the preference delegates. The stored key comes from each delegate's own name arguments,
 * not from the Kotlin property passed in. Writing through one property and reading through another
 * therefore reach the same value.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.reflect.KProperty;

@RunWith(RobolectricTestRunner.class)
public class PrefKeysTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Two property references with different names; passing one to setValue and the other to
     * getValue shows that the key ignores the property.
     */
    private final KProperty read = new MutablePropertyReference1Impl(PrefKeysTest.class, "read", "getRead()Z", 0);
    private final KProperty written = new MutablePropertyReference1Impl(PrefKeysTest.class, "written", "getWritten()Z", 0);

    @Test
    public void theGivenNameAndSuffixAreTheKeyWhateverTheProperty() {
        // The value is stored under the plain name "playStoreReferralDone".
        BooleanPrefDelegate flag = new BooleanPrefDelegate(false, null, "playStoreReferralDone", null, 11, null);
        flag.setValue(null, written, true);
        assertTrue(SharedPreferencesHelper.getBoolean(context, "playStoreReferralDone"));
        assertTrue(flag.getValue(null, read));

        // The third argument becomes a prefix, so the key is "currentScale" followed by
        // "modelPinchToZoomScale".
        new FloatPrefDelegate(1f, "modelPinchToZoomScale", "currentScale").setValue(null, written, 2.5f);
        assertEquals(2.5f, SharedPreferencesHelper.getFloat(context, "currentScalemodelPinchToZoomScale", 0f), 0f);
    }

    @Test
    public void anEmptyStringReadsAsTheDefault() {
        // Whenever the stored text is empty, the default "default" is returned in its place.
        StringPrefDelegate text = new StringPrefDelegate("default", "", "text", null);
        text.setValue(null, written, "");
        assertEquals("default", text.getValue(null, read));
        text.setValue(null, written, "set");
        assertEquals("set", text.getValue(null, read));
    }

    @Test
    public void oneShotIsTrueOnlyOnTheFirstReadEver() {
        // The first delegate for "repository x" reads true. A new delegate with the same names
        // reads false, so the record lives in the preferences rather than in the object. A
        // different name, "repository y", starts fresh.
        assertTrue(new OneShotPrefDelegate("repository x", "refreshFirstTime").getValue(null, read));
        OneShotPrefDelegate again = new OneShotPrefDelegate("repository x", "refreshFirstTime");
        assertFalse(again.getValue(null, read));
        assertTrue(new OneShotPrefDelegate("repository y", "refreshFirstTime").getValue(null, read));
    }
}
