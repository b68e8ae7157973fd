/*
 * Sends an arbitrary payload, serialized to JSON, to one chosen package together with a type
 * string. Nothing happens on receipt; this action only builds requests.
 */
package com.fenvolia.fenrotix;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.common.GsonHolder;

public class BroadcastReceiverFenroTixActionGeneric<T> extends BroadcastReceiverFenroTixAction<BroadcastReceiverFenroTixActionRequestArgumentsGeneric<T>> {

    public BroadcastReceiverFenroTixActionGeneric(Context context) {
        super(context);
    }

    @Override
    public String getAction() {
        return "com.example.fenrotix.ACTION_GENERIC";
    }

    @Override
    protected Direction getDirection() {
        return Direction.FenroTixToApp;
    }

    @Override
    public void fillRequestIntent(Intent intent, BroadcastReceiverFenroTixActionRequestArgumentsGeneric<T> requestArguments) {
        // Gson turns data into a JSON string, so the receiver gets only this string and
        // EXTRA_DATA_TYPE, never the Java type T.
        intent.putExtra("com.example.fenrotix.EXTRA_DATA", GsonHolder.getGson().toJson(requestArguments.data));
        intent.putExtra("com.example.fenrotix.EXTRA_DATA_TYPE",requestArguments.dataType);
        intent.setPackage(requestArguments.packageToSentTo);
    }

    @Override
    public void setFenroTixComponent(Intent intent, BroadcastReceiverFenroTixActionRequestArgumentsGeneric<T> requestArguments) {
        // Restricts delivery by package name only and names no receiver class, unlike the actions
        // that set an explicit component.
        intent.setPackage(requestArguments.packageToSentTo);
    }

    @Override
    protected void executeSpecific(Intent intent) {
        return;
    }
}
