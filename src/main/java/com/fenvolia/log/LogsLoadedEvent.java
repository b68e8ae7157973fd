/*
 * An event that carries a loaded Logs list to whoever receives it.
 */
package com.fenvolia.log;

public class LogsLoadedEvent {
    private final Logs logs;

    public LogsLoadedEvent(Logs logs) {
        this.logs = logs;
    }

    public Logs getLogs() {
        return logs;
    }
}
