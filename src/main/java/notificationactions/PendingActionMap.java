package notificationactions;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.subjects.CompletableSubject;

// Action id -> the Completable handed back to whoever started the action; filled and emptied from several threads
public class PendingActionMap extends ConcurrentHashMap<String, CompletableSubject> {
}
