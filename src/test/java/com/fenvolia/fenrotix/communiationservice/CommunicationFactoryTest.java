package com.fenvolia.fenrotix.communiationservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvolia.fenrotix.communication.Ping;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunicationFactoryTest {
    private final Gson gson = new Gson();
    private final FromJson fromJson = gson::fromJson;

    @Test
    public void typeAndJsonGiveTheObjectBack() {
        Ping ping = new Ping();
        ping.text = "hello";
        Ping received = CommunicationFactory.get(ping.getType(), gson.toJson(ping), fromJson, Ping.class);
        assertEquals("Ping", ping.getType());
        assertEquals("hello", received.text);
    }

    @Test
    public void unknownTypeOrOtherClassGivesNull() {
        assertNull(CommunicationFactory.get("NoSuchCommunication", "{}", fromJson));
        assertNull(CommunicationFactory.get("Ping", "{}", fromJson, Other.class));
    }

    public static class Other extends Communication {
    }
}
