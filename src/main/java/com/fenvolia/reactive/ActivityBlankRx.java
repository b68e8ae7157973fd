/*
 * Launches a bare activity and hands it to the caller through RxJava Singles. Launcher.start
 * queues a PendingRequest in a process-wide list and then starts the activity. onCreate binds the
 * new instance to the oldest unbound request and emits it on that request's start subject.
 * awaitResult finishes the activity and returns the result subject, which onDestroy completes
 * before removing the request. Requests are matched to instances only by list order, first in,
 * first out.
 */
package com.fenvolia.reactive;

import activityresult.StartActivityForResult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvolia.common.App;
import com.fenvolia.common.Util;
import com.fenvolia.common82.AndroidVersion;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Lazy;
import kotlin.LazyKt;

import io.reactivex.subjects.SingleSubject;

public class ActivityBlankRx extends AppCompatActivity {
    public static final Launcher LAUNCHER = new Launcher();
    /**
     * Built on first use and shared by every launch and every instance; a request leaves it only
     * in the bound activity's onDestroy.
     */
    private final static Lazy pendingList = LazyKt.lazy(() -> createPendingList());

    public final static class Launcher {
        private Launcher() {}

        private final PendingList getPending() {
            return (PendingList) ActivityBlankRx.getPendingList().getValue();
        }

        // Launches a blank activity; the returned Single emits it once it is created.
        public final Single start(Integer flags) {
            PendingRequest request = new PendingRequest();
            // The request must be in the list before startActivity, because onCreate pairs itself
            // with the oldest entry no activity has taken.
            getPending().add(request);

            Intent intent = new Intent(App.getInstance(), ActivityBlankRx.class);

            // setFlags replaces any flags already on the intent. NEW_TASK is needed because the
            // start comes from the application context, not an activity, and MULTIPLE_TASK gives
            // each launch its own task; caller flags are added on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            if (flags != null) {
                intent.addFlags(flags);
            }

            App.getInstance().startActivity(intent);

            // Succeeds when the matching instance's onCreate emits it; stays pending if no
            // instance ever binds this request.
            return request.getStartSubject();
        }

        public final Single startNewTask() {
            // NO_HISTORY drops the activity from the back stack once the user leaves it, and
            // EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
            return this.start(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
    }

    private final static PendingList createPendingList() {
        return new PendingList();
    }

    public final static Lazy getPendingList() {
        return pendingList;
    }


    /**
     * Pairs one launch with the instance serving it: activity stays null until onCreate binds it,
     * and resultSubject signals that instance's destruction.
     */
    private final static class PendingRequest {
        private ActivityBlankRx activity;
        private final SingleSubject startSubject;
        private SingleSubject resultSubject;

        public final ActivityBlankRx getActivity() {
            return this.activity;
        }

        public final SingleSubject getStartSubject() {
            return this.startSubject;
        }

        public final SingleSubject getResultSubject() {
            return this.resultSubject;
        }

        public final void setActivity(ActivityBlankRx activity) {
            this.activity = activity;
        }

       public PendingRequest() {
            super();

            this.startSubject = SingleSubject.create();
            this.resultSubject = SingleSubject.create();
        }
    }

    /**
     * Raw ArrayList of PendingRequest; the overrides make lookup and removal of any other type
     * report not found (false or -1).
     */
    private final static class PendingList extends ArrayList {
        public int getSize() {
            return super.size();
        }

        public int indexOfRequest(PendingRequest request) {
            return super.indexOf(request);
        }

        public int lastIndexOfRequest(PendingRequest request) {
            return super.lastIndexOf(request);
        }

        public boolean removeRequest(PendingRequest request) {
            return super.remove(request);
        }

        public PendingList() {
            super();
        }

        public boolean contains(PendingRequest request) {
            return super.contains(request);
        }

        @Override
        public final boolean contains(Object item) {
            return item instanceof PendingRequest ? this.contains((PendingRequest) item) : false;
        }

        @Override
        public final int indexOf(Object item) {
            return item instanceof PendingRequest ? this.indexOfRequest((PendingRequest) item) : -1;
        }

        @Override
        public final int lastIndexOf(Object item) {
            return item instanceof PendingRequest ? this.lastIndexOfRequest((PendingRequest) item) : -1;
        }

        @Override
        public final boolean remove(Object item) {
            return item instanceof PendingRequest ? this.removeRequest((PendingRequest) item) : false;
        }

        @Override
        public final int size() {
            return this.getSize();
        }

        /**
         * Returns the first request bound to this activity, or with null the first one not bound
         * yet; null if there is none.
         */
        public final ActivityBlankRx.PendingRequest findRequest(ActivityBlankRx activityBlankRx) {
            Iterator iterator = this.iterator();

            ActivityBlankRx.PendingRequest request;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                Object o = iterator.next();

                request = (PendingRequest)o;
            } while (request.getActivity() != activityBlankRx);

            return request;
        }

        public final ActivityBlankRx.PendingRequest lastRequest() {
            int size = this.size();
            return size > 0 ? (ActivityBlankRx.PendingRequest) this.get(size - 1) : null;
        }
    }

    // Finishes this activity; the returned Single succeeds once it has been destroyed.
    public final Single awaitResult() {
        if (this.isDestroyed()) {
            return Single.just(this);
        } else {
            // The request stays in the list until onDestroy, so the lookup below still finds it
            // after finish.
            super.finish();
            PendingRequest request = LAUNCHER.getPending().findRequest(this);

            SingleSubject resultSubject = request != null ? request.getResultSubject() : null;
            // With no bound request there is nobody to notify, so the Single succeeds at once
            // without waiting for destruction.
            if (resultSubject == null) {
                return Single.just(this);
            } else {
                return resultSubject;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the fragment that findFragment returns for this request code; if
        // none is found, nothing more happens.
        Fragment fragment = StartActivityForResult.findFragment(this, requestCode);
        if(fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; FLAG_LAYOUT_NO_LIMITS lets the window's layout extend past
        // the screen edges.
        if (AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        super.onCreate(savedInstanceState);

        Util.prepareActivity(this);

        // Binds to the oldest request not bound yet, so each pending launch gets its own activity.
        PendingRequest request = LAUNCHER.getPending().findRequest(null);
        if (request != null) {
            request.setActivity(this);
            request.getStartSubject().onSuccess(this);
        } else {
            // No unbound request is waiting, so this instance serves no launcher and closes
            // itself.
            this.finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so result subscribers are told only once the activity is
        // destroyed.
        this.finishPending();
    }

    private final void finishPending() {
        PendingRequest request = LAUNCHER.getPending().findRequest(this);
        if (request != null) {
            request.getResultSubject().onSuccess(this);
            LAUNCHER.getPending().remove(request);
        }

    }
}
