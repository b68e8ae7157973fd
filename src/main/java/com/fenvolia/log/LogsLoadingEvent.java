/*
 * An empty marker event: its type alone is the message, with no data.
 */
package com.fenvolia.log;

public class LogsLoadingEvent {
}
