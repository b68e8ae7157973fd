/*
 * Shows a three-button alert dialog and maps each button and the cancel action to its own optional
 * Runnable. createOnUiThread posts the build to the main thread through MainThreadRunner and
 * returns at once, so callers on any thread can use it. buildDialog builds on the calling thread
 * instead and returns the dialog produced by Util.showDialog. All members are static.
 */
package com.fenvolia.common.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.Util;

public abstract class Dialog3Choices {

    public enum ThreeChoices {
        One, Two, Three
    }

    /**
     * Builds right away on the calling thread, unlike createOnUiThread, which posts the work
     * first.
     */
    static AlertDialog buildDialog(final Context context, final String title, final String message, final String choice1, final String choice2, final String choice3, final Runnable functionOption1, final Runnable functionOption2, final Runnable functionOption3, final Runnable functionCancel) {
        return buildChoiceDialog(context, title, message, choice1, choice2, choice3, functionOption1, functionOption2, functionOption3, functionCancel);
    }
    
    public static void createOnUiThread(
            final Context context, final String title,
            final String message, final String choice1, final String choice2, final String choice3,
            final Runnable functionOption1,
            final Runnable functionOption2,
            final Runnable functionOption3,
            final Runnable functionCancel) {

        // The dialog returned by buildDialog is dropped here, so the caller learns the choice only
        // through the Runnables.
        new MainThreadRunner().post(new Runnable() {
            @Override
            public void run() {
                buildDialog(context, title, message, choice1, choice2, choice3, functionOption1, functionOption2, functionOption3, functionCancel);
            }
        });
    }

    private static AlertDialog buildChoiceDialog(final Context context, String title, String info, String choice1, String choice2, String choice3, final Runnable runnableButton1, final Runnable runnableButton2, final Runnable runnableButton3, final Runnable runnableCanceled) {
        AlertDialog.Builder alertBox1 = new AlertDialog.Builder(context);
        alertBox1.setTitle(title);

        alertBox1.setMessage(info);

        // choice1 goes on the positive button; a null runnable is skipped, so that button just
        // closes the dialog.
        alertBox1.setPositiveButton(choice1, new
        DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                if (runnableButton1 != null)
                    runnableButton1.run();

            }
        });
        // choice2 and its runnable go on the negative button, with the same null check.
        alertBox1.setNegativeButton(choice2, new
        DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int whichButton) {
                if (runnableButton2 != null)
                    runnableButton2.run();
            }
        });

        // choice3 and its runnable go on the neutral button, with the same null check.
        alertBox1.setNeutralButton(choice3, new
        DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                if (runnableButton3 != null)
                    runnableButton3.run();
            }
        });

        // The cancel listener fires on back press or a touch outside, not on any of the three
        // button clicks.
        alertBox1.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (runnableCanceled != null)
                    runnableCanceled.run();
            }
        });
        // runnableCanceled is handed to Util.showDialog as well, and whatever that call returns is
        // returned as the dialog.
        return Util.showDialog(alertBox1, runnableCanceled);
    }
}
