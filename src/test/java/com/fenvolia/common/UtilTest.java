package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static class Payload {
        String name = "x";
        int count = 3;
    }

    @Test
    public void anObjectTravelsAsJsonUnderTheKeyTheGenericActionsRead() {
        Bundle bundle = Util.toBundle(new Payload());
        assertEquals("{\"name\":\"x\",\"count\":3}", bundle.getString("com.fenvolia.common.EXTRA_JSON_PAYLOAD"));
        Intent intent = Util.toIntent(new Payload());
        assertEquals(3, ((Payload) Util.getFromIntent(intent, Payload.class)).count);
    }

    @Test
    public void licenceChecksRefuseWithoutALicenceServer() {
        assertFalse(Util.checkUnlockKey(context, "unlock", true, "properties"));
        assertFalse(Util.isUnlocked(context, context.getPackageName(), true, "key"));
    }

    @Test
    public void runOnceRunsOncePerKey() {
        AtomicInteger runs = new AtomicInteger();
        Util.runOnce(context, "key", runs::incrementAndGet);
        Util.runOnce(context, "key", runs::incrementAndGet);
        Util.runWhenPreferenceSet(context, "other", runs::incrementAndGet);
        assertEquals(2, runs.get());
    }

    @Test
    public void csvSplitsOnTheWholeSeparator() {
        assertEquals(3, Util.getArrayListFromCsv("a. b.c", ".", true).size());
        assertEquals("b", Util.getArrayListFromCsv("a. b.c", ".", true).get(1));
        assertTrue(Util.getArrayListFromCsv(null, ",", false).isEmpty());
    }
}
