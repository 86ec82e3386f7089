package app.download;

import I6.Unit;

import V6.Function0;
import V6.Function1;
import V6.Function2;

import app.dispatch.DownloadFileScreenKt;

import r0.p_2;
import r0.q_2;

/**
 * Renders DownloadFileScreen with the captured view model, request and callbacks. The composer
 * arrives as the first argument; the Integer second argument is only checked for null.
 */
public final class DownloadFileContent implements Function2 {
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
        p_2 composer = (p_2) obj;
        ((Integer) obj2).getClass();
        // The lowest bit of $$changed is forced on before q_2.M converts it, on every invocation.
        DownloadFileScreenKt.DownloadFileScreen(this.$viewModel, this.$request, this.$onDismiss, this.$onFinish, this.$onStartActivity, composer, q_2.M(this.$$changed | 1));
        return Unit.a;
    }
}
