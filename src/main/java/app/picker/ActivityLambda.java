/*
 * Dispatches one of three callbacks for the public link screen, chosen by index. Index 0 applies a
 * company's defaults and link settings to the screen. Index 1 launches a coroutine on the
 * activity's lifecycle scope when a user companies response arrives. Any other index starts the
 * given Intent. Every branch returns Unit. Index 0 writes activity fields and then refreshes the
 * matching views, so those lateinit views must already be bound or the branch throws.
 */
package app.picker;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.model.CompanyDefault;
import com.fenrilix.sdk.model.PublicLinkSettings;
import com.fenrilix.sdk.model.UserCompanyDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActivityLambda implements Function1 {
    public final int index;
    public final CreatePublicLinkActivity activity;
    public ActivityLambda(CreatePublicLinkActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        CreatePublicLinkActivity activity = this.activity;
        switch (this.index) {
            case 0: {
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter((UserCompanyDto) value, "it");
                CompanyDefault companyDefault = ((UserCompanyDto) value).getCompanyDefault();
                if (companyDefault != null) {
                    Boolean enforceDefault = companyDefault.getEnforceDefault();
                    Integer expireDefault = companyDefault.getPublicLinkExpireDefault();
                    Integer downloadLimitDefault = companyDefault.getPublicLinkDownloadLimit();
                    // Expiry defaults apply only when both the enforce flag and the expiry value
                    // are present; otherwise period, passwordEnabled and maxDownloads keep their
                    // current values.
                    if (enforceDefault != null && expireDefault != null) {
                        activity.maxDownloads = expireDefault;
                        activity.passwordEnabled = enforceDefault;
                        activity.period = expireDefault;
                        TextView periodTextView = activity.periodTextView;
                        if (periodTextView != null) {
                            // periodTextView and expiryDateConstraintLayout are lateinit fields.
                            // If either is still null, UninitializedPropertyAccessException is
                            // thrown with its name, after the fields above have already been set.
                            periodTextView.setText(activity.getPeriodText(activity.period));
                            View expiryLayout = activity.expiryDateConstraintLayout;
                            if (expiryLayout != null) {
                                // 0 is View.VISIBLE.
                                expiryLayout.setVisibility(0);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("expiryDateConstraintLayout");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("periodTextView");
                            throw null;
                        }
                    }

                    // The download limit default is handled separately from the expiry defaults,
                    // so it still applies when those are missing.
                    if (downloadLimitDefault != null) {
                        activity.selectedLinkType = downloadLimitDefault;
                        SharedFoldersViewModel viewModel = activity.getViewModel();
                        int limit = downloadLimitDefault;
                        viewModel.getClass();
                        // Limits 1..10 map to list positions 0..9; anything else selects position 10.
                        int position = limit - 1;
                        // For example, a limit of 3 gives position 2. A limit of 0 gives -1 and a
                        // limit of 11 gives 10; both fall outside the range, so downloadLimit
                        // becomes 10.
                        Integer positionValue = position;
                        if (position < 0 || position >= 10) {
                            positionValue = null;
                        }
                        activity.downloadLimit = positionValue != null ? positionValue : 10;
                        activity.updateDownloadLimitText();
                    }
                }

                PublicLinkSettings settings = ((UserCompanyDto) value).getPublicLinkSettings();
                if (settings != null) {
                    Boolean enabled = settings.getEnabled();
                    boolean sharingEnabled;
                    // A missing enabled flag counts as disabled.
                    if (enabled != null) {
                        sharingEnabled = enabled;
                    } else {
                        sharingEnabled = false;
                    }

                    activity.advancedSharingEnabled = sharingEnabled;
                    // When sharing is disabled, the link type and download limit layouts are left
                    // as they are and email sharing setup is skipped.
                    if (activity.advancedSharingEnabled) {
                        View layout = activity.linkTypeConstraintLayout;
                        if (layout != null) {
                            layout.setVisibility(0);
                            layout = activity.downloadLimitConstraintLayout;
                            if (layout != null) {
                                layout.setVisibility(0);
                                // Email sharing is set up only after both layouts are visible.
                                activity.setupEmailSharing();
                                return unit;
                            }

                            Intrinsics.throwUninitializedPropertyAccessException("downloadLimitConstraintLayout");
                            throw null;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("linkTypeConstraintLayout");
                        throw null;
                    }
                }

                return unit;
            }
            case 1: {
                FlowEvents event = (FlowEvents) value;
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(event, "event");
                // Any other event type is ignored and Unit is returned.
                if (event instanceof FlowEvents.GetUserCompaniesResponseEvent) {
                    // The work runs in a CompaniesLoadCoroutine on the activity's lifecycle scope,
                    // so it is cancelled together with that scope.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CompaniesLoadCoroutine(activity, event, null));
                }

                return unit;
            }
            default: {
                Intent intent = (Intent) value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(intent, "it");
                // Any index other than 0 or 1 treats the value as an Intent and starts it from the
                // activity.
                activity.startActivity(intent);
                return unit;
            }
        }
    }
}
