/*
 * A plain ArrayList of BroadcastReceiverFenroTixAction items, adding no members of its own.
 */
package com.fenvolia.fenrotix;

import java.util.ArrayList;

public class BroadcastReceiverFenroTixActions extends ArrayList<BroadcastReceiverFenroTixAction> {
}
