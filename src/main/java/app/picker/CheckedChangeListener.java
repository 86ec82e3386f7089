/*
 * Handles switch changes on the public link screen, with index choosing the switch. Index 0 shows
 * or hides the three password views. Index 1 shows or hides the four email sharing views and, when
 * turned on, asks the view model's permissions helper for the contacts read permission. Views are
 * updated one at a time in a fixed order. The first view that is still unbound throws, leaving the
 * views before it already changed.
 */
package app.picker;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int index;
    public final KeyEvent.Callback activity;
    /**
     * The owner is typed as KeyEvent.Callback, but both branches cast it to
     * CreatePublicLinkActivity, so any other class throws ClassCastException on the first change.
     */
    public CheckedChangeListener(KeyEvent.Callback activity, int index) {
        this.index = index;
        this.activity = activity;
    }
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // An index other than 0 or 1 matches no case, so the change is ignored.
        switch (this.index) {
            case 0: {
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                CreatePublicLinkActivity activity = (CreatePublicLinkActivity) this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View view = activity.passwordSection;
                if (view != null) {
                    // 0 is View.VISIBLE and 8 is View.GONE, so unchecking removes the password
                    // views from the layout instead of only hiding them.
                    byte visibility;
                    if (checked) {
                        visibility = 0;
                    } else {
                        visibility = 8;
                    }
                    // If passwordHintTextView or passwordEditText turns out to be unbound,
                    // passwordSection has already changed visibility when the exception is thrown.
                    view.setVisibility(visibility);
                    view = activity.passwordHintTextView;
                    if (view != null) {
                        if (checked) {
                            visibility = 0;
                        } else {
                            visibility = 8;
                        }
                        view.setVisibility(visibility);
                        view = activity.passwordEditText;
                        if (view != null) {
                            if (checked) {
                                visibility = 0;
                            } else {
                                visibility = 8;
                            }
                            view.setVisibility(visibility);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("passwordEditText");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("passwordHintTextView");
                        throw null;
                    }
                } else {
                    // Thrown when passwordSection is null, in which case no view has changed.
                    Intrinsics.throwUninitializedPropertyAccessException("passwordSection");
                    throw null;
                }
            }
            case 1: {
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                CreatePublicLinkActivity activity = (CreatePublicLinkActivity) this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View view;
                // When checked, the email label, list, input and separator are shown in that
                // order; when unchecked, the same four are set to GONE in the same order.
                if (checked) {
                    view = activity.emailLabel;
                    if (view != null) {
                        view.setVisibility(0);
                        view = activity.emailsRecyclerView;
                        if (view != null) {
                            view.setVisibility(0);
                            view = activity.emailAutoCompleteTextView;
                            if (view != null) {
                                view.setVisibility(0);
                                view = activity.emailSeparator;
                                if (view != null) {
                                    view.setVisibility(0);
                                    // The contacts permission is requested only on the way on, and
                                    // only after all four views are visible. Turning the switch
                                    // off makes no permission call.
                                    SharedFoldersViewModel viewModel = activity.getViewModel();
                                    viewModel.getClass();
                                    viewModel.permissionsHelper.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 4242);
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("emailSeparator");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("emailAutoCompleteTextView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("emailsRecyclerView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("emailLabel");
                        throw null;
                    }
                } else {
                    // The off path repeats the same four lookups and the same error for each
                    // unbound field.
                    view = activity.emailLabel;
                    if (view != null) {
                        view.setVisibility(8);
                        view = activity.emailsRecyclerView;
                        if (view != null) {
                            view.setVisibility(8);
                            view = activity.emailAutoCompleteTextView;
                            if (view != null) {
                                view.setVisibility(8);
                                view = activity.emailSeparator;
                                if (view != null) {
                                    view.setVisibility(8);
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("emailSeparator");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("emailAutoCompleteTextView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("emailsRecyclerView");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("emailLabel");
                        throw null;
                    }
                }
            }
        }
    }
}
