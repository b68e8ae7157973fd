/*
 * Subclass of the generic result fragment whose own launchIntent and onActivityResult replace the
 * inherited launch and the request-code-checked result handling.
 */
package com.fenvolia.reactive.rx.startactivityforresult;

import activityresult.Args;

import android.content.Intent;

public class RxFragmentCustomStartAndHandle<TPublish>
        extends RxStartActivityForResultGeneric.RxFragmentGeneric<TPublish> {
    @Override
    protected void launchIntent(Args request) {
        throw null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        throw null;
    }
}
