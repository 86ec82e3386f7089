package app.browser.handlers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Delete callbacks of a file browser, chosen by kind: 0 disables the file actions while the
 * delete runs; any other kind empties the selection once its bulk delete was sent.
 */
public final class VirtualFileCallback implements Function0<Unit> {
    public final FileBrowserBaseActivity activity;
    public final int kind;

    public VirtualFileCallback(FileBrowserBaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        if (kind == 0) {
            activity.onDisableVirtualFileActions();
        } else if (activity.getViewModel().selectedFiles != null) {
            activity.getViewModel().selectedFiles.clear();
        }
        return Unit.INSTANCE;
    }
}
