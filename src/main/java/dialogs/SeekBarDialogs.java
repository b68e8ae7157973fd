/*
 * Builds and shows an Ok/Cancel dialog holding a seek bar and reports the bar's progress to
 * callbacks. buildSeekBarDialog assembles a vertical layout and the builder; showSeekBarWithExtras
 * shows it and logs a lost window instead of throwing.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import callbacks.ResultCallback;

public abstract class SeekBarDialogs {

    static AlertDialog.Builder buildSeekBarDialog(Context context, String title, String message, Integer initial, final ResultCallback ok, Runnable cancel, final ResultCallback layoutReady,
                                                  final ResultCallback progressChanged) {

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final SeekBar seekBar = new SeekBar(context);
        // Set before the listener is attached, so the initial value does not reach
        // progressChanged; with the default maximum of 100, values run from 0 to 100.
        if (initial != null)
            seekBar.setProgress(initial);

        // Called before the seek bar is added, so any views it adds to the layout sit above the
        // bar.
        if (layoutReady != null) layoutReady.run(layout);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for every change, from the user or from code, since fromUser is not
                // checked.
                if (progressChanged != null)
                    progressChanged.run(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        b.setTitle(title);
        b.setMessage(message);
        b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // ok is called with no null check, so it must be given; it receives the progress
                // at the moment of the Ok tap.
                ok.run(seekBar.getProgress());
            }
        });
        b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (cancel != null) cancel.run();
            }
        });

        // Both the Cancel button and back or an outside tap run cancel; without cancel, the Cancel
        // button just closes.
        if (cancel != null)
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    cancel.run();
                }
            });

        layout.addView(seekBar);
        b.setView(layout);
        return b;
    }

    public static void showSeekBar(Context context, String title, String message, Integer initial, final ResultCallback ok, Runnable cancel) {
        showSeekBarWithExtras(context, title, message, initial, ok, cancel, null, null);
    }

    public static void showSeekBarWithExtras(Context context, String title, String message, Integer initial, final ResultCallback ok, Runnable cancel, final ResultCallback layoutReady,
                                             final ResultCallback progressChanged) {
        AlertDialog.Builder b = buildSeekBarDialog(context, title, message, initial, ok, cancel, layoutReady,
                progressChanged);
        try {
            b.show();
        } catch (WindowManager.BadTokenException e) {
            Log.v("AUTODIALOG", "Exception showing. Window already closed?");
        }
    }
}
