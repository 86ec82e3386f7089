/*
 * The switch has only a default branch, so $r8$classId never changes behaviour. Both casts happen
 * at call time, so a wrongly typed $target or $argument throws ClassCastException only when invoke
 * runs.
 */
package app.download;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that cancels the download held by $target, then runs $argument.
 */
public final class TaskAction implements Function0 {
    public final Object $argument;
    public final int $r8$classId;
    public final Object $target;

    /**
     * Arguments are the target first, the id second and the argument third.
     */
    public TaskAction(Object obj, int i, Object obj2) {
        this.$r8$classId = i;
        this.$target = obj;
        this.$argument = obj2;
    }

    @Override
    public final Object invoke() {
        Object obj = this.$argument;
        Object obj2 = this.$target;
        switch (this.$r8$classId) {
            default:
                ((DownloadFileViewModel) obj2).onCancel();
                ((Function0) obj).invoke();
                return Unit.INSTANCE;
        }
    }
}
