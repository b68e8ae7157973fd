/*
 * A list of LogGroup with one group per distinct category, in first-seen order. The Logs
 * constructor groups every entry it is given. @Keep preserves the class when code shrinking is
 * applied.
 */
package com.fenvolia.log;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class LogGroups extends ArrayList<LogGroup> {
    private static final long serialVersionUID = -8020418441803946029L;

    public LogGroup addLog(LogEntry logEntry) {
        // Linear scan by category. For example, entries A(Error), B(Licensing), C(Error) give
        // groups Error[A, C] and Licensing[B].
        for(LogGroup logGroup:this) {
            if(logGroup.getCategory().equals(logEntry.getCategory())) {
                logGroup.addEntry(logEntry);
                return logGroup;
            }
        }
        LogGroup logGroup = new LogGroup(logEntry);
        this.add(logGroup);
        return logGroup;
    }
    public void addLogs(LogEntry... logs) {
        for(LogEntry entry:logs) {
            addLog(entry);
        }
    }
    public Logs getByLogCategory(String logCategory) {
        // Returns the group's own live list rather than a copy; an unknown category yields a new
        // empty Logs.
        for(LogGroup logGroup: this) {
            if(logCategory.equals(logGroup.getCategory()))
                return logGroup.getLogs();
        }
        return new Logs();
    }

    public LogGroups(Logs logs) {
        super();
        for(LogEntry logEntry: logs) {
            addLog(logEntry);
        }
    }

    public LogGroups() {
        super();
    }

}
