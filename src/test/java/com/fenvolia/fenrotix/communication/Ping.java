package com.fenvolia.fenrotix.communication;

import com.fenvolia.fenrotix.communiationservice.Communication;

public class Ping extends Communication {
    public String text;
}
