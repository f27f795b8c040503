package valromex.notisaver.whatsdelete.notificationsaver.utils;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's one event bus: screens subscribe to the subject and pick the event types they handle.
 */
public class RXEventBusUtils {

    private static RXEventBusUtils sInstance;
    private final Subject<Object> mSubject = PublishSubject.create();

    public static synchronized RXEventBusUtils getInstance() {
        if (sInstance == null) {
            sInstance = new RXEventBusUtils();
        }
        return sInstance;
    }

    public Subject<Object> getSubject() {
        return mSubject;
    }

    public void postEvent(Object event) {
        mSubject.onNext(event);
    }
}
