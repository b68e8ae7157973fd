/*
 * Empty base type that lets every request's arguments pass as one type.
 */
package com.fenvolia.fenrotix;

public abstract class BroadcastReceiverFenroTixActionRequestArguments {
}
