/*
 * StartActivityForResult variant whose fragment hands all intent-specific work back to it.
 * newFragment builds the fragment through the overridable createFragment hook and sets this object
 * as its owner. The fragment then builds intents with buildStartIntent and parses results with
 * parseResultData. An OK result with no Intent falls back to getResultData.
 */
package com.fenvolia.reactive.rx.startactivityforresult;

import activityresult.Args;
import activityresult.StartActivityForResult;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public abstract class RxStartActivityForResultGeneric extends StartActivityForResult {
    public RxStartActivityForResultGeneric(FragmentActivity owner) {
        super(owner);
    }


    public static class RxFragmentGeneric<TPublish> extends RxFragmentStartActivityForResult<Args, TPublish> {
        @Override
        protected Object parseResult(Intent intentResult) {
            return owner.parseResultData(intentResult);
        }

        @Override
        protected String getCancelMessage() {
            return "Cancelled";
        }

        @Override
        protected Intent buildIntent(Args request) {
            return owner.buildStartIntent(request);
        }

        private RxStartActivityForResultGeneric owner;

        @Override
        protected void failNoData() {
            Object resultData = owner.getResultData();
            // RESULT_OK without an Intent: a non-null getResultData value is delivered as the
            // result, and null fails the Single.
            if (resultData == null) fail(new Exception("No result data"));
            else deliver(resultData);
        }

        public void setOwner(RxStartActivityForResultGeneric owner) {
            this.owner = owner;
        }
    }

    protected RxFragmentGeneric createFragment() {
        return new RxFragmentGeneric();
    }

    @Override
    protected RxFragmentGeneric newFragment() {
        RxFragmentGeneric fragment = createFragment();
        // Must precede any launch, since buildIntent and parseResult both call through owner.
        fragment.setOwner(this);
        return fragment;
    }


    protected abstract Object parseResultData(Intent resultData);
    protected abstract Intent buildStartIntent(Args request);
    protected abstract Object getResultData();
}
