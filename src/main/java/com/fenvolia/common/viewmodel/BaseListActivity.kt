/*
 * Runs a list screen whose RecyclerView is driven by an ItemsViewModel. bindModel subscribes to
 * the model's load, save, refresh and list-mode streams, and most resulting UI work is posted
 * through AsyncRunner.async. Loaded items build the subclass adapter, and then the saved scroll
 * offset is restored. The layout manager sits in a resettable delegate, so a list-mode change can
 * swap between grid and linear layouts. An item's more-actions callback opens a bottom sheet of
 * filtered model actions, and two-finger gestures feed a scale factor back to the model.
 */
package com.fenvolia.common.viewmodel

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenvolia.common.FuncDelegate
import com.fenvolia.common.R
import com.fenvolia.common.Util
import com.fenvolia.common.model
import com.fenvolia.common.runWhenPreferenceSet
import com.fenvolia.reactive.rx.util.DialogRx
import dialogs.InfoDialog
import dialogs.MessageDialogs
import async.AsyncRunner

/**
 * reverseLayout is copied onto every layout manager built by configureLayoutManager, so with the
 * default true the list is laid out from its end.
 */
abstract class BaseListActivity @JvmOverloads constructor(private val reverseLayout: Boolean = true) : BaseViewModelActivity() {
    private val layoutResource = R.layout.a_list
    private val emptyViewId = R.id.tvEmpty
    private lateinit var adapter: BaseListAdapter
    abstract val columnCount: Int
    private val gridSpanCount = 5

    /**
     * Built by configureLayoutManager; applyLayoutManager clears isInitialized before reading
     * value, so a changed listMode can yield a different manager.
     */
    private val layoutManagerForRecyclerView by FuncDelegate { configureLayoutManager() }

    /**
     * isRefreshing is the Boolean carried by a refresh request, and the Single's result must be a
     * ModelList because observeItems casts it.
     */
    abstract fun createItemSource(isRefreshing: Boolean): io.reactivex.Single<*>

    @Suppress("UNCHECKED_CAST")
    override fun bindModel(model: ViewModel) {
        super.bindModel(model)
        model.model { observeModel(model, this) }
    }

