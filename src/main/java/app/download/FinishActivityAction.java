/*
 * Function0 callback that calls finish on the captured DownloadFileActivity and returns Unit.
 * $r8$classId picks a branch, but both branches do the same two steps: null-check the activity,
 * then finish it.
 */
package app.download;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import com.fenrilix.clouddrive.ui.folders.download.DownloadFileActivity;

public final class FinishActivityAction implements Function0 {
    public final int $r8$classId;
    public final DownloadFileActivity this$0;

    /**
     * The parameter order differs from the field order: the activity comes first and the id
     * second.
     */
    public FinishActivityAction(DownloadFileActivity downloadFileActivity, int i) {
        this.$r8$classId = i;
        this.this$0 = downloadFileActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                DownloadFileActivity downloadFileActivity = this.this$0;
                Intrinsics.checkNotNullParameter(downloadFileActivity, "this$0");
                downloadFileActivity.finish();
                return Unit.INSTANCE;
            default:
                DownloadFileActivity downloadFileActivity2 = this.this$0;
                Intrinsics.checkNotNullParameter(downloadFileActivity2, "this$0");
                downloadFileActivity2.finish();
                return Unit.INSTANCE;
        }
    }
}
