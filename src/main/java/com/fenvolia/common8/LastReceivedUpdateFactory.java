package com.fenvolia.common8;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.Keep;

import com.fenvolia.common.App;
import com.fenvolia.common.ListPredicates;
import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;
import com.fenvolia.common82.TaskerQueryMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

import predicates.UpdatePredicate;

/**
 * Provides an abstract base class for managing a list of received updates and optionally
 * acquiring a wake lock to keep the app alive for quick processing of messages.
 */
public abstract class LastReceivedUpdateFactory {
    /**
     * add() trims from the front while size exceeds 50 and then appends, so the list holds at most
     * 51. For example, at 51 entries one is removed to reach 50, then the add brings it back to
     * 51.
     */
    private static int MAX_STORED_UPDATES = 50;

    /**
     * Instantiates a new last update using the provided context and update object.
     *
     * @param context the context
     * @param update  the update object
     * @return the stored update wrapping the update object
     */
    public abstract TaskerQueryMessage instantiateLastUpdate(Context context, Object update);

    private LinkedList<Object> lastUpdateQueue = new LinkedList<Object>();

    private TaskerQueryMessage lastUpdate;

    private Thread lastUpdateQueueThread;

    /**
     * The list of all received updates.
     */
    private LastUpdateList lastUpdateList = new LastUpdateList();

    /**
     * A wake lock to keep the app alive for processing messages.
     */
    private PowerManager.WakeLock wl;

    /**
     * Synchronization object used for wake lock acquisition and release.
     */
    private Object wakeLockSync = new Object();

    /**
     * The simple class name of this factory, used in log tags.
     */
    private String name = this.getClass().getSimpleName();

    @Keep
    private class LastUpdateList extends ArrayList<TaskerQueryMessage> {
        public LastUpdateList() {
            super();
        }

        /**
         * Shallow copy: the clone holds the same TaskerQueryMessage objects. setLastQueriedNow on
         * a clone's element also refreshes the master's entry.
         */
        public LastUpdateList(LastUpdateList list) {
            super(list);
        }

        /**
         * Get the object that has a specific messageId and update its time
         * Purge old updates
         */
        private TaskerQueryMessage getByMessageId(int messageId) {
            // Takes the first match only and stamps it as queried now, before purging. The match
            // therefore survives the purge. Returns null when no id matches.
            synchronized (lastUpdateList) {
                TaskerQueryMessage updateWithMessageId = null;
                for (TaskerQueryMessage taskerQueryMessage : this) {
                    if (taskerQueryMessage.getMessageId() == messageId) {
                        updateWithMessageId = taskerQueryMessage;
                        updateWithMessageId.setLastQueriedNow();
                        break;
                    }
                }
                purgeOldUpdates();
                return updateWithMessageId;
            }
        }

        /**
         * Removes updates that haven't been queried in the last 30 seconds.
         */
        private void purgeOldUpdates() {
            // Drops null entries and entries last queried more than 30000 ms ago; for example, an
            // entry queried at t=0 goes at t=30001. It holds the list's lock, as add does. An
            // IndexOutOfBoundsException from the list shrinking mid-loop ends the pass silently.
            synchronized (lastUpdateList) {
                long now = new Date().getTime();
                try {
                    int i = 0;
                    while (i < size()) {
                        TaskerQueryMessage currentUpdate = lastUpdateList.get(i);
                        if (currentUpdate == null || currentUpdate.getLastQueriedTime() + 30000 < now) {
                            try {
                                lastUpdateList.remove(i);
                            } catch (IndexOutOfBoundsException e) {
                                // i is left unchanged, so the same slot is checked again against the
                                // current size.
                                continue;
                            }
                            String message = "null";
                            if (currentUpdate != null)
                                message = currentUpdate.toString();
                            logMessage(String.format("Removed update %s", message));
                            // Cancels the following i++ because the next element has shifted into slot
                            // i.
                            i--;
                        }
                        i++;
                    }
                } catch (IndexOutOfBoundsException e) {

                }
            }
        }

        @Override
        public boolean addAll(Collection<? extends TaskerQueryMessage> collection) {
            synchronized (lastUpdateList) {
                return super.addAll(collection);
            }
        }

        @Override
        public boolean addAll(int index, Collection<? extends TaskerQueryMessage> collection) {
            synchronized (lastUpdateList) {
                return super.addAll(index, collection);
            }
        }

        @Override
        public boolean add(TaskerQueryMessage lastUpdateQueryMessage) {
            synchronized (lastUpdateList) {
                while (size() > MAX_STORED_UPDATES) {
                    remove(0);
                }
                return super.add(lastUpdateQueryMessage);
            }
        }

        @Override
        public void add(int index, TaskerQueryMessage element) {
            synchronized (lastUpdateList) {
                super.add(index, element);
            }
        }
    }


