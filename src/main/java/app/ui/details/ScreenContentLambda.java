package app.ui.details;

import I6.x_2;

import V6.k_2;
import V6.n_2;

import app.download.DownloadActionLambda;
import app.download.DownloadFileData;
import app.download.DownloadTask;
import app.download.TaskAction;
import app.ui.components.FileDetailsComposables;
import app.ui.nointernet.NoInternetFragment;
import app.ui.nointernet.NoInternetUiState;

import c7.F_2;

import com.fenrilix.clouddrive.ui.folders.details.FileDetailsActivity;
import com.fenrilix.clouddrive.ui.folders.download.DownloadFileActivity;

import r0.O_2;
import r0.T_2;
import r0.m_2;
import r0.p_2;

/**
 * A two-argument content lambda whose `first` and `second` are cast by `kind`. The default branch
 * serves kind 4 and above.
 */
public final class ScreenContentLambda implements n_2 {
    public final Object first;
    public final int kind;
    public final Object second;

    /** Shows kind 0, the details screen of fileDetails, in view. */
    public static void setContent(androidx.compose.ui.platform.ComposeView view, FileDetailsData fileDetails,
            FileDetailsActivity activity) {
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
                p_2 composer = (p_2) obj;
                int changed = ((Number) obj2).intValue();
                x_2 unit = x_2.a;
                // The body is skipped only when `changed & 11` is exactly 2 and z() holds. For
                // example, 6 & 11 = 2, so 6 can skip, while 3 & 11 = 3 always renders.
                if ((changed & 11) != 2 || !composer.z()) {
                    FileDetailsData fileDetailsData = (FileDetailsData) this.first;
                    // With null data nothing is emitted, not even the Q/r group, so group
                    // structure differs between the null and non-null paths.
                    if (fileDetailsData != null) {
                        composer.Q(915388880);
                        FileDetailsActivity fileDetailsActivity = (FileDetailsActivity) this.second;
                        boolean activityChanged = composer.f(fileDetailsActivity);
                        Object onBack = composer.H();
                        // A new back lambda is built only when f() reports a changed activity or
                        // H() returns the m_2.a sentinel. Otherwise the stored instance is reused,
                        // so its identity stays stable.
                        if (activityChanged || onBack == m_2.a) {
                            onBack = new DetailsActionLambda(0, fileDetailsActivity);
                            composer.c0(onBack);
                        }
                        composer.r(false);
                        FileDetailsComposables.FileDetailsScreen(fileDetailsData, (V6.a_2) onBack, composer, 0);
                    }
                } else {
                    composer.L();
                }
                return unit;
            }
            case 1: {
                p_2 composer = (p_2) obj;
                int changed = ((Number) obj2).intValue();
                x_2 unit = x_2.a;
                if ((changed & 11) != 2 || !composer.z()) {
                    DownloadFileData downloadFileData = (DownloadFileData) this.first;
                    // Each Q(key) is closed by r(false) before the next one opens. The three keys
                    // must stay distinct and in this order.
                    composer.Q(-90536575);
                    DownloadFileActivity downloadFileActivity = (DownloadFileActivity) this.second;
                    boolean activityChanged = composer.f(downloadFileActivity);
                    Object firstCached = composer.H();
                    O_2 empty = m_2.a;
                    if (activityChanged || firstCached == empty) {
                        firstCached = new DownloadActionLambda(downloadFileActivity, 0);
                        composer.c0(firstCached);
                    }
                    V6.a_2 firstAction = (V6.a_2) firstCached;
                    composer.r(false);
                    composer.Q(-90535263);
                    boolean activityChanged2 = composer.f(downloadFileActivity);
                    Object secondCached = composer.H();
                    if (activityChanged2 || secondCached == empty) {
                        secondCached = new DownloadActionLambda(downloadFileActivity, 1);
                        composer.c0(secondCached);
                    }
                    V6.a_2 secondAction = (V6.a_2) secondCached;
                    composer.r(false);
                    composer.Q(-90533682);
                    boolean activityChanged3 = composer.f(downloadFileActivity);
                    Object thirdCached = composer.H();
                    if (activityChanged3 || thirdCached == empty) {
                        // The third action is a C8.a_2 with tag 2 rather than a
                        // DownloadActionLambda, so it is cast to k_2.
                        thirdCached = new C8.a_2(2, downloadFileActivity);
                        composer.c0(thirdCached);
                    }
                    k_2 thirdAction = (k_2) thirdCached;
                    composer.r(false);
                    C.e_2.b(null, downloadFileData, firstAction, secondAction, thirdAction, composer, 0);
                } else {
                    composer.L();
                }
                return unit;
            }
            case 2: {
                p_2 composer = (p_2) obj;
                int changed = ((Number) obj2).intValue();
                x_2 unit = x_2.a;
                if ((changed & 11) != 2 || !composer.z()) {
                    DownloadFileData downloadFileData = (DownloadFileData) ((T_2) this.second).getValue();
                    // Before the observed value arrives, "..." is shown in place of the file name.
                    m8.e_2.b(downloadFileData != null ? downloadFileData.fileName : "...", (V6.a_2) this.first,
                            composer, 0);
                } else {
                    composer.L();
                }
                return unit;
            }
            case 3: {
                p_2 composer = (p_2) obj;
                int changed = ((Number) obj2).intValue();
                x_2 unit = x_2.a;
                if ((changed & 11) != 2 || !composer.z()) {
                    // A new TaskAction is built on every pass, with tag 0 for the task and
                    // callback.
                    m8.e_2.a(null, new TaskAction((DownloadTask) this.first, 0, (V6.a_2) this.second), composer, 0, 1);
                } else {
                    composer.L();
                }
                return unit;
            }
            default: {
                p_2 composer = (p_2) obj;
                int changed = ((Number) obj2).intValue();
                x_2 unit = x_2.a;
                if ((changed & 11) != 2 || !composer.z()) {
                    // Retry uses DetailsActionLambda kind 13, which calls the fragment's listener
                    // only if one is set.
                    DetailsActionLambda onRetry = new DetailsActionLambda(13, (NoInternetFragment) this.second);
                    F_2.d(null, (NoInternetUiState) this.first, onRetry, composer, 0);
                } else {
                    composer.L();
                }
                return unit;
            }
        }
    }
}
