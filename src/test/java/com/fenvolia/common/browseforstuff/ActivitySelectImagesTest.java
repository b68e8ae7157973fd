/*
 * Runs ActivitySelectImages under Robolectric. The tests cover showing the given images, editing
 * one through its action sheet, returning the edited list, switching the grid to a list, opening
 * the multi-image picker, keeping scroll position and disposables across lifecycle steps, and
 * showing icons in reused action rows. Most tests first store instructionsmulitpleimages as false
 * before building the screen. Work completes asynchronously, so laidOut and the other loops poll
 * with ShownDialogs.idle until the adapter or state changes; laidOut then forces a 320x480 layout
 * so that view holders exist for row lookups.
 */
package com.fenvolia.common.browseforstuff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.DrawableIds;
import com.fenvolia.common.LogCategory;
import com.fenvolia.common.R;
import com.fenvolia.common.SharedPreferencesHelper;
import com.fenvolia.common.viewmodel.BottomSheetOptionAdapter;
import com.fenvolia.common.viewmodel.MenuAction;
import com.fenvolia.common.viewmodel.MenuActionList;
import com.fenvolia.reactive.ActivityRunnerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import dialogs.ShownDialogs;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelectImagesTest {
    /**
     * Waits up to about 30 s (3000 × 10 ms) for an adapter with exactly count items, then measures
     * and lays the list out at 320 by 480 so that findViewHolderForAdapterPosition returns
     * holders. If count never arrives, the layout still runs and the later asserts fail.
     */
    private static RecyclerView laidOut(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 3000 && (list.getAdapter() == null || list.getAdapter().getItemCount() != count); i++) {
            Thread.sleep(10);
            ShownDialogs.idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        return list;
    }

    /**
     * Returns the laid-out row whose title text equals title. Every position up to a match needs a
     * view holder; a position that was not laid out gives null, and reading its itemView throws.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no " + title);
    }

    /**
     * Subclass that exposes getStopDisposables, so a test can add to that set after lifecycle
     * steps.
     */
    public static class Screen extends ActivitySelectImages {
        CompositeDisposable stopDisposables() {
            return getStopDisposables();
        }
    }

    @Test
    public void theImagesGivenAreShownAndTheEditedListReturned() throws Exception {
        SharedPreferencesHelper.putBoolean(RuntimeEnvironment.getApplication(), "instructionsmulitpleimages", false);
        // fromPaths waits for the screen's result, so it runs in the background while the test
        // plays the launching side.
        Future<SelectedImages> result = ShownDialogs.callInBackground(() -> ActivitySelectImages.factory.fromPaths("/sdcard/a.png", "/sdcard/b.png"));
        ShadowActivity blank = shadowOf(ActivityRunnerTest.createStartedBlankActivity());
        ShadowActivity.IntentForResult started = blank.getNextStartedActivityForResult();
        // Builds the screen from the intent the factory started.
        ActivitySelectImages screen = Robolectric.buildActivity(ActivitySelectImages.class, started.intent).setup().get();

        RecyclerView images = laidOut(screen.findViewById(R.id.recyclerView), 2);
        assertEquals(2, images.getAdapter().getItemCount());
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the first image opens a bottom sheet titled with its file name, and its action
        // list holds two rows, one of them Edit.
        Dialog sheet = ShownDialogs.next(null);
        assertEquals("Actions for a.png...", ((TextView) sheet.findViewById(R.id.bottom_sheet_dialog_title)).getText().toString());
        RecyclerView actions = laidOut(sheet.findViewById(R.id.recyclerView), 2);
        row(actions, "Edit").performClick();

        // Edit opens a type chooser on top of the sheet. The position of URL is found from each
        // row's text rather than assumed.
        AlertDialog types = (AlertDialog) ShownDialogs.next(sheet);
        ListView typeList = types.findViewById(R.id.listItems);
        List<String> typeNames = new ArrayList<>();
        for (int i = 0; i < typeList.getAdapter().getCount(); i++) {
            typeNames.add(((TextView) typeList.getAdapter().getView(i, null, typeList).findViewById(R.id.listItemText)).getText().toString());
        }
        typeList.performItemClick(null, typeNames.indexOf("URL"), 0);
        AlertDialog url = (AlertDialog) ShownDialogs.next(types);
        ((EditText) shadowOf(url).getView()).setText("https://images.example/c.png");
        // Keeps the current adapter because the screen installs a new one once the edit lands, and
        // the loop waits for that change.
        RecyclerView.Adapter before = images.getAdapter();
        url.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 3000 && images.getAdapter() == before; i++) {
            Thread.sleep(10);
            ShownDialogs.idle();
        }

        // The floating button finishes the screen with its result. After finishing, the result is
        // passed back to the blank activity so that the background future completes.
        screen.findViewById(R.id.fab).performClick();
        for (int i = 0; i < 3000 && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            ShownDialogs.idle();
        }
        blank.receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        SelectedImages returned = result.get(30, TimeUnit.SECONDS);
        // Still two entries: the first now holds the URL, and the second path is unchanged.
        assertEquals(2, returned.size());
        assertEquals("https://images.example/c.png", returned.get(0).getPath());
        assertEquals("/sdcard/b.png", returned.get(1).getPath());
    }

    @Test
    public void theListModeItemSwitchesTheGridToAList() throws Exception {
        SharedPreferencesHelper.putBoolean(RuntimeEnvironment.getApplication(), "instructionsmulitpleimages", false);
        Intent intent = CommonUtilsKt.createIntentFor(new SelectedImages("/sdcard/a.png"), ActivitySelectImages.class);
        ActivitySelectImages screen = Robolectric.buildActivity(ActivitySelectImages.class, intent).setup().get();
        RecyclerView images = laidOut(screen.findViewById(R.id.recyclerView), 1);
        // The screen starts with a grid.
        assertTrue(images.getLayoutManager() instanceof GridLayoutManager);

        // RoboMenu lets onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected be
        // called directly.
        Menu menu = new RoboMenu(screen);
        assertTrue(screen.onCreateOptionsMenu(menu));
        screen.onPrepareOptionsMenu(menu);
        // After preparing, refresh is visible and stop is hidden.
        assertTrue(menu.findItem(R.id.refreshMenu).isVisible());
        assertFalse(menu.findItem(R.id.stopMenu).isVisible());
        // Selecting list mode replaces the grid layout manager once queued work has run.
        screen.onOptionsItemSelected(menu.findItem(R.id.listModeMenu));
        ShownDialogs.idle();
        assertFalse(images.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void aSubscriptionAddedAfterTheScreenCameBackIsKept() {
        SharedPreferencesHelper.putBoolean(RuntimeEnvironment.getApplication(), "instructionsmulitpleimages", false);
        Intent intent = CommonUtilsKt.createIntentFor(new SelectedImages("/sdcard/a.png"), Screen.class);
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class, intent).setup();
        // Takes the screen through stop and back to resumed. A disposable added afterwards must
        // stay undisposed, so the stop set cannot be left disposed by the earlier stop.
        screen.pause().stop().restart().start().resume();
        Disposable added = Disposables.empty();
        screen.get().stopDisposables().add(added);
        assertFalse(added.isDisposed());
    }

    @Test
    public void theRefreshItemOpensThePickerForSeveralImages() throws Exception {
        SharedPreferencesHelper.putBoolean(RuntimeEnvironment.getApplication(), "instructionsmulitpleimages", false);
        // Both preferences are stored false before the screen is built; with them, choosing Files
        // reaches the system picker checked below.
        SharedPreferencesHelper.putBoolean(RuntimeEnvironment.getApplication(), "pickimagefrompathnotshortcuts", false);
        Intent intent = CommonUtilsKt.createIntentFor(new SelectedImages("/sdcard/a.png"), ActivitySelectImages.class);
        ActivitySelectImages screen = Robolectric.buildActivity(ActivitySelectImages.class, intent).setup().get();
        laidOut(screen.findViewById(R.id.recyclerView), 1);
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        screen.onOptionsItemSelected(menu.findItem(R.id.refreshMenu));

        AlertDialog types = (AlertDialog) ShownDialogs.next(null);
        ListView typeList = types.findViewById(R.id.listItems);
        // Clicks the row whose text is Files, wherever it sits in the chooser.
        for (int i = 0; i < typeList.getAdapter().getCount(); i++) {
            if ("Files".equals(((TextView) typeList.getAdapter().getView(i, null, typeList).findViewById(R.id.listItemText)).getText().toString())) {
                typeList.performItemClick(null, i, 0);
            }
        }
        ShadowActivity blank = shadowOf(ActivityRunnerTest.createStartedBlankActivity());
        ShadowActivity.IntentForResult picker = blank.getNextStartedActivityForResult();
        // Refresh asks for several images at once through EXTRA_ALLOW_MULTIPLE.
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The pick is cancelled so no request stays pending.
        blank.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void theListKeepsItsScrollPositionWhenTheScreenComesBack() throws Exception {
        SharedPreferencesHelper.putBoolean(RuntimeEnvironment.getApplication(), "instructionsmulitpleimages", false);
        // Sixty paths give the list room to scroll, so after moving to position 30 the first
        // visible item is above 0.
        String[] paths = new String[60];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = "/sdcard/" + i + ".png";
        }
        Intent intent = CommonUtilsKt.createIntentFor(new SelectedImages(paths), ActivitySelectImages.class);
        ActivityController<ActivitySelectImages> screen = Robolectric.buildActivity(ActivitySelectImages.class, intent).setup();
        RecyclerView images = laidOut(screen.get().findViewById(R.id.recyclerView), 60);
        ((GridLayoutManager) images.getLayoutManager()).scrollToPositionWithOffset(30, 0);
        laidOut(images, 60);
        int shown = ((GridLayoutManager) images.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(shown > 0);

        RecyclerView.Adapter before = images.getAdapter();
        // Pause and resume replace the adapter, and the loop waits for the new one. Afterwards the
        // item that had been first visible must still lie within the visible range.
        screen.pause().resume();
        for (int i = 0; i < 3000 && images.getAdapter() == before; i++) {
            Thread.sleep(10);
            ShownDialogs.idle();
        }
        GridLayoutManager back = (GridLayoutManager) laidOut(images, 60).getLayoutManager();
        assertTrue(back.findFirstVisibleItemPosition() <= shown && shown <= back.findLastVisibleItemPosition());
    }

    @Test
    public void aReusedActionRowShowsTheIconOfItsNewAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Two actions, the first without an icon and the second with one, are bound in turn to the
        // same holder, as happens when a row is reused.
        MenuActionList actions = new MenuActionList(Arrays.asList(new MenuAction(null, LogCategory.edit, o -> null, o -> true),
                new MenuAction(DrawableIds.edit, LogCategory.edit, o -> null, o -> true)));
        BottomSheetOptionAdapter adapter = new BottomSheetOptionAdapter(activity, actions, list, o -> null);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // Binding the iconless action first must not leave the icon hidden for the second.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.icon).getVisibility());
    }
}
