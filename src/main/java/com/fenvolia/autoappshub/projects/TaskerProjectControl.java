/*
 * List item control for one TaskerProject. It fills the item view with the title, description,
 * video thumbnail and used-apps grid, plays the video inline in a YouTube player, and drives
 * purchase and import. Tapping the item or the lock runs startImportFlow, then checkPurchased,
 * then either startPurchase and onPurchaseResult or straight to startImport, which downloads the
 * files and shows the import summary. The player, its placeholder view and the playback state are
 * static, so one inline player is shared by every control. The purchased flag belongs to each
 * control and caches the first ownership answer.
 */
package com.fenvolia.autoappshub.projects;

import analytics.Analytics;

import callbacks.ResultCallback;

import app.fenrotix.BillingManager;
import app.fenrotix.ThirdPartyAppAuth;

import dialogs.MessageDialogs;
import dialogs.ProgressSpinner;

import fenrotix.ui.HubArgs;

import video.VideoIntents;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.fenvolia.fenrotix.FenroTixContainer;
import com.fenvolia.autoappshub.R;
import com.fenvolia.autoappshub.activity.ActivityMain;
import com.fenvolia.common.Util;
import com.fenvolia.common.adapter.ControlItem;
import com.fenvolia.common.billing.PurchaseResult;
import com.fenvolia.common.web.ImageManager;
import com.fenvolia.reactive.rx.util.DialogRx;

public class TaskerProjectControl extends ControlItem implements YouTubePlayer.OnInitializedListener, YouTubePlayer.PlaybackEventListener {


    /**
     * Shared by all controls. It is reset to null whenever a placeholder is created for a new
     * activity, so the next thumbnail tap creates a new player fragment.
     */
    private static YouTubePlayer youTubePlayer = null;
    /**
     * Container the player fragment lives in. It is moved between item views by detaching it from
     * its old parent before adding it to the tapped item.
     */
    private static View placeholderView = null;
    /**
     * Grid adapter for the used apps, replaced each time setupAppsGrid receives a list.
     */
    private transient ProjectGridAdapter adapter;


    public TaskerProjectControl(TaskerProject item) {
        super(item);
    }


    /**
     * Null until ownership is known; after that, checkPurchased answers from it without asking the
     * billing manager. A successful purchase outside test mode sets it to true.
     */
    private Boolean purchased = null;

    private void deliverAppsList(ResultCallback<FenroTixProjectList> returnAppsList, FenroTixContainer fenroTixContainer) {
        // The HubArgs carry this project's usedApps as the app list, which
        // FenroTixProjectList.isProjectApp then matches against each app's package.
        returnAppsList.run(new FenroTixProjectList(fenroTixContainer.getApps(), new HubArgs(((ProjectsAdapterArgs) getArgs()).activity).setAppList(((TaskerProject) getItem()).getUsedApps())));
    }


    public void startPurchase() {
        // Uses the billing manager from the adapter args; the purchase result is handled by
        // onPurchaseResult.
        runPurchaseFlow(((ProjectsAdapterArgs) getArgs()).iapHandler, new ResultCallback<PurchaseResult>() {
            @Override
            public void run(final PurchaseResult r) {
                onPurchaseResult(r);
            }
        });
    }

    /**
     * Phase of the shared player, which lets onStopped tell a video that ended after playing from
     * one stopped before playback began.
     */
    private enum State {
        clicked,
        buffering,
        playing,
        stopped
    }

    /**
     * Static like the player, so it tracks whichever video was tapped last.
     */
    private static State state = State.stopped;

