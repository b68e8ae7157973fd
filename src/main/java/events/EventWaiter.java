package events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.ParameterizedType;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

/**
 * Waits for one event on the default EventBus, of the type a subclass names (EventWaiter<Type>).
 */
public class EventWaiter<T> {
    private final SingleSubject<T> received = SingleSubject.create();

    public void onReceiveEvent(T event) {
        received.onSuccess(event);
    }

    /**
     * Listens at once, so an event posted after this call is not missed; stops when the wait
     * ends. The bus calls a public forwarder: a subclass declared in a method isn't public, and a
     * JVM refuses the bus's reflective calls into it.
     */
    public static <T> Single<T> waitForEvent(EventWaiter<T> waiter) {
        Class<?> type = (Class<?>) ((ParameterizedType) waiter.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Forwarder<T> forwarder = new Forwarder<>(waiter, type);
        EventBus.getDefault().register(forwarder);
        return waiter.received.doFinally(() -> EventBus.getDefault().unregister(forwarder));
    }

    public static final class Forwarder<T> {
        private final EventWaiter<T> waiter;
        private final Class<?> type;

        Forwarder(EventWaiter<T> waiter, Class<?> type) {
            this.waiter = waiter;
            this.type = type;
        }

        @SuppressWarnings("unchecked")
        @Subscribe(threadMode = ThreadMode.BACKGROUND)
        public void onEvent(Object event) {
            if (type.isInstance(event)) {
                waiter.onReceiveEvent((T) event);
            }
        }
    }
}
