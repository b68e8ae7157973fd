/*
 * Drives the DialogRx prompts under Robolectric and checks what each prompt's observable hands
 * back. Each test subscribes with test() first, because the dialog is posted to the main looper.
 * shownDialog then idles that looper and takes the latest dialog. The test reads its texts,
 * presses a button or cancels, and asserts the single value or the CancelException the observer
 * received. The click and cancel helpers idle the looper again, so the dialog listeners have run
 * before the observer is checked.
 */
package com.fenvolia.reactive.rx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import exceptions.CancelException;
import io.reactivex.observers.TestObserver;
import listdialogs.ListItem;

@RunWith(RobolectricTestRunner.class)
public class DialogRxTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window that can
        // host dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AlertDialog shownDialog() {
        // Idling runs the posted show; without it getLatestDialog would still return the previous
        // dialog, or null.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Button texts are read from the real buttons, which exist only after the dialog has been
     * shown.
     */
    private static void assertShows(AlertDialog dialog, String title, String message, String positive, String negative) {
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals(title, shadow.getTitle().toString());
        assertEquals(message, shadow.getMessage().toString());
        assertEquals(positive, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(negative, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click lets the dialog's click listener emit before the test asserts on
        // the observer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void cancel(AlertDialog dialog) {
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoAndThreeButtonDialogsHandBackTheChoiceAndACancel() {
        // askYesNo gives true for the positive button and false for the negative one; "Beta" is
        // the negative label here, so the emitted value is false.
        TestObserver<Boolean> yesNo = DialogRx.askYesNo(activity, "App", "Launch or beta?", "Launch", "Beta").test();
        AlertDialog dialog = shownDialog();
        assertShows(dialog, "App", "Launch or beta?", "Launch", "Beta");
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        yesNo.assertValue(false);

        // Without button texts askQuestion shows "Yes" and "No", and a cancel ends the stream with
        // CancelException instead of a false value.
        TestObserver<Boolean> question = DialogRx.askQuestion(activity, "Copy", "Copy it?").test();
        dialog = shownDialog();
        assertShows(dialog, "Copy", "Copy it?", "Yes", "No");
        cancel(dialog);
        question.assertError(CancelException.class);

        // The neutral button carries the third label, and a click on it emits ThreeChoices.three.
        TestObserver<Object> three = DialogRx.showThreeChoices(activity, "Pick", "Which?", "A", "B", "C").test();
        dialog = shownDialog();
        assertEquals("C", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        click(dialog, DialogInterface.BUTTON_NEUTRAL);
        three.assertValue(DialogRx.ThreeChoices.three);
    }

    @Test
    public void aConfirmationIsTrueOnOkAndATextIsHandedOn() {
        TestObserver<Boolean> confirmed = DialogRx.askConfirmation(activity, "Thank you!", "Enjoy").test();
        AlertDialog dialog = shownDialog();
        assertEquals("Enjoy", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        confirmed.assertValue(true);

        // With null as the last argument the dialog shows an EditText as its view, and OK emits
        // whatever was typed into it.
        TestObserver<Object> url = DialogRx.showMessageDialog(activity, "URL", "Insert a direct URL", null).test();
        dialog = shownDialog();
        assertShows(dialog, "URL", "Insert a direct URL", "OK", "Cancel");
        ((EditText) shadowOf(dialog).getView()).setText("https://files.example/a.png");
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        url.assertValue("https://files.example/a.png");
    }

    @Test
    public void aListHandsBackTheChosenItemFiltersAndCancels() {
        // The filter ignores case: typing "EN" leaves only the row labelled "Language en", so the
        // count drops from 3 to 1.
        TestObserver<Object> chosen = DialogRx.chooseItemFilterable(activity, "Choose Language", false, Arrays.asList("de", "en", "fr"),
                given -> new ListItem((String) given, "Language " + given, null), true).test();
        AlertDialog dialog = shownDialog();
        assertEquals("Choose Language", shadowOf(dialog).getTitle().toString());
        ListView list = dialog.findViewById(R.id.listItems);
        assertEquals(3, list.getAdapter().getCount());
        ((EditText) dialog.findViewById(R.id.listFilter)).setText("EN");
        assertEquals(1, list.getAdapter().getCount());
        TextView text = list.getAdapter().getView(0, null, list).findViewById(R.id.listItemText);
        assertEquals("Language en", text.getText().toString());
        // A click on position 0 of the filtered list emits the first argument of that ListItem,
        // "en", and not the index into the full list.
        list.performItemClick(null, 0, 0);
        chosen.assertValue("en");

        TestObserver<Object> cancelled = DialogRx.chooseItem(activity, "Choose", false, Arrays.asList("a", "b"),
                given -> new ListItem((String) given, (String) given, null)).test();
        cancel(shownDialog());
        cancelled.assertError(CancelException.class);
        // A list with a single entry emits that entry without any click.
        DialogRx.chooseItem(activity, "Choose", false, Arrays.asList("only"), given -> null).test().assertValue("only");
    }

    @Test
    public void anInfoDialogTickedDontShowAgainStaysAway() {
        // The request carries a key string and the message; a second call with the same request
        // finds the earlier choice.
        DialogRx.DialogRequest request = new DialogRx.DialogRequest(activity, "instructionsmulitpleimages", "Touch an image to edit it.");
        TestObserver<Object> first = DialogRx.showButtonsDialog(request).test();
        AlertDialog dialog = shownDialog();
        assertEquals("Touch an image to edit it.", ((TextView) dialog.findViewById(R.id.messageView)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.dontShowAgain)).setChecked(true);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        first.assertValue(DialogRx.DialogButton.Ok);

        // The second call emits Ok straight away, and the latest dialog is still the first one, so
        // no new dialog was shown.
        DialogRx.showButtonsDialog(request).test().assertValue(DialogRx.DialogButton.Ok);
        assertSame(dialog, shownDialog());
    }
}
