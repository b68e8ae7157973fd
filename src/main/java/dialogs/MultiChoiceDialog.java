/*
 * Shows a checkbox list built from MultiChoiceEntry items and keeps each entry's selected flag in
 * step with the user's taps. The constructor copies names and flags into parallel arrays in list
 * order, so the tap at position i maps back to items.get(i) in onClick. getSelectedItems wraps
 * showWithCallback in a CallbackFutureTask and returns the entries still selected when Ok is
 * pressed; it declares ExecutionException and TimeoutException.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.ListPredicates;
import com.fenvolia.common.MainThreadRunner;
import callbacks.ResultCallback;
import callbacks.ResultFunction;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class MultiChoiceDialog implements android.content.DialogInterface.OnMultiChoiceClickListener {
    /**
     * Raw list whose elements must all be MultiChoiceEntry, since the constructor and onClick cast
     * them.
     */
    ArrayList items;

    android.app.AlertDialog.Builder builder;

    public MultiChoiceDialog(Context context, String title, ArrayList items) {
        this.items = items;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        String[] options = new String[items.size()];
        boolean[] selected = new boolean[items.size()];

        for (int i = 0; i < items.size(); i++) {
            MultiChoiceEntry item = (MultiChoiceEntry) items.get(i);
            options[i] = item.getName();
            selected[i] = item.isSelected();
        }
        builder.setMultiChoiceItems(options, selected, this);
        this.builder = builder;
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * The Ok callback sets the task result to the entries whose flag is true, filtered through
     * ListPredicates with the given context; the timeout value passed is 250000.
     */
    public ArrayList getSelectedItems(final Context context) throws ExecutionException, TimeoutException {
        return (ArrayList) CallbackFutureTask.getWithExceptionsStatic(250000, new ResultCallback() {
            public void run(final CallbackFutureTask.TimeoutFutureTask.TimeoutCallbackTask task) {
                showWithCallback(new Runnable() {
                    public void run() {
                        task.setResult(ListPredicates.filterSafe(context, getItems(), new ResultFunction() {
                            public Boolean call(MultiChoiceEntry item) {
                                return item.isSelected();
                            }

                            // Untyped entry point called with each list element; it casts and
                            // forwards to the typed check.
                            @Override
                            public Object call(Object obj) {
                                return call((MultiChoiceEntry) obj);
                            }
                        }));
                    }
                });
            }

            @Override
            public void run(Object obj) {
                run((CallbackFutureTask.TimeoutFutureTask.TimeoutCallbackTask) obj);
            }
        });
    }

    /**
     * The positive button is set again on every call, so it runs the latest callback; errors from
     * show are printed.
     */
    public void showWithCallback(final Runnable callback) {
        new MainThreadRunner().post(new Runnable() {
            public void run() {
                builder.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.run();
                    }
                });
                try {
                    builder.show();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on each toggle, so the entries already hold the final choices when Ok fires.
     */
    public void onClick(android.content.DialogInterface dialogInterface, int i, boolean shouldSelect) {
        ((MultiChoiceEntry) items.get(i)).setSelected(shouldSelect);
    }
}
