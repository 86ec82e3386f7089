/*
 * Collects flow values into the public link screen, with index choosing the target. Index 0 stores
 * a new period and updates its text. Index 1 treats the value as a link type and updates its label
 * and the download limit views. Any other index stores a new downloadLimit and refreshes its text.
 * Values arrive as Number and are converted with intValue, and emit returns Unit without
 * suspending.
 */
package app.picker;

import android.view.View;
import android.widget.TextView;

import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

public final class ValueCollector implements FlowCollector {
    public final int index;
    public final CreatePublicLinkActivity activity;
    public ValueCollector(CreatePublicLinkActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        CreatePublicLinkActivity activity = this.activity;
        switch (this.index) {
            case 0:
                activity.period = ((Number) value).intValue();
                TextView periodTextView = activity.periodTextView;
                if (periodTextView != null) {
                    periodTextView.setText(activity.getPeriodText(activity.period));
                    return unit;
                }
                // Thrown with the field name when periodTextView is not bound yet; by then period
                // has already been stored.
                Intrinsics.throwUninitializedPropertyAccessException("periodTextView");
                throw null;
            case 1:
                int linkType = ((Number) value).intValue();
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                // The download limit text is refreshed before the link type is examined, and again
                // if type 1 changes downloadLimit below.
                activity.updateDownloadLimitText();
                TextView linkTypeValueTextView = activity.linkTypeTextView;
                if (linkTypeValueTextView != null) {
                    activity.getViewModel();
                    String label;
                    // Types 0 and 1 each get their own string resource; any other type shares a
                    // third one.
                    if (linkType != 0) {
                        if (linkType != 1) {
                            label = activity.getString(2131886200);
                        } else {
                            label = activity.getString(2131886496);
                        }
                    } else {
                        label = activity.getString(2131886497);
                    }

                    linkTypeValueTextView.setText(label);
                    // Type 1 hides the download limit row and derives downloadLimit from
                    // selectedLinkType. For example, a selectedLinkType of 1 stays 1, while 5
                    // becomes 4.
                    if (linkType == 1) {
                        View downloadLimitLayout = activity.downloadLimitConstraintLayout;
                        if (downloadLimitLayout != null) {
                            downloadLimitLayout.setVisibility(8);
                            activity.downloadLimit = activity.selectedLinkType == 1 ? 1 : activity.selectedLinkType - 1;
                            activity.updateDownloadLimitText();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("downloadLimitConstraintLayout");
                            throw null;
                        }
                    } else {
                        // Other types show the row again only when advanced sharing is on;
                        // otherwise its visibility stays as it was.
                        if (activity.advancedSharingEnabled) {
                            View downloadLimitLayout = activity.downloadLimitConstraintLayout;
                            if (downloadLimitLayout != null) {
                                downloadLimitLayout.setVisibility(0);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("downloadLimitConstraintLayout");
                                throw null;
                            }
                        }
                    }

                    return unit;
                }

                Intrinsics.throwUninitializedPropertyAccessException("linkTypeTextView");
                throw null;
            default: {
                // The value is stored as the list position without a range check.
                activity.downloadLimit = ((Number) value).intValue();
                activity.updateDownloadLimitText();
            }
        }

        return unit;
    }
}
