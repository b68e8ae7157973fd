/*
 * Checks that values and completion sent to a ResultSubject before anyone subscribes still reach a
 * later subscriber, in order.
 */
package rxsubject;

import org.junit.Test;

public class ResultSubjectTest {
    @Test
    public void resultsSentBeforeSubscribingStillArrive() {
        ResultSubject<String> subject = ResultSubject.create();
        subject.onNext("local");
        subject.onNext("remote");
        subject.onComplete();
        subject.test().assertValues("local", "remote").assertComplete();
    }
}
