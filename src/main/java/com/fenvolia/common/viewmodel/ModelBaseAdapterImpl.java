/*
 * Base view model for an editable list screen that fronts a list repository. It wires menu actions
 * and toolbar items to refresh, stop, add and list-mode switching, publishing those requests on Rx
 * subjects for the screen to act on. Position, list mode and zoom live in ListViewState;
 * persistState binds the save-requests subject on pause and before each refresh. Rx work started
 * through bindSubscription joins the shared disposables, its errors go to the repository's error
 * reporting, and clearing the view model disposes the repository.
 */
package com.fenvolia.common.viewmodel;

import async.AsyncRunner;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.fenvolia.common.CommonUtilsKt;
import com.fenvolia.common.LogCategory;
import com.fenvolia.common.DrawableIds;
import com.fenvolia.common.MenuIds;
import com.fenvolia.common.ViewIds;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Consumer;

import menu.MenuItemAction;

import io.reactivex.subjects.BehaviorSubject;

public abstract class ModelBaseAdapterImpl<TDataSourceCache extends ModelListOperations, TDataSourceRefresher extends ModelListOperations, TRepository extends RepositoryBaseList<? extends TDataSourceCache, ? extends TDataSourceRefresher, TItem, TItems>, TItems extends ModelList<TItem>, TItem, TViewState extends ListViewState> extends ModelBaseImpl<TRepository, TViewState> implements ItemsViewModel {
    private boolean editing;
    private boolean refreshMenuVisible;
    /**
     * Set to true by handleEmptyList; nothing in this class sets it back.
     */
    private boolean itemsEmpty;
    /**
     * The subject persistState hands to bindStateSubject when state must be saved.
     */
    private final BehaviorSubject saveRequests = MenuViewModel.Factory.createEventSubject();
    private final BehaviorSubject listModeChanges;
    /**
     * Fixed at true, so the add action is always visible.
     */
    private final boolean editable = true;
    /**
     * Fixed at true, so the refresh item always gets its icon and is enabled.
     */
    private final boolean actionEnabled = true;
    private final int menuIconRes = DrawableIds.menuIcon;
    private final int menuResource = MenuIds.listOptionsMenu;
    private final BehaviorSubject pauseSubject = MenuViewModel.Factory.createEventSubject();
    /**
     * isRefreshing returns this constant, so it reports true regardless of what the repository is
     * doing.
     */
    private final boolean pagingEnabled = true;
    private final BehaviorSubject refreshSubject;

    public ModelBaseAdapterImpl(Application app) {
        super(app);
        this.listModeChanges = BehaviorSubject.create();
        this.refreshSubject = MenuViewModel.Factory.createEventSubject();
    }

    /**
     * Schedules the Single through AsyncRunner, sends success to observer and errors to
     * reportError, then adds the subscription to the shared disposables; a null single or null
     * scheduled result leaves nothing subscribed and a null disposable is passed on.
     */
    protected final io.reactivex.disposables.CompositeDisposable bindSubscription(Single single, Function1 observer) {
        io.reactivex.disposables.CompositeDisposable disposables = getDisposables();
        Single scheduled;
        io.reactivex.disposables.Disposable disposable;
        if (single != null && (scheduled = AsyncRunner.applySchedulers(single)) != null) {
            Consumer onSuccess = o -> notifyObserver(observer, o);
            // Errors go through OnErrorReference to the repository rather than to the caller's
            // observer.
            Function1 onError = new OnErrorReference(this);
            disposable = scheduled.subscribe(onSuccess, o -> notifyError(onError, o));
        } else {
            disposable = null;
        }
        return CommonUtilsKt.withSubscriberIfNotNull(disposables, disposable);
    }

    private static final void notifyObserver(Function1 observer, Object o) {
        observer.invoke(o);
    }

    private static final void notifyError(Function1 onError, Object o) {
        onError.invoke(o);
    }

    @Override
    public MenuActionList getActions() {
        return DefaultMenuActions.createDefaultActions(this);
    }

    @Override
    public int getMenuResource() {
        return this.menuResource;
    }

    @Override
    public BehaviorSubject getRefreshRequests() {
        return this.refreshSubject;
    }

    @Override
    public boolean isEditing() {
        return this.editing;
    }

    @Override
    public void refresh() {
        // State is bound for saving first, so the current position and mode are captured before
        // data reloads.
        persistState();
        // In the Kotlin default helper, mask 1 marks the first argument as defaulted, so the false
        // given here is replaced by the declared default.
        RepositoryBaseList.refreshItems$default((RepositoryBaseList) getRepository(), false, 1, (Object) null);
    }

