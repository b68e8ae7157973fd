/*
 * Turns an ActivityResultRequest into an Rx Single. ActivityRunner supplies an activity, and a
 * Launch bound to it starts the request's intent under the request's code. The result intent then
 * goes through the request's transformer to become the emitted value.
 */
package activityresult;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.fenvolia.reactive.ActivityRunner;
import com.fenvolia.reactive.rx.startactivityforresult.RxStartActivityForResultGeneric;

import io.reactivex.Single;

public abstract class ActivityResultRx {
    /**
     * Starts the request's intent from a blank activity and emits the transformed result. A
     * result other than RESULT_OK ends in a cancellation.
     */
    public static Single request(ActivityResultRequest request) {
        // The supplied activity is cast to FragmentActivity, so it must be one. The request
        // doubles as the Args that carry its request code.
        return ActivityRunner.observeOnActivity(activity -> new Launch((FragmentActivity) activity, request).start(request));
    }

    private static class Launch extends RxStartActivityForResultGeneric {
        private final ActivityResultRequest request;

        Launch(FragmentActivity owner, ActivityResultRequest request) {
            super(owner);
            this.request = request;
        }

        @Override
        protected Object parseResultData(Intent resultData) {
            return request.getTransformer().invoke(resultData);
        }

        @Override
        protected Intent buildStartIntent(Args args) {
            // The Args passed in are ignored here; the intent always comes from the request's
            // starter.
            return request.getStarter().getIntent();
        }

        @Override
        protected Object getResultData() {
            // No extra data is supplied with the launch.
            return null;
        }
    }
}