    public void runPurchaseFlow(final BillingManager iapHandler, final ResultCallback<PurchaseResult> callback) {


        // The args must be ProjectsAdapterArgs holding the main activity, or this cast throws.
        final ActivityMain activity = ((ProjectsAdapterArgs) getArgs()).activity;
        Analytics.trackEvent(activity, "Projects", "PurchaseStart", ((TaskerProject) getItem()).getProjectId());
        // The same sku is used for the purchase request and for the test-mode purchase tracking
        // below.
        String sku = ((TaskerProject) getItem()).getSku();
        iapHandler.purchaseWithDialog(activity, sku, new ResultCallback<PurchaseResult>() {
            @Override
            public void run(final PurchaseResult r) {
                // In test mode only the purchase is tracked and purchased is not cached, so the
                // next check asks the billing manager again. In every case the caller's callback
                // runs after the flag handling.
                if (r.isSuccess()) {
                    if (Util.isTestMode(activity))
                        Analytics.trackPurchase(activity, "", sku);
                    else
                        purchased = true;
                }
                callback.run(r);
            }
        });

    }

    public void startImportFlow() {
        // Ownership is checked first; onPurchaseChecked then chooses between purchasing and
        // importing.
        checkPurchased(((ProjectsAdapterArgs) getArgs()).iapHandler, new ResultCallback<Boolean>() {
            @Override
            public void run(final Boolean purchased) {
                onPurchaseChecked(purchased);
            }
        });
    }

    public void setupAppsGrid(final Context context, View itemView) {
        // A project without a usedApps list gets no grid adapter, and its grid is left untouched.
        if (((TaskerProject) getItem()).getUsedApps() == null) return;
        final GridView grid = (GridView) itemView.findViewById(R.id.grid);
        ThirdPartyAppAuth.disableFocus(grid);

        loadAppsThen(context, new ResultCallback<FenroTixProjectList>() {
            @Override
            public void run(final FenroTixProjectList r) {
                // Runs when the unlock observable emits, so the grid fills asynchronously after
                // updateItem has returned.
                adapter = new ProjectGridAdapter(context, grid, r);
                grid.setAdapter(adapter);
            }
        });

    }

    // The view and the player belong to one activity: a recreated activity gets new ones
    private static View createPlaceholderView(Context context) {
        // Clearing youTubePlayer together with the view makes the next tap initialize a new player
        // instead of reusing one tied to the previous activity.
        if (placeholderView == null || placeholderView.getContext() != context) {
            placeholderView = new FrameLayout(context);
            placeholderView.setId(R.id.video);
            youTubePlayer = null;
        }
        return placeholderView;
    }