    private fun observeModel(model: ViewModel, thisModel: ViewModel) {
        // Each stream maps to one reaction: results update the list, save requests capture the
        // scroll position, refresh requests reload items, and mode changes rebuild the layout
        // manager.
        with(thisModel as ItemsViewModel) {
            observe(loadResults) { result -> handleViewState(result as LoadResult) }
            observe(saveRequests) { saveScrollState(model, this@BaseListActivity) }
            observe(refreshRequests) { observeItems(model, it as Boolean) }
            observe(listModeChanges) { onListModeChanged(it as ListMode) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleViewState(result: LoadResult) {
        // Items and message are handled independently, so one result can both replace the list and
        // show a dialog; the scroll restore is posted after setAllItems posts the adapter setup.
        result.value?.let { items ->
            setAllItems(items as ModelList<*>)
            AsyncRunner.async { restoreScrollPosition(((viewModel as ItemsViewModel).state as ListViewState).savedPosition) }
        }
        result.message?.let { message -> DialogRx.askConfirmation(activity, "Message", message).subscribe({ }, { DialogRx.handleError(it) }) }
        // Only Success and Error stop the refresh spinner; any other LoadResult leaves it as it
        // was.
        when (result) {
            is LoadResult.Success, is LoadResult.Error -> {
                updateRefreshingState(false)
            }
        }
    }

    /**
     * Stores the first visible index and its pixel offset in the model so a later load result can
     * restore them.
     */
    @Suppress("UNCHECKED_CAST")
    private fun saveScrollState(model: ViewModel, activity: BaseListActivity) {
        with(model as ItemsViewModel) { setSavedPosition(activity.scrollPosition) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun observeItems(model: ViewModel, isRefreshing: Boolean) {
        with(model as ItemsViewModel) {
            AsyncRunner.async(createItemSource(isRefreshing)) { setItems(model, it as ModelList<*>) }
        }
    }

    private fun setItems(model: ViewModel, items: ModelList<*>) {
        (model as ItemsViewModel).setItems(items)
    }

    private fun onListModeChanged(mode: ListMode) {
        with(mode) {
            invalidateOptionsMenu()
            applyLayoutManager()
        }
    }

    private val contentView by lazy { findViewById<View>(R.id.content) }
    private val bottomSheetBehavior by lazy { BottomSheetBehavior.from(contentView) }
    private val recyclerView by lazy { createRecyclerView() }
    private val swipeRefreshLayout: SwipeRefreshLayout? by lazy { createSwipeRefreshLayout() }
    private val actionItems by lazy { (viewModel as ItemsViewModel).actions }
    val scaleDetector by lazy { createScaleDetector() }

    /**
     * GridLayoutManager extends LinearLayoutManager, so both modes fit this return type; grid mode
     * uses columnCount as its span count.
     */
    protected open fun createLayoutManager(): LinearLayoutManager = when (((viewModel as ItemsViewModel).state as ListViewState).listMode) {
        ListMode.Grid -> GridLayoutManager(this, columnCount)
        ListMode.List -> LinearLayoutManager(activity)
    }

    /**
     * index is the first visible adapter position, and top is how far its view sits from the
     * list's top padding. For example, a first child at top 40 with paddingTop 16 gives 24, and an
     * empty list gives 0. restoreScrollPosition feeds this pair to scrollToPositionWithOffset.
     */
    private val scrollPosition: SavedPosition
        get() {
            val index = layoutManagerForRecyclerView.value.findFirstVisibleItemPosition()
            val top = recyclerView.getChildAt(0)?.let {
                it.top - recyclerView.paddingTop
            } ?: 0
            return SavedPosition(index, top)
        }

    /**
     * Appending the class name gives each subclass its own key for InfoDialog and
     * runWhenPreferenceSet.
     */
    private fun getShowInfoKey(): String {
        return "showinfoonstartr" + javaClass.name
    }

    private fun applyLayoutManager() {
        layoutManagerForRecyclerView.isInitialized = false
        recyclerView.layoutManager = layoutManagerForRecyclerView.value
    }

    private fun configureLayoutManager() = createLayoutManager().apply { reverseLayout = this@BaseListActivity.reverseLayout }

    private fun onRefresh() {
        @Suppress("UNCHECKED_CAST")
        (viewModel as ItemsViewModel).refresh()
    }

    private fun showInfoOnStart() {
        showInfoDialog(true)
    }

    /**
     * The touch listener attached here is what lets two-finger gestures reach the scale detector.
     */
    private fun createRecyclerView() = findViewById<RecyclerView>(getRecyclerViewId()).apply {
        layoutManager = layoutManagerForRecyclerView.value
        setOnTouchListener(ZoomTouchListener(this@BaseListActivity))
    }

    private fun createSwipeRefreshLayout(): SwipeRefreshLayout? =
            findViewById(R.id.swipeRefresh)

    private fun createScaleDetector(): ScaleGestureDetector {
        return ScaleGestureDetector(activity, PinchZoomListener())
    }

    /**
     * The adapter is created and attached in a posted task, so the adapter field stays unset until
     * that task runs.
     */
    protected fun setAllItems(allItems: ModelList<*>) {
        AsyncRunner.async { setupAdapter(this, allItems) }
    }

    /**
     * The more-actions callback opens the actions sheet for the tapped item, and the layout
     * manager is reapplied after the adapter is attached.
     */
    private fun setupAdapter(activity: BaseListActivity, it: ModelList<*>) {
        adapter = createAdapter(activity, it, recyclerView) {
            showActions(it)
        }
        recyclerView.adapter = adapter
        applyLayoutManager()
    }

    private fun showActions(it: Any) =
            showActionsSheet(it, "Actions for ${(viewModel as ItemsViewModel).getTitle(it)}...")

    private fun restoreScrollPosition(position: SavedPosition) {
        with(layoutManagerForRecyclerView.value) {
            scrollToPositionWithOffset(position.index, position.top)
        }
    }

    protected fun updateRefreshingState(value: Boolean) = AsyncRunner.async { setRefreshing(value) }

    private fun setRefreshing(value: Boolean) {
        swipeRefreshLayout?.isRefreshing = value
    }

    open fun getContextObject(): Any = this

    /**
     * With reminderOnDismiss, closing the dialog hands off to Util.runOnce under a fixed key for
     * the follow-up hint.
     */
    private fun showInfoDialog(reminderOnDismiss: Boolean) {
        val infoDialog = InfoDialog(this, getShowInfoKey(), "About this Screen", getContextObject().toString())
        if (reminderOnDismiss) infoDialog.setOnDismissListener {
            showInfoMessageOnOpen(it)
        }
        infoDialog.show()
    }

    private fun showInfoMessageOnOpen(dialog: DialogInterface) {
        Util.runOnce(activity, "reminduserthathecancheckdialoginfoadatotedr") {
            showInfoMessage()
        }
    }

    private fun showInfoMessage() {
        MessageDialogs.showMessage(activity, "Info Always Available", "You can always click the (i) icon on the top right over there to find out more about this screen.\n\nJust FYI ;)")
    }

    /**
     * Only actions whose shouldShow accepts contextObject are listed; tapping one runs its action
     * with that same object and then dismisses the sheet.
     */
    fun showActionsSheet(contextObject: Any?, title: String) {
        val bottomSheetDialog = BottomSheetDialog(this)

        @SuppressLint("InflateParams") val sheetView = layoutInflater.inflate(R.layout.bottom_sheet_dialog_layout, null)
        sheetView.findViewById<TextView>(R.id.bottom_sheet_dialog_title).text = title
        bottomSheetDialog.setCanceledOnTouchOutside(true)
        bottomSheetDialog.setContentView(sheetView)

        val recyclerView = sheetView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = BottomSheetOptionAdapter(activity, MenuActionList(actionItems.filter { (it.shouldShow as (Any?) -> Boolean)(contextObject) }), recyclerView, { onActionClicked(contextObject, bottomSheetDialog, it as MenuAction) })

        bottomSheetDialog.show()
    }

    private fun onActionClicked(contextObject: Any?, bottomSheetDialog: BottomSheetDialog, action: MenuAction) {
        (action.action as (Any?) -> Any?)(contextObject)
        bottomSheetDialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pull-to-refresh is enabled only while the model reports isEditing; otherwise the layout
        // is disabled and no listener is set.
        swipeRefreshLayout?.apply {
            if ((viewModel as ItemsViewModel).isEditing) {
                isEnabled = true
                setOnRefreshListener {
                    onRefresh()
                }
            } else {
                isEnabled = false
            }
        }
        if ((viewModel as ItemsViewModel).shouldShowInfoOnStart) runWhenPreferenceSet(getShowInfoKey()) {
            showInfoOnStart()
        }
        // Divider orientation follows whichever layout manager is current when onCreate runs.
        if ((viewModel as ItemsViewModel).shouldShowDividers) recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, layoutManagerForRecyclerView.value.orientation))
    }


    // Hands multi-touch gestures to the pinch zoom detector.
    class ZoomTouchListener(private val activity: BaseListActivity) : View.OnTouchListener {

        /**
         * Single-finger events return false, so the RecyclerView keeps handling scrolls and taps;
         * with two or more pointers, the scale detector's result decides whether the event is
         * consumed.
         */
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            return if (event.pointerCount < 2) {
                false
            } else activity.scaleDetector.onTouchEvent(event)
        }
    }

    abstract fun getRecyclerViewId(): Int

    protected abstract fun createAdapter(activity: BaseListActivity, it: ModelList<*>, recyclerView: RecyclerView, onMoreActionsClicked: (Any) -> Unit): BaseListAdapter

    /**
     * Returning true marks each event handled, so the detector resets its baseline and each
     * scaleFactor is relative to the previous onScale call; for example, 1.1 then 1.1 means about
     * 1.21 overall.
     */
    private inner class PinchZoomListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            (viewModel as ItemsViewModel).applyScaleFactor(detector.scaleFactor)
            return true
        }
    }
}
