/*
 * A plain list of log entries, carried whole by LogsLoadedEvent.
 */
package com.fenvolia.log;

import java.util.ArrayList;

public class Logs extends ArrayList<LogEntry> {
}
