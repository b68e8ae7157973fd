/*
 * Narrows the generic factory to commands: the Object overload casts to Command, so any other
 * update type throws ClassCastException.
 */
package com.fenvolia.common.tasker;

import android.content.Context;

import com.fenvolia.common8.LastReceivedUpdateFactory;

public abstract class LastReceivedCommandFactory extends LastReceivedUpdateFactory {
    public abstract LastReceivedCommand instantiateLastUpdate(Context context, Command command);

    @Override
    public LastReceivedCommand instantiateLastUpdate(Context context, Object update) {
        return instantiateLastUpdate(context, (Command) update);
    }
}
