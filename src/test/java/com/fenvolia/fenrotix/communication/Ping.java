package com.fenvolia.fenrotix.communication;

import com.fenvolia.fenrotix.communiationservice.Communication;

/**
 * A communication as another app sends it; running it records the text that arrived.
 */
public class Ping extends Communication {
    public static String ran;
    public String text;

    @Override
    public void execute() {
        ran = text;
    }
}
