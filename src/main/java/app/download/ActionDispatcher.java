/*
 * Adapts a Function1 so it can serve as a callback that takes an Intent: invoke casts its argument
 * to Intent, hands it to target and returns Unit. The switch has a default branch, so every
 * $r8$classId value forwards in the same way. Only branch 1 adds null checks on target and the
 * intent first.
 */
package app.download;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;

/**
 * Function1 whose behaviour is chosen by $r8$classId. Ids 0 to 2 forward an Intent to target.
 */
public final class ActionDispatcher implements Function1 {
    public final int $r8$classId;
    public final Function1 target;

    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                this.target.invoke((Intent) obj);
                return Unit.INSTANCE;
            case 1:
                Intent intent = (Intent) obj;
                Function1 onStartActivity = this.target;
                // Throws before target runs if target or the intent is null. Cases 0 and default
                // skip these checks.
                Intrinsics.checkNotNullParameter(onStartActivity, "$onStartActivity");
                Intrinsics.checkNotNullParameter(intent, "intent");
                onStartActivity.invoke(intent);
                return Unit.INSTANCE;
            default:
                this.target.invoke((Intent) obj);
                return Unit.INSTANCE;
        }
    }

    public ActionDispatcher(int i, Function1 target) {
        this.$r8$classId = i;
        this.target = target;
    }
}
