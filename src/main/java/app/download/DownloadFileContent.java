/*
 * Captures the arguments of one DownloadFileScreen call so the call can be replayed later as a
 * function of a Composer and an Integer. Each invoke passes the stored view model, request and the
 * three callbacks again, with change flags derived from $$changed.
 */
package app.download;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.dispatch.DownloadFileScreenKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DownloadFileContent implements Function2 {
    /**
     * Change flags recorded when the original call was made. They are reused on every replay
     * instead of the Integer argument.
     */
    public final int $$changed;
    public final DownloadFileData $request;
    public final Function0 $onDismiss;
    public final Function0 $onFinish;
    public final Function1 $onStartActivity;
    public final DownloadFileViewModel $viewModel;

    public DownloadFileContent(DownloadFileViewModel downloadFileViewModel, DownloadFileData downloadFileData, Function0 onDismiss, Function0 onFinish, Function1 onStartActivity, int i) {
        this.$viewModel = downloadFileViewModel;
        this.$request = downloadFileData;
        this.$onDismiss = onDismiss;
        this.$onFinish = onFinish;
        this.$onStartActivity = onStartActivity;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be an Integer and is null-checked through getClass, but its
        // value is ignored.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The lowest bit of $$changed is forced on before updateChangedFlags converts it, on every invocation.
        DownloadFileScreenKt.DownloadFileScreen(this.$viewModel, this.$request, this.$onDismiss, this.$onFinish, this.$onStartActivity, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
