/*
 * Holds the composable bodies of several screens in one Function2, picked by kind, with first and
 * second carrying that screen's inputs. Kind 0 shows the file details screen, kind 1 the download
 * screen with three remembered activity actions, kind 2 a top bar titled from a State, kind 3 a
 * cancel bar bound to the download view model, and any other kind the no-internet screen. Every
 * branch applies the same skip test on the change flags and otherwise calls skipToGroupEnd.
 * setContent is the entry point for kind 0.
 */
package app.ui.details;

import android.content.Intent;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.dispatch.DownloadFileScreenKt;
import app.download.DownloadFileData;
import app.download.DownloadFileViewModel;
import app.download.FinishActivityAction;
import app.download.TaskAction;
import app.ui.components.FileDetailsComposables;
import app.ui.nointernet.NoInternetFragment;
import app.ui.nointernet.NoInternetKt;
import app.ui.nointernet.NoInternetUiState;
import app.ui.toolbar.ToolbarKt;

import com.fenrilix.clouddrive.ui.folders.details.FileDetailsActivity;
import com.fenrilix.clouddrive.ui.folders.download.DownloadFileActivity;


public final class ScreenContentLambda implements Function2 {
    /**
     * Per-kind input: FileDetailsData, DownloadFileData, a back Function0, DownloadFileViewModel,
     * or NoInternetUiState for kinds 0 to 3 and the default.
     */
    public final Object first;
    public final int kind;
    /**
     * Per-kind partner: FileDetailsActivity, DownloadFileActivity, a State holding
     * DownloadFileData, a Function0 passed to TaskAction, or the NoInternetFragment.
     */
    public final Object second;

    /** Shows kind 0, the details screen of fileDetails, in view. */
    public static void setContent(androidx.compose.ui.platform.ComposeView view, FileDetailsData fileDetails,
            FileDetailsActivity activity) {
        // composableLambdaInstance wraps the body with a fixed key and tracking enabled so Compose
        // can recompose it; the cast adapts the raw Function2 to the type setContent expects.
        view.setContent((kotlin.jvm.functions.Function2<androidx.compose.runtime.Composer, Integer, kotlin.Unit>) (Object)
                androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(
                        -1405276391, true, new ScreenContentLambda(fileDetails, 0, activity)));
    }

    public ScreenContentLambda(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                Unit unit = Unit.INSTANCE;
                // changed = 3 masks to 3 and always draws; changed = 2 masks to 2 and draws only
                // when the composer is not skipping.
                if ((changed & 11) != 2 || !composer.getSkipping()) {
                    FileDetailsData fileDetailsData = (FileDetailsData) this.first;
                    // A null FileDetailsData draws nothing at all, not even an empty screen.
                    if (fileDetailsData != null) {
                        composer.startReplaceGroup(915388880);
                        FileDetailsActivity fileDetailsActivity = (FileDetailsActivity) this.second;
                        boolean activityChanged = composer.changed(fileDetailsActivity);
                        Object onBack = composer.rememberedValue();
                        // A new back lambda is built only when f() reports a changed activity or
                        // rememberedValue() returns the Empty sentinel. Otherwise the stored instance is reused,
                        // so its identity stays stable.
                        if (activityChanged || onBack == Composer.Companion.getEmpty()) {
                            // Kind 0 of DetailsActionLambda finishes the activity, so the back
                            // arrow closes the details screen.
                            onBack = new DetailsActionLambda(0, fileDetailsActivity);
                            composer.updateRememberedValue(onBack);
                        }
                        composer.endReplaceGroup();
                        FileDetailsComposables.FileDetailsScreen(fileDetailsData, (Function0) onBack, composer, 0);
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                Unit unit = Unit.INSTANCE;
                if ((changed & 11) != 2 || !composer.getSkipping()) {
                    DownloadFileData downloadFileData = (DownloadFileData) this.first;
                    // Each action sits in its own replace group with its own key, and each group
                    // records the activity in its own slot, so the three changed() checks do not
                    // interfere.
                    composer.startReplaceGroup(-90536575);
                    DownloadFileActivity downloadFileActivity = (DownloadFileActivity) this.second;
                    boolean activityChanged = composer.changed(downloadFileActivity);
                    Object firstCached = composer.rememberedValue();
                    // The Empty sentinel is read once and reused for all three remembered actions.
                    Object empty = Composer.Companion.getEmpty();
                    if (activityChanged || firstCached == empty) {
                        // FinishActivityAction kinds 0 and 1 become the first two callbacks of
                        // DownloadFileScreen.
                        firstCached = new FinishActivityAction(downloadFileActivity, 0);
                        composer.updateRememberedValue(firstCached);
                    }
                    Function0 firstAction = (Function0) firstCached;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-90535263);
                    boolean activityChanged2 = composer.changed(downloadFileActivity);
                    Object secondCached = composer.rememberedValue();
                    if (activityChanged2 || secondCached == empty) {
                        secondCached = new FinishActivityAction(downloadFileActivity, 1);
                        composer.updateRememberedValue(secondCached);
                    }
                    Function0 secondAction = (Function0) secondCached;
                    composer.endReplaceGroup();
                    composer.startReplaceGroup(-90533682);
                    boolean activityChanged3 = composer.changed(downloadFileActivity);
                    Object thirdCached = composer.rememberedValue();
                    if (activityChanged3 || thirdCached == empty) {
                        // The third action starts the activity for an intent, so it is a Function1.
                        thirdCached = (Function1<Intent, Unit>) intent -> {
                            downloadFileActivity.startActivity(intent);
                            return Unit.INSTANCE;
                        };
                        composer.updateRememberedValue(thirdCached);
                    }
                    Function1 thirdAction = (Function1) thirdCached;
                    composer.endReplaceGroup();
                    DownloadFileScreenKt.DownloadFileScreen(null, downloadFileData, firstAction, secondAction, thirdAction, composer, 0, 1);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                Unit unit = Unit.INSTANCE;
                if ((changed & 11) != 2 || !composer.getSkipping()) {
                    // Reading the State value during composition makes this bar recompose when the
                    // download data changes; until data arrives the title is "...".
                    DownloadFileData downloadFileData = (DownloadFileData) ((State) this.second).getValue();
                    ToolbarKt.TopBar(downloadFileData != null ? downloadFileData.fileName : "...", (Function0) this.first,
                            composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                Unit unit = Unit.INSTANCE;
                if ((changed & 11) != 2 || !composer.getSkipping()) {
                    // A new TaskAction is built on each run of this branch, wrapping the view
                    // model with kind 0 and the Function0 from second.
                    ToolbarKt.CancelBar(null, new TaskAction((DownloadFileViewModel) this.first, 0, (Function0) this.second), composer, 0, 1);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                Unit unit = Unit.INSTANCE;
                if ((changed & 11) != 2 || !composer.getSkipping()) {
                    // Retry uses DetailsActionLambda kind 13, which tells the fragment's listener,
                    // if any, that the connection is back.
                    DetailsActionLambda onRetry = new DetailsActionLambda(13, (NoInternetFragment) this.second);
                    NoInternetKt.NoInternetScreen(null, (NoInternetUiState) this.first, onRetry, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
