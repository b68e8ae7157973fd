package events;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

/**
 * Waits for one event on the default EventBus. A subclass subscribes onReceiveEvent to the event
 * type it waits for.
 */
public class EventWaiter<T> {
    private final SingleSubject<T> received = SingleSubject.create();

    public void onReceiveEvent(T event) {
        received.onSuccess(event);
    }

    /**
     * Registers at once, so an event posted after this call is not missed; unregisters when the
     * wait ends.
     */
    public static <T> Single<T> waitForEvent(EventWaiter<T> waiter) {
        EventBus.getDefault().register(waiter);
        return waiter.received.doFinally(() -> EventBus.getDefault().unregister(waiter));
    }
}
