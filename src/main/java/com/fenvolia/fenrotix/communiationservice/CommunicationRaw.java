/*
 * Mutable holder for a message's type, serialized data and target package. Each setter returns
 * this, so calls chain as new CommunicationRaw().setType(t).setData(d).
 */
package com.fenvolia.fenrotix.communiationservice;

public class CommunicationRaw {
    private String type;
    private String data;
    private String packageToSendTo;

    public String getData() {
        return data;
    }

    public String getPackageToSendTo() {
        return packageToSendTo;
    }

    public String getType() {
        return type;
    }

    public CommunicationRaw setData(String data) {
        this.data = data;
        return this;
    }

    public CommunicationRaw setPackageToSendTo(String app) {
        this.packageToSendTo = app;
        return this;
    }

    public CommunicationRaw setType(String type) {
        this.type = type;
        return this;
    }
}
