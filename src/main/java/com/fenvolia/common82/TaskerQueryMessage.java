/*
 * Base class for a timestamped update that is offered to a Tasker plugin query. The constructor
 * records the creation time and optionally logs the update. When a config activity class is given,
 * it also requests a query whose returned id becomes the message id. Subclasses supply the type
 * name, the activity class, the logging and whether the update is passed along. Equality and hash
 * code depend only on the message id, and the update can be exported as local variables into a
 * map.
 */
package com.fenvolia.common82;

import android.content.Context;

import com.fenvolia.common.tasker.IntentTaskerPlugin;

import java.util.Date;
import java.util.HashMap;

public abstract class TaskerQueryMessage {
    private Object update;
    protected Context context;
    private int messageId;
    private long time;
    private long lastQueriedTime;

    protected abstract String getUpdateTypeName();
    protected abstract Class getActivityConfigClass();
    protected abstract void insertLog(String message);
    protected abstract boolean addPassthroughData();

    protected void init() {

    }

    /**
     * Delegates with requestQuerySetOk set to true.
     */
    protected TaskerQueryMessage(Context context, Object raw, boolean logIt) {
        this(context, raw, logIt, true);
    }

    protected Object getEmptyUpdate() {
        return null;
    }

    /**
     * The abstract hooks and init() run inside this constructor, before any subclass field
     * initializers. Overrides must therefore not rely on subclass state.
     */
    protected TaskerQueryMessage(Context context, Object raw, boolean logIt, boolean requestQuerySetOk) {
        this.context = context;
        this.update = raw;
        // Creation time in epoch milliseconds. wasLessThanMilissecondsAgo measures from this
        // value.
        this.time = new Date().getTime();

        if (logIt) {
            insertLog(String.format("New %s: %s;", getUpdateTypeName(), getUpdateString(raw)));
        }
        // When the subclass returns no config class, no query is made and messageId stays 0.
        if (requestQuerySetOk) {
            if (getActivityConfigClass() != null) {
                requestQuerySetOk(context);
            }
        }
        // init() runs last, after messageId has been assigned.
        init();
    }

    public void addVariables(HashMap<String, String> vars, String id) {
        // getUpdate may substitute getEmptyUpdate for a null update. If that is also null, nothing
        // is added.
        if (getUpdate() == null) return;
        vars.putAll(IntentTaskerPlugin.getLocalVarAndValues(context, id, getUpdate()));
    }

    /**
     * Same export, but for an explicit update instead of the stored one. putAll overwrites entries
     * that already have the same key.
     */
    public void addVariables(HashMap<String, String> vars, String id, Object update) {
        if (update == null) return;
        vars.putAll(IntentTaskerPlugin.getLocalVarAndValues(context, id, update));
    }

    @Override
    public boolean equals(Object obj) {
       // Two messages are equal when their message ids match, whatever their updates. hashCode
       // agrees with this by returning the id.
       return ((TaskerQueryMessage) obj).getMessageId() == getMessageId();
    }

    public Context getContext() {
        return context;
    }

    public long getLastQueriedTime() {
        return lastQueriedTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public long getTime() {
        return time;
    }

    public Object getUpdate() {
        // A null update is filled lazily from getEmptyUpdate and kept, so later calls return the
        // same object.
        if (update == null) {
            update = getEmptyUpdate();
        }
        return update;
    }

    protected String getUpdateString(Object update) {
        if (update == null) return "";
        return update.toString();
    }

    @Override
    public int hashCode() {
        return getMessageId();
    }

    protected void requestQuerySetOk(Context context) {
        // With passthrough data, the update from getUpdate() is sent along with the query. In both
        // branches the returned id becomes messageId and the query time is stamped.
        if (!addPassthroughData()) {
            messageId = IntentTaskerPlugin.RequestQuerySetOk(context, getActivityConfigClass());
        } else {
            messageId = IntentTaskerPlugin.RequestQuerySetOkWithPassthroughData(context, getActivityConfigClass(), getUpdate());
        }
        setLastQueriedNow();
    }

    public void setContext(Context value) {
        this.context = value;
    }

    public void setLastQueriedNow() {
        setLastQueriedTime(new Date().getTime());
    }

    public void setLastQueriedTime(long value) {
        this.lastQueriedTime = value;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUpdate(Object update) {
        this.update = update;
    }

    @Override
    public String toString() {
        Object update = this.update;
        // Reads the field directly, so toString never triggers getEmptyUpdate.
        return update != null ? update.toString() : super.toString();
    }

    public boolean wasLessThanMilissecondsAgo(long milliseconds) {
        long time = getTime();
        // True when fewer than the given milliseconds have passed since time, which is the
        // creation time unless setTime changed it. For example, created 1500 ms ago and asked with
        // 2000 gives true.
        return (new Date().getTime() - time) < milliseconds;
    }
}
