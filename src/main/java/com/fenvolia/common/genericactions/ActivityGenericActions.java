/*
 * Trampoline activity that hands its launch intent to ServiceGenericActions and closes at once, so
 * a notification action can be started through an activity.
 */
package com.fenvolia.common.genericactions;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvolia.common.App;

import notificationactions.NotificationAction;

public final class ActivityGenericActions extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startActionService points the intent's component back at the service, so the intent
        // built by createIntent, which targets this activity, can be passed on unchanged.
        ServiceGenericActions.startActionService(getIntent());
        // Finishing inside onCreate means no screen stays visible.
        finish();
    }

    public static final Companion Companion = new Companion();

    public static final Intent createIntent(NotificationAction notificationAction) {
        return Companion.createIntent(notificationAction);
    }

    public static final class Companion {
        private Companion() {
        }

        // Same intent as the service uses, but routed through this activity.
        public final Intent createIntent(NotificationAction notificationAction) {
            Intent intent = ServiceGenericActions.createActionIntent(notificationAction);
            intent.setComponent(new ComponentName(App.getInstance(), ActivityGenericActions.class));
            return intent;
        }
    }
}
