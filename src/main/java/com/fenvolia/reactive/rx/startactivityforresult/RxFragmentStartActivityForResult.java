/*
 * Base fragment that starts one activity for a result and reports the outcome through a
 * SingleSubject. start stores the request, replaces the subject and launches the intent.
 * onActivityResult matches the request code and sends the result down a cancel, missing-data or
 * parse-and-deliver path. Subclasses supply the intent, the parsing and the cancel message.
 */
package com.fenvolia.reactive.rx.startactivityforresult;

import activityresult.Args;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import io.reactivex.Single;

import io.reactivex.subjects.SingleSubject;

public abstract class RxFragmentStartActivityForResult<TArgs extends Args, TPublish> extends Fragment {
    private Args request;
    SingleSubject result;
    public static class CancelledException extends exceptions.CancelException {
        public CancelledException(String message) {
            super(message);
        }
    }

    protected abstract Object parseResult(Intent intentResult);
    protected abstract String getCancelMessage();
    protected abstract Intent buildIntent(TArgs request);

    // Override If You Have Result Data But No intentResult
    protected void failNoData(){
        fail(new Exception("No result data"));
    }
    protected void failCancelled(Intent data) { fail(new CancelledException(getCancelMessage())); }
    protected void fail(Throwable reason) {
        // Errors are emitted only while someone is subscribed; before start, or with no observer,
        // the failure is dropped.
        if (result!=null && result.hasObservers()){
            result.onError(reason);
        }
    }
    protected void deliver(Object result) {
        this.result.onSuccess(result);
    }


    public Single start(TArgs request){
        this.request = request;
        // A fresh subject per call, so a later start never replays the previous outcome, and the
        // older Single is no longer completed.
        result = SingleSubject.create();
        launchIntent(request);
        return result;
    }

    protected void launchIntent(TArgs request) {
        startActivityForResult(buildIntent(request), request.getRequestCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Args current=request;
        // Results that arrive before any start, or that carry another request code, are ignored.
        if (current==null || requestCode != current.getRequestCode()) return;

        if (resultCode != Activity.RESULT_OK) {
            failCancelled(data);
        } else {
            if (data == null){
                failNoData();
            } else {
                try {
                    deliver(parseResult(data));
                } catch (Exception ex) {
                    // Exceptions from parsing or from delivery become an error on the Single
                    // instead of leaving the callback.
                    fail(ex);
                }
            }
        }
    }

}