    // An empty list asks for images straight away: the refresh then opens the chooser for several
    public void handleEmptyList() {
        // The flag is set before the request, so anyone reading isItemsEmpty on that event sees
        // true.
        this.itemsEmpty = true;
        requestRefresh();
    }

    public abstract String getItemName(TItem item);

    @Override
    public String getTitle(Object item) {
        return getItemName((TItem) item);
    }

    /**
     * Called by both handleEmptyList and the refresh toolbar item; the actual reload is left to
     * subscribers of getRefreshRequests.
     */
    public void requestRefresh() {
        // Publishes TRUE on the refresh-requests subject.
        getRefreshRequests().onNext(Boolean.TRUE);
    }

    @Override
    public void setActions(MenuActionList options) {
        // The add action passes its argument to addItem and is visible while isEditable is true.
        options.add(new MenuAction(Integer.valueOf(DrawableIds.addIcon), LogCategory.addItem, o -> addItemAction(this, o), o -> isAddItemVisible(this, o)));
    }

    private static final Unit addItemAction(ModelBaseAdapterImpl modelBaseAdapterImpl, Object obj) {
        modelBaseAdapterImpl.addItem(obj);
        return Unit.INSTANCE;
    }

    private static final boolean isAddItemVisible(ModelBaseAdapterImpl modelBaseAdapterImpl, Object obj) {
        return modelBaseAdapterImpl.isEditable();
    }

    @Override
    public void setSavedPosition(SavedPosition savedPosition) {
        ((ListViewState) getState()).setSavedPosition(savedPosition);
    }

    @Override
    public void setItems(Collection items) {
        // Mask 2 marks the second argument as defaulted, so the items are used as given but the
        // false flag is replaced by its default.
        RepositoryBaseList.replaceItems$default((RepositoryBaseList) getRepository(), items, false, 2, (Object) null);
    }

    public void addItem(Object item) {
        // Wraps the single item in a one-element list; as in setItems, mask 2 lets the flag take
        // its Kotlin default.
        RepositoryBaseList.insertItems$default((RepositoryBaseList) getRepository(), CollectionsKt.listOf(item), false, 2, (Object) null);
    }

    public int getMenuIconRes() {
        return this.menuIconRes;
    }

    public boolean isActionEnabled() {
        return this.actionEnabled;
    }

    public boolean isEditable() {
        return this.editable;
    }

    @Override
    public void onPause() {
        persistState();
    }

    /**
     * Every resume reloads all items from the repository.
     */
    @Override
    public void onResume() {
        ((RepositoryBaseList) getRepository()).fetchAll();
    }

    public BehaviorSubject getPauseSubject() {
        return this.pauseSubject;
    }

    @Override
    public boolean isSelectionMode() {
        // Selection mode is on exactly when the repository has a refresher.
        return ((RepositoryBaseList) getRepository()).hasRefresher();
    }

    @Override
    public boolean isItemsEmpty() {
        return this.itemsEmpty;
    }

    @Override
    public io.reactivex.subjects.PublishSubject getLoadResults() {
        return ((RepositoryBaseList) getRepository()).getResults();
    }

    public boolean isRefreshMenuVisible() {
        return this.refreshMenuVisible;
    }

    @Override
    public boolean isRefreshing() {
        return this.pagingEnabled;
    }

    @Override
    public BehaviorSubject getListModeChanges() {
        return this.listModeChanges;
    }

    @Override
    public BehaviorSubject getSaveRequests() {
        return this.saveRequests;
    }

    /**
     * Multiplies the stored scale by the factor, then clamps it to between 0.1 and 5.0; for
     * example 4.0 times 1.5 gives 6.0, stored as 5.0, and 0.2 times 0.25 gives 0.05, stored as
     * 0.1.
     */
    @Override
    public void applyScaleFactor(float newValue) {
        ((ListViewState) getState()).setCurrentScale(((ListViewState) getState()).getCurrentScale() * newValue);
        ((ListViewState) getState()).setCurrentScale(Math.max(0.1f, Math.min(((ListViewState) getState()).getCurrentScale(), 5.0f)));
        // Subclasses receive the clamped value, not the raw product.
        onScaleChanged(((ListViewState) getState()).getCurrentScale());
    }

    protected void onScaleChanged(float scale) {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The repository is disposed along with this view model, after the base cleanup has run.
        getRepository().dispose();
    }

