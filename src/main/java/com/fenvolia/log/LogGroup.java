/*
 * Holds one category and its entries in insertion order. equals compares categories only, after
 * casting the argument to LogGroup.
 */
package com.fenvolia.log;

public class LogGroup {
    private String category;
    private Logs logs;
    public LogGroup(LogEntry logEntry) {
        // Takes the category from the entry and seeds the group with it, so groups built this way
        // are never empty.
        this(logEntry.getCategory());
        addEntry(logEntry);
    }
    public void addEntry(LogEntry logEntry) {
        getLogs().add(logEntry);
    }
    public LogGroup(String category) {
        this.category = category;
        logs = new Logs();
    }
    public Logs getLogs() {
        return logs;
    }
    @Override
    public boolean equals(Object o) {
        return ((LogGroup)o).getCategory().equals(getCategory());
    }
    public String getCategory() {
        return category;
    }
}
