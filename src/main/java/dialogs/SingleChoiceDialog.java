/*
 * Shows a radio-button list and reports the picked item, either on a tap in instant mode or on Ok.
 * One constructor takes plain labels; the other takes ChoiceEntry items, shows their subtitles and
 * keeps the entries so callbacks can get titles or the entries themselves. choose and
 * chooseWithTimeout turn this into a blocking call: they wrap an instant dialog in a
 * CallbackFutureTask whose start step posts it to the main thread, and return the chosen entry, or
 * null after a cancel.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fenvolia.common.App;
import com.fenvolia.common.CallbackFutureTask;
import com.fenvolia.common.CallbackTask;
import com.fenvolia.common.ListPredicates;
import com.fenvolia.common.MainThreadRunner;
import com.fenvolia.common.ResourceIdHolderS;
import com.fenvolia.common.TaskArgs;
import com.fenvolia.common.Util;
import com.fenvolia.reactive.ActivityBlankRx;
import com.fenvolia.common.dialogs.DialogSingleChoiceEntries;
import lists.ListMapper;
import callbacks.ResultCallback;
import callbacks.ResultFunction;

public class SingleChoiceDialog implements DialogInterface.OnClickListener {
    /**
     * Receives a String: the label in plain-label mode, the entry title in entry mode.
     */
    ResultCallback onSelected;
    AlertDialog.Builder builder;
    DialogSingleChoiceEntries entries;
    String[] labels;
    private AlertDialog dialog;
    private int selectedIndex;
    private boolean instant;
    /**
     * Receives the ChoiceEntry itself, so it needs the entry constructor; plain labels leave
     * entries null.
     */
    ResultCallback onItemSelected;

    /**
     * A chosenIndex of -1 means use the first entry flagged selected; entries is set after
     * chaining, so the label constructor runs with it still null.
     */
    public SingleChoiceDialog(Context context, String title, DialogSingleChoiceEntries entries, int chosenIndex, boolean instant) {
        this(context, title, (String[]) ListMapper.map(entries, new ListMapper.MapFunction() {
            public String run(ChoiceEntry choiceEntry) {
                return choiceEntry.getSubtitle();
            }

            @Override
            public Object run(Object obj) {
                return run((ChoiceEntry) obj);
            }
        }).toArray(new String[entries.size()]), -1 == chosenIndex ? findSelectedIndex(entries) : chosenIndex, instant);
        this.entries = entries;
    }

    private static int findSelectedIndex(DialogSingleChoiceEntries entries) {
        ChoiceEntry selected = (ChoiceEntry) ListPredicates.firstMatch(App.getInstance(), entries, new ResultFunction() {
            public Boolean call(ChoiceEntry choiceEntry) {
                return choiceEntry.isSelected();
            }

            @Override
            public Object call(Object obj) {
                return call((ChoiceEntry) obj);
            }
        });
        // No flagged entry gives -1, which leaves every radio button unchecked.
        if (selected == null) {
            return -1;
        }
        return entries.indexOf(selected);
    }

    /**
     * Both callbacks may run, onSelected first, and the dialog is dismissed afterwards. In entry
     * mode onSelected gets the title, not the shown subtitle: an entry titled "id" with subtitle
     * "Label" appears as "Label" but is reported as "id".
     */
    private void deliverSelection() {
        if (onSelected != null) {
            if (entries == null) {
                onSelected.run(labels[selectedIndex]);
            } else {
                onSelected.run(((ChoiceEntry) entries.get(selectedIndex)).getTitle());
            }
        }
        if (onItemSelected != null) {
            onItemSelected.run((ChoiceEntry) this.entries.get(this.selectedIndex));
        }
        Util.dismissDialog(this.dialog);
    }

    public static ChoiceEntry choose(Context context, String title, DialogSingleChoiceEntries entries) {
        return chooseWithTimeout(context, title, entries, 15000);
    }

    /**
     * When context is not an Activity, a blank activity is launched and waited for with
     * blockingGet so the dialog has a window to attach to; it is finished once a result is in.
     */
    public static ChoiceEntry chooseWithTimeout(Context context, String title, DialogSingleChoiceEntries entries, Integer timeout) {
        boolean isActivity = Activity.class.isAssignableFrom(context.getClass());
        if (!isActivity)
            context = (Context) ActivityBlankRx.LAUNCHER.startNewTask().blockingGet();
        ChooseTask.ChooseRequest chooseRequest = new ChooseTask.ChooseRequest(context, title, entries);
        chooseRequest.setTimeOutMillis(timeout);
        // getNoExceptions yields what the dialog callbacks set: the tapped entry, or null on
        // cancel.
        ChoiceEntry result = (ChoiceEntry) new ChooseTask(new ChooseTask.ChooseResultTask(chooseRequest)).getNoExceptions();
        if (!isActivity)
            ((Activity) context).finish();
        return result;
    }

    public void showWithCallbacks(ResultCallback onSelect, final Runnable onCancel) {
        this.onSelected = onSelect;
        // Instant mode needs no Ok button because a tap delivers at once.
        if (!this.instant) {
            this.builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    deliverSelection();
                }
            });
        }
        if (onCancel != null) {
            this.builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onCancel.run();
                }
            });
        }
        // The cancel listener is attached to the created dialog after show; an exception from show
        // is printed and leaves dialog unset.
        try {
            this.dialog = this.builder.show();
            this.dialog.setCancelable(true);
            if (onCancel != null) {
                this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        onCancel.run();
                    }
                });
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * onSelected is cleared, so a tap reports only the entry.
     */
    public void showForItem(ResultCallback onItemSelected, Runnable onCancel) {
        this.onItemSelected = onItemSelected;
        showWithCallbacks(null, onCancel);
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // A tap records the index; instant mode also delivers it at once.
        this.selectedIndex = which;
        if (this.instant) {
            deliverSelection();
        }
    }

    /**
     * setSingleChoiceItems checks the chosenIndex row, and -1 checks none; selectedIndex starts
     * there too, so Ok without a tap delivers that row.
     */
    public SingleChoiceDialog(Context context, String title, String[] choices, int chosenIndex, boolean instant) {
        this.labels = choices;
        this.instant = instant;
        this.selectedIndex = chosenIndex;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(choices, chosenIndex, this);
        this.builder = builder;
    }


    private static class ChooseTask extends CallbackFutureTask {
        public ChooseTask(ChooseResultTask task) {
            super(task);
        }

        public static class ChooseRequest extends TaskArgs {
            public Context context;
            private DialogSingleChoiceEntries entries;
            private String title;

            public ChooseRequest(Context context, String title, DialogSingleChoiceEntries entries) {
                this.context = context;
                this.title = title;
                this.entries = entries;
            }
        }

        public static class ChooseResultTask extends CallbackTask {
            public ChooseResultTask(ChooseRequest args) {
                super(args);
            }

            /**
             * Shows an instant dialog with row 0 checked, so the first tap resolves the task with
             * its entry and a cancel resolves it with null; returns true as soon as the show is
             * posted.
             */
            protected boolean startChoice(final ChooseRequest request) {
                new MainThreadRunner().post(new Runnable() {
                    public void run() {
                        new SingleChoiceDialog(request.context, request.title, request.entries, 0, true).showForItem(new ResultCallback() {
                            public void run(ChoiceEntry choiceEntry) {
                                ChooseResultTask.this.setResult(choiceEntry);
                            }

                            @Override
                            public void run(Object obj) {
                                run((ChoiceEntry) obj);
                            }
                        }, new Runnable() {
                            public void run() {
                                ChooseResultTask.this.setResult(null);
                            }
                        });
                    }
                });
                return true;
            }

            @Override
            protected boolean doOnStart(TaskArgs request) {
                return startChoice((ChooseRequest) request);
            }
        }
    }
}
