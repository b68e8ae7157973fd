package com.fenvolia.fenrotix;

/**
 * This holds the payload for BroadcastReceiverFenroTixActionGeneric. The fields are public and are
 * read when the request intent is filled.
 */
public class BroadcastReceiverFenroTixActionRequestArgumentsGeneric<T> extends BroadcastReceiverFenroTixActionRequestArguments {
    public T data;
    public String dataType;
    public String packageToSentTo;

    public BroadcastReceiverFenroTixActionRequestArgumentsGeneric(T data, String dataType, String packageToSentTo) {
        this.data = data;
        this.dataType = dataType;
        this.packageToSentTo = packageToSentTo;
    }

}
