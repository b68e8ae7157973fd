/*
 * Strategy that parses a message's data into the given Communication subclass.
 */
package com.fenvolia.fenrotix.communiationservice;

public interface FromJson {
    Communication fromJson(String data, Class<? extends Communication> classCommunication);
}
