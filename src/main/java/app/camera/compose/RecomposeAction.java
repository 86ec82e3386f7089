/*
 * Re-invokes one of three composable screens with the arguments captured when the object was made,
 * as a Function2 of a composer and an int. kind picks the call: 0 is the breadcrumb row, 1 is the
 * file details screen, and anything else is the top bar. value and block are that screen's data
 * and callback, cast to match the branch.
 */
package app.camera.compose;

import app.ui.details.FileDetailsData;

import breadcrumbs.BreadcrumbViews;

import composition.ChangedFlags;
import composition.ComposeContext;

import filedetails.FileDetailsScreen;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import topbar.FileTopBar;

public final class RecomposeAction implements Function2 {
    /**
     * The flags of the original call. Each branch sets bit 0 before passing them through
     * ChangedFlags.update, so 4 becomes 5 and 5 stays 5.
     */
    public final int changed;
    public final Object value;
    public final int kind;
    public final Function block;

    public RecomposeAction(Object value, Function block, int changed, int kind) {
        this.kind = kind;
        this.value = value;
        this.block = block;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            case 0: {
                ComposeContext composer = (ComposeContext)object;
                // Only the stored flags, not this int, reach the composable.
                int n = ((Integer)object2).intValue();
                Intrinsics.e((String)"$breadcrumbs", (Object)((List)this.value));
                // block is cast to Function1 here and to Function0 in the other branches, so its
                // type must match the kind.
                BreadcrumbViews.breadcrumbRow((List<Breadcrumb>)((List)this.value), (Function1)this.block, composer, ChangedFlags.update(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                ComposeContext composer = (ComposeContext)object;
                int n = ((Integer)object2).intValue();
                Intrinsics.e((String)"$fileDetails", (Object)((FileDetailsData)this.value));
                FileDetailsScreen.fileDetails((FileDetailsData)this.value, (Function0)this.block, composer, ChangedFlags.update(this.changed | 1));
                return Unit.INSTANCE;
            }
            // Any kind other than 0 and 1 lands here and needs value to be a String.
            default: {
                ComposeContext composer = (ComposeContext)object;
                int n = ((Integer)object2).intValue();
                Intrinsics.e((String)"$fileName", (Object)((String)this.value));
                Function0 onBack = (Function0)this.block;
                Intrinsics.e((String)"$onBack", (Object)onBack);
                FileTopBar.topBar((String)this.value, onBack, composer, ChangedFlags.update(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