    /**
     * Acquires a wake lock to keep the app alive for a bit.
     */
    private void acquireWakeLock(Context context) {
        // A new lock is created only when none is held. A second call within the 5 s window does
        // not extend it, because only the first call's thread releases it.
        synchronized (wakeLockSync) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (wl == null || !wl.isHeld()) {
                wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AutoRemoteMessageWakelock");
                wl.acquire();
                Log.v("WAKELOCK", "Aquired wakelock");
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(5000);
                            releaseWakeLock();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Logs a message with this factory's name and provided message.
     *
     * @param message the message to log
     */
    private void logMessage(String message) {
        String tag = "LASTMESSAGE" + name;
        Log.v(tag, message);
    }

    /**
     * Releases the wake lock if acquired and held.
     */
    private void releaseWakeLock() {
        synchronized (wakeLockSync) {
            // wl is nulled even when it is no longer held, so the next acquire always makes a
            // fresh lock.
            if (wl != null) {
                if (wl.isHeld()) {
                    wl.release();
                    Log.v("WAKELOCK", "Released wakelock");
                }
                wl = null;
            }
        }
    }

    /**
     * Gets the last update.
     */
    public TaskerQueryMessage getLastUpdate(IntentTaskerConditionPlugin triggerPlugin) {
        return getLastUpdate(triggerPlugin, null);
    }

    /**
     * Gets the update object from passthrough data from the provided trigger plug-in.
     *
     * @param objectClass class of the update object to retrieve from passthrough data
     * @return the update object from passthrough data
     */
    public Object getLastUpdateFromPassthroughData(IntentTaskerConditionPlugin triggerPlugin, Class<Object> objectClass) {
        // Falls back to getLastUpdate when there is no passthrough bundle or no object could be
        // read from it. Only the passthrough path purges the master list directly.
        Bundle passthroughData = triggerPlugin.getPassThroughData();
        if (passthroughData == null) {
            TaskerQueryMessage lastUpdateQueryMessage = getLastUpdate(triggerPlugin);
            return lastUpdateQueryMessage == null ? null : lastUpdateQueryMessage.getUpdate();
        }
        lastUpdateList.purgeOldUpdates();
        Object updateObject = Util.getObjectFromBundle(passthroughData, objectClass);
        if (updateObject == null) {
            TaskerQueryMessage lastUpdateQueryMessage = getLastUpdate(triggerPlugin);
            return lastUpdateQueryMessage == null ? null : lastUpdateQueryMessage.getUpdate();
        }
        return updateObject;
    }

    /**
     * Sets the last update using the provided context and update object.
     *
     * @param c      the context
     * @param update the update object
     */
    public void setLastUpdate(Context c, Object update) {
        setLastUpdate(c, update, false);
    }


    /**
     * Gets the last update that matches the predicate, if not null.
     *
     * @param predicate     the predicate to match
     * @return the last update stored that matches the predicate
     */
    public TaskerQueryMessage getLastUpdate(IntentTaskerConditionPlugin triggerPlugin, UpdatePredicate predicate) {
        // Any read ends the wake-lock window early. Lookup runs on a shallow clone, so appends
        // made meanwhile do not affect this pass. A null plugin gives messageId -1.
        releaseWakeLock();
        TaskerQueryMessage lastUpdateQueryMessage = null;
        int messageId = triggerPlugin != null ? triggerPlugin.getMessageId() : -1;

        LastUpdateList updatesClone;
        synchronized (lastUpdateList) {
            updatesClone = new LastUpdateList(lastUpdateList);
        }
        // With -1, the result is the newest entry, or the last entry matching predicate when one
        // is given. Any other id selects that exact message.
        if (messageId == -1) {

            if (updatesClone.size() > 0) {
                if (predicate == null) {
                    try {
                        // add() appends, so the last element is the newest.
                        TaskerQueryMessage newestUpdate = updatesClone.get(updatesClone.size() - 1);
                        logMessage(String.format("Fetched last update state %s", newestUpdate.toString()));
                        lastUpdateQueryMessage = newestUpdate;
                    } catch (Throwable e) {
                    }
                } else
                    lastUpdateQueryMessage = (TaskerQueryMessage) ListPredicates.lastMatch(App.getInstance(), new ArrayList<TaskerQueryMessage>(updatesClone), predicate);

                // Purging runs after the choice, so the returned entry is picked before stale ones
                // are dropped.
                updatesClone.purgeOldUpdates();
            }
        } else {
            lastUpdateQueryMessage = updatesClone.getByMessageId(messageId);
            if (lastUpdateQueryMessage != null)
                logMessage(String.format("Fetched last update event %s", lastUpdateQueryMessage.toString()));
        }
        if (lastUpdateQueryMessage == null)
            logMessage("No last update to get with messageId " + messageId);
        return lastUpdateQueryMessage;
    }

    /**
     * Sets the last update using the provided context, update object, and whether or not to acquire a wakelock.
     *
     * @param context     the context
     * @param update      the update object
     * @param usePowerKey whether or not to acquire a wakelock to keep the app alive for a bit
     */
    public void setLastUpdate(Context context, Object update, boolean usePowerKey) {
        // instantiateLastUpdate must not return null, because toString() is called on the result
        // straight away.
        TaskerQueryMessage lastUpdateQueryMessage = instantiateLastUpdate(context, update);
        logMessage(String.format("Received last update %s", lastUpdateQueryMessage.toString()));
        this.lastUpdateList.add(lastUpdateQueryMessage);
        // The wake lock is taken only after the update is stored.
        if (usePowerKey)
            acquireWakeLock(context);
    }
}
