/*
 * Posts a new instance on the default EventBus so subscribers learn of an unlock.
 */
package com.fenvolia.fenrotix;

import org.greenrobot.eventbus.EventBus;

public class FullVersionUnlocked {
    public static void announce(){
        EventBus.getDefault().post(new FullVersionUnlocked());
    }
}
