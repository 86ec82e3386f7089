/*
 * Packs many no-argument UI actions into one Function0, selected by kind, with target holding the
 * object each action works on. Each branch casts target to its own type, so pairing a kind with
 * the wrong target type fails with ClassCastException at call time. Kind 0 finishes the details
 * activity, kind 12 opens an info dialog, kinds 13 and 14 notify fragment listeners, kind 15
 * reports the activity fully drawn, and kinds 4 to 11 just invoke target. ScreenContentLambda
 * creates kinds 0 and 13.
 */
package app.ui.details;



import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.fragments.InfoDialogFragment;
import app.ui.nointernet.NoInternetFragment;
import app.ui.nointernet.NoInternetListener;
import app.pdfpreview.PDFPreviewFragment;
import app.pdfpreview.PreviewStateListener;

import com.fenrilix.clouddrive.R;
import com.fenrilix.clouddrive.ui.folders.details.FileDetailsActivity;
import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;





public final class DetailsActionLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    /**
     * Object the action works on; every branch needs it non-null and of the type that branch casts
     * to.
     */
    public final Object target;

    public DetailsActionLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object t = this.target;

        switch (this.kind) {
            case 0: {
                // Finishing the activity is the back action for the details screen; the cast runs
                // before the null check, so a null target reaches checkNotNullParameter and is
                // rejected there.
                Activity activity = (FileDetailsActivity) t;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return unit;
            }
            // Kinds 4 to 11 all do the same thing: target must itself be a Function0, and it is
            // simply invoked.
            case 4:
                ((kotlin.jvm.functions.Function0) t).invoke();
                return unit;
            case 5:
                ((kotlin.jvm.functions.Function0) t).invoke();
                return unit;
            case 6:
                ((kotlin.jvm.functions.Function0) t).invoke();
                return unit;
            case 7:
                ((kotlin.jvm.functions.Function0) t).invoke();
                return unit;
            case 8:
                ((kotlin.jvm.functions.Function0) t).invoke();
                return unit;
            case 9:
                ((kotlin.jvm.functions.Function0) t).invoke();
                return unit;
            case 10:
                ((kotlin.jvm.functions.Function0) t).invoke();
                return unit;
            case 11:
                ((kotlin.jvm.functions.Function0) t).invoke();
                return unit;
            case 12: {
                // Shows InfoDialogFragment inside the dialog_panel container of the activity, with
                // slide-up and slide-down animations for enter, exit and the back-stack pop.
                // Adding to the back stack lets the back button remove the dialog again, and the
                // title and subtitle resource ids reach the fragment through its arguments bundle.
                FragmentActivity activity = (CreatePublicLinkActivity) t;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                supportFragmentManager.getClass();
                androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.anim_slide_in_up, R.anim.anim_slide_out_down, R.anim.anim_slide_in_up, R.anim.anim_slide_out_down);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_TITLE", 2131886217);
                bundle.putInt("KEY_SUBTITLE", 2131886163);
                Fragment fragment = new InfoDialogFragment();
                fragment.setArguments(bundle);
                transaction.add(R.id.dialog_panel, fragment, null);
                transaction.addToBackStack(null);
                transaction.commit();
                return unit;
            }
            case 13: {
                NoInternetFragment fragment = (NoInternetFragment) t;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The listener is optional; with none set, the retry does nothing.
                NoInternetListener listener = fragment.listener;
                if (listener != null) {
                    listener.onAvailableInternetConnection();
                }
                return unit;
            }
            case 14: {
                PDFPreviewFragment fragment = (PDFPreviewFragment) t;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                PreviewStateListener listener = fragment.getListener();
                if (listener != null) {
                    listener.onFailedToOpenPDFFile();
                }
                return unit;
            }
            case 15:
                ((FragmentActivity) t).reportFullyDrawn();
                return null;
            default:
                // Kinds 1-3, 16 and 17 ran library internals that nothing in the app passes.
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }
}