    private final void persistState() {
        bindStateSubject(getSaveRequests());
    }

    @Override
    public void fillMenuItems(ArrayList options) {
        super.fillMenuItems(options);
        // Three toolbar items, each pairing a click handler with a prepare handler that sets its
        // icon, enabled state or visibility.
        CollectionsKt.addAll(options, new MenuItemAction[]{new MenuItemAction(ViewIds.listModeMenu, item -> onListModeClicked(this, (MenuItem) item), item -> prepareListModeItem(this, (MenuItem) item)), new MenuItemAction(ViewIds.refreshMenu, item -> onRefreshClicked(this, (MenuItem) item), item -> prepareRefreshItem(this, (MenuItem) item)), new MenuItemAction(ViewIds.stopMenu, item -> onStopClicked(this, (MenuItem) item), item -> prepareStopItem(this, (MenuItem) item))});
    }

    private static final void onStopClicked(ModelBaseAdapterImpl modelBaseAdapterImpl, MenuItem menuItem) {
        // Stop publishes FALSE on the pause subject; subscribers decide what pausing means.
        modelBaseAdapterImpl.getPauseSubject().onNext(Boolean.FALSE);
    }

    // Switches to the next list mode and publishes it
    private static final void onListModeClicked(ModelBaseAdapterImpl modelBaseAdapterImpl, MenuItem menuItem) {
        BehaviorSubject subject = modelBaseAdapterImpl.getListModeChanges();
        ListViewState state = (ListViewState) modelBaseAdapterImpl.getState();
        ListMode mode = state.getListMode();
        ListMode[] modes = ListMode.values();
        // (ordinal + 1) mod 2 gives the next mode: Grid becomes List and List wraps back to Grid.
        state.setListMode(modes[(mode.ordinal() + 1) % modes.length]);
        // Publishes the mode read back from the state after the write, not the computed value.
        subject.onNext(state.getListMode());
    }

    private static final void onRefreshClicked(ModelBaseAdapterImpl modelBaseAdapterImpl, MenuItem menuItem) {
        modelBaseAdapterImpl.requestRefresh();
    }

    private static final void prepareRefreshItem(ModelBaseAdapterImpl modelBaseAdapterImpl, MenuItem menuItem) {
        if (menuItem == null) {
            return;
        }
        // actionEnabled is always true, so this branch runs and the item is enabled with the menu
        // icon.
        if (modelBaseAdapterImpl.isActionEnabled()) {
            menuItem.setIcon(modelBaseAdapterImpl.getMenuIconRes());
            menuItem.setEnabled(modelBaseAdapterImpl.isActionEnabled());
            return;
        }
        menuItem.setVisible(false);
    }

    private static final void prepareListModeItem(ModelBaseAdapterImpl modelBaseAdapterImpl, MenuItem menuItem) {
        if (menuItem != null) {
            ListMode mode = ((ListViewState) modelBaseAdapterImpl.getState()).getListMode();
            Drawable drawable;
            // The icon reflects the current mode: the grid icon in Grid and the list icon in List;
            // a null mode would throw when switched on.
            switch (mode) {
                case Grid:
                    drawable = CommonUtilsKt.getDrawableCompat$default(DrawableIds.gridIcon, null, 1, null);
                    break;
                case List:
                    drawable = CommonUtilsKt.getDrawableCompat$default(DrawableIds.listIcon, null, 1, null);
                    break;
                default:
                    // Reached only by a ListMode value with no case above.
                    throw new NoWhenBranchMatchedException();
            }
            menuItem.setIcon(drawable);
        }
    }

    private static final void prepareStopItem(ModelBaseAdapterImpl modelBaseAdapterImpl, MenuItem menuItem) {
        if (menuItem == null) {
            return;
        }
        // Shown with the refresh icon and enabled only while refreshMenuVisible is true; otherwise
        // hidden.
        if (modelBaseAdapterImpl.isRefreshMenuVisible()) {
            menuItem.setIcon(DrawableIds.refreshIcon);
            menuItem.setEnabled(true);
            return;
        }
        menuItem.setVisible(false);
    }

    /**
     * Static entry point used by OnErrorReference; passes the throwable on to the repository's
     * reportError.
     */
    public static final void onError(ModelBaseAdapterImpl modelBaseAdapterImpl, Throwable t) {
        modelBaseAdapterImpl.reportError(t);
    }

    private final void reportError(Throwable t) {
        ((RepositoryBaseList) getRepository()).reportError(t);
    }

}