    public void removePlayerView(View placeholderView) {
        // The placeholder must sit in a RelativeLayout. If it has no parent nothing happens;
        // otherwise the former item's thumbnail image and play icon are shown again.
        RelativeLayout parent = (RelativeLayout) placeholderView.getParent();
        if (parent != null) {
            parent.removeView(placeholderView);
            parent.findViewById(R.id.image).setVisibility(View.VISIBLE);
            parent.findViewById(R.id.play_icon).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBuffering(boolean b) {
        // Any buffering callback marks the state as buffering, whatever the flag says.
        state = State.buffering;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        Log.v("YOUTUBE", "Init success");
        // The player is stored in the static field so later taps reuse it. This control is then
        // registered for playback events, and the video starts at once because initialization only
        // begins from a thumbnail tap.
        this.youTubePlayer = youTubePlayer;
        youTubePlayer.setShowFullscreenButton(false);
        youTubePlayer.setPlaybackEventListener(this);
        playVideo();
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onPlaying() {
        state = State.playing;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        Log.v("YOUTUBE", "Init failure");
    }

    @Override
    public void onStopped() {
        // Only a stop that follows playing counts as the video ending: the end is tracked and the
        // inline player is removed, which brings back the thumbnail. A stop while in the clicked
        // or buffering state leaves the player in place.
        if (state == State.playing) {
            Analytics.trackEvent(getActivity(), "Projects", "EndedVideo", ((TaskerProject) getItem()).getYoutubeId());
            removePlayerView(createPlaceholderView(getActivity()));
        }
    }

    @Override
    public void onSeekTo(int i) {

    }

    @Override
    public void handleClick(View itemView) {
        // Tapping the item starts the same flow as tapping the lock icon.
        startImportFlow();
    }

    public FragmentActivity getActivity() {
        // Same activity as in the adapter args, typed as FragmentActivity for the analytics calls
        // and the placeholder lookup.
        return ((ProjectsAdapterArgs) getArgs()).activity;
    }

    /**
     * Waits on the unlock handler's observable. Each emitted container yields a new filtered app
     * list for returnAppsList, and errors go to DialogRx.handleError.
     */
    public void loadAppsThen(Context context, final ResultCallback<FenroTixProjectList> returnAppsList) {
        ((ProjectsAdapterArgs) getArgs()).activity.getUnlockHandler().getObservable().subscribe(
                o -> deliverAppsList(returnAppsList, o)
                , throwable -> DialogRx.handleError(throwable));
    }

    public void onPurchaseChecked(Boolean ownedCheck) {
        // A false answer starts the purchase and a true one imports at once. ownedCheck must not
        // be null, because unboxing null throws.
        if (!ownedCheck) {
            startPurchase();

        } else {
            startImport(((ProjectsAdapterArgs) getArgs()).activity, (TaskerProject) getItem());
        }
    }

    @Override
    public void updateItem(final Context context, final View itemView) {
        // These view ids must exist in the item layout, since every lookup below is used without a
        // null check.
        TextView projectTitle = (TextView) itemView.findViewById(R.id.text_project_title);
        TextView projectDescription = (TextView) itemView.findViewById(R.id.text_project_description);
        ImageView image = (ImageView) itemView.findViewById(R.id.image);
        final ImageView play = (ImageView) itemView.findViewById(R.id.play);
        final ImageView help = (ImageView) itemView.findViewById(R.id.help);
        final ImageView lock = (ImageView) itemView.findViewById(R.id.lock);
        ThirdPartyAppAuth.disableFocus(play);

        // Grid setup may finish later, after the unlock observable emits; the text fields below
        // are filled right away.
        setupAppsGrid(context, itemView);
        ThirdPartyAppAuth.disableFocus(image);

        projectTitle.setText(((TaskerProject) getItem()).getName());
        projectDescription.setText(((TaskerProject) getItem()).getDescription());
        // The lock image changes only when the project is not owned; an owned project keeps
        // whatever image the layout gives the lock.
        checkPurchased(((ProjectsAdapterArgs) getArgs()).iapHandler, new ResultCallback<Boolean>() {
            @Override
            public void run(final Boolean r) {
                if (!r) {
                    lock.setImageResource(R.drawable.ic_lock_outline_grey_500_48dp);

                }
            }
        });
        String videoUrl = ((TaskerProject) getItem()).getYoutubeId();
        String teaserFilePath = String.format("", videoUrl);
        ImageManager.getCacheImage(context, teaserFilePath, videoUrl, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inline playback: mark the state as clicked, detach the shared placeholder from
                // any item that holds it, hide this item's thumbnail and play icon, then create or
                // reuse the player.
                state = State.clicked;
                View placeholderView = createPlaceholderView(context);
                removePlayerView(placeholderView);

                itemView.findViewById(R.id.image).setVisibility(View.INVISIBLE);

                itemView.findViewById(R.id.play_icon).setVisibility(View.INVISIBLE);
                // With no player yet, a YouTubePlayerFragment is added into the placeholder and
                // playback starts from onInitializationSuccess; otherwise the existing player
                // loads this item's video directly. In both cases the placeholder is attached to
                // this item's layout_image afterwards, which is early enough because a fragment
                // commit runs asynchronously.
                if (youTubePlayer == null) {
                    YouTubePlayerFragment playerFragt = YouTubePlayerFragment.newInstance();
                    playerFragt.initialize("", TaskerProjectControl.this);
                    // YouTubePlayerFragment is a framework fragment, so the framework fragment
                    // manager is used. The context must be a FragmentActivity for this cast.
                    FragmentTransaction transaction = ((FragmentActivity) context).getFragmentManager().beginTransaction();
                    transaction.add(placeholderView.getId(), playerFragt).commit();
                } else {
                    playVideo();
                }
                ((RelativeLayout) itemView.findViewById(R.id.layout_image)).addView(placeholderView);
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play icon opens the video through VideoIntents rather than the inline
                // player.
                Analytics.trackEvent(context, "Projects", "OpenYouTube", ((TaskerProject) getItem()).getYoutubeId());
                Intent intent = VideoIntents.createPlayIntent(context, ((TaskerProject) getItem()).getYoutubeId(), true, true);
                context.startActivity(intent);
            }
        });

        // Help opens the instructions dialog through ProjectHelpClickListener.
        help.setOnClickListener(new ProjectHelpClickListener(this, context));

        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock icon behaves like tapping the item.
                startImportFlow();
            }
        });
    }

    public void onPurchaseResult(final PurchaseResult o) {
        final FragmentActivity activity = ((ProjectsAdapterArgs) getArgs()).activity;
        // On success the user is offered an immediate import, and the dialog callback runs
        // startImport. On failure the billing message is both tracked and shown.
        if (o.isSuccess()) {
            if (Util.isTestMode(activity))
                Analytics.trackEvent(activity, "Projects", "", ((TaskerProject) getItem()).getProjectId());
            else
                Analytics.trackEvent(activity, "Projects", "PurchaseComplete", ((TaskerProject) getItem()).getProjectId());
            MessageDialogs.showMessageWithCallback(activity, "Sucess!", "Would you like to import this project into Tasker?\n\nYou can always do it later by long pressing this project.", new Runnable() {
                @Override
                public void run() {
                    startImport(activity, (TaskerProject) getItem());
                }
            });
        } else {
            Analytics.trackEvent(activity, "Projects", "PurchaseError: " + o.getMessage(), ((TaskerProject) getItem()).getProjectId());
            MessageDialogs.showMessage(activity, "Purchase Error", o.getMessage());
        }
    }

    public static void startImport(final FragmentActivity activity, final TaskerProject project) {
        // Static so it can run without a control. The spinner stays up until downloadFiles reports
        // back on the main thread, and it is dismissed before the result dialog appears.
        final ProgressSpinner spinner = ProgressSpinner.create(activity, "Please Wait...", "Downloading necessary files...");
        Analytics.trackEvent(activity, "Projects", "ImportStart", project.getProjectId());
        project.downloadFiles(activity, new ResultCallback<Boolean>() {
            @Override
            public void run(Boolean result) {
                spinner.dismiss();
                onImportResult(activity, project, result);
            }

        });
    }

    public static void onImportResult(FragmentActivity activity, TaskerProject project, Boolean success) {
        // On success the summary lists each downloaded file with its import steps. Any single file
        // failure produces one generic error message.
        if (success) {
            Analytics.trackEvent(activity, "Projects", "ImportComplete", project.getProjectId());
            MessageDialogs.showMessage(activity, "Import Instructions", project.getFiles().getDownloadSummary());
        } else {
            Analytics.trackEvent(activity, "Projects", "ImportError", project.getProjectId());
            MessageDialogs.showMessage(activity, "Import Error", "Sorry, couldn't download the project. Please try again later.");
        }
    }

    public void checkPurchased(final BillingManager iapHandler, final ResultCallback<Boolean> callback) {
        // The first call asks the billing manager about this sku; if it is not owned, ownership of
        // any full version also counts. Example: the sku is not owned but a full version is, so
        // the callback receives true. The answer is cached only after the callback runs, and later
        // calls answer from the cache without asking again.
        if (purchased == null) {
            iapHandler.isOwned(new ResultCallback<Boolean>() {
                @Override
                public void run(Boolean r) {
                    if (!r) {
                        r = r || iapHandler.isAnyFullVersionOwned(null);
                    }
                    callback.run(r);
                    purchased = r;
                }
            }, ((TaskerProject) getItem()).getSku());
        } else {
            callback.run(purchased);
        }
    }

    public void playVideo() {
        // Does nothing until the player exists; onInitializationSuccess calls this again once it
        // does.
        if (youTubePlayer != null) {
            Analytics.trackEvent(getActivity(), "Projects", "PlayVideo", ((TaskerProject) getItem()).getYoutubeId());
            youTubePlayer.loadVideo(((TaskerProject) getItem()).getYoutubeId());
        }
    }


}
