/*
 * Serializable base for messages sent between apps. Its type is the subclass's simple name, and
 * execute does nothing unless overridden.
 */
package com.fenvolia.fenrotix.communiationservice;

import java.io.Serializable;

public abstract class Communication implements Serializable {

    public String getType(){
        return CommunicationFactory.getGCMType(getClass());
    }

    public void execute(){

    }
}
