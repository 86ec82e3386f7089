/*
 * Routes clicks on the public link screen, with index choosing the action. Indexes 0, 1 and 2 open
 * the expiry, download limit and share options fragments, putting the screen's current values in
 * their argument bundles. Index 3 checks the password and then either starts link creation and
 * closes the screen or, when offline, shows an info dialog. Any other index closes the screen.
 * Every fragment goes into the same container with the same slide animations and onto the back
 * stack, so Back removes it. Reading a lateinit view field that is still null throws, so clicks
 * must arrive after the views are bound.
 */
package app.picker;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelKt;

import com.fenrilix.clouddrive.R;
import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;
import com.fenrilix.sdk.network.NetworkManager;

import java.util.ArrayList;

import app.ui.fragments.InfoDialogFragment;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ClickHandler implements View.OnClickListener {
    public final int index;
    public final CreatePublicLinkActivity activity;
    public ClickHandler(CreatePublicLinkActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                CreatePublicLinkActivity activity = this.activity;
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Fragment dialog = new ExpiryDateDialogFragment();
                Bundle bundle = new Bundle();
                // The selected position is the current period. EXTRA_ENFORCE_DEFAULT and
                // EXTRA_DEFAULT_VALUE_POSITION carry passwordEnabled and maxDownloads, which
                // ActivityLambda index 0 fills from the company defaults.
                bundle.putInt("EXTRA_TEXT_ARRAY_RES_ID", 2130903041);
                bundle.putInt("EXTRA_SELECTED_ITEM_POSITION", activity.period);
                bundle.putBoolean("EXTRA_ENFORCE_DEFAULT", activity.passwordEnabled);
                bundle.putInt("EXTRA_DEFAULT_VALUE_POSITION", activity.maxDownloads);
                dialog.setArguments(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.getClass();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The four animations are enter, exit, pop-enter and pop-exit, so the dialog
                // slides in when it is added and slides out when it is popped.
                transaction.setCustomAnimations(R.anim.anim_slide_in_up, R.anim.anim_slide_out_down, R.anim.anim_slide_in_up, R.anim.anim_slide_out_down);
                transaction.add(2131296833, dialog, (String) null);
                // A null back stack name still records the transaction, so Back or popBackStack
                // undoes the add.
                transaction.addToBackStack((String) null);
                transaction.commit();
                return;
            }
            case 1: {
                CreatePublicLinkActivity activity = this.activity;
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Fragment dialog = new DownloadLimitDialogFragment();
                Bundle bundle = new Bundle();
                // downloadLimit is the list position, while EXTRA_DOWNLOAD_LIMIT carries
                // selectedLinkType, the raw limit stored from company defaults. For example, a raw
                // limit of 3 is sent as 3 next to position 2.
                bundle.putInt("EXTRA_SELECTED_ITEM_POSITION", activity.downloadLimit);
                bundle.putInt("EXTRA_DOWNLOAD_LIMIT", activity.selectedLinkType);
                dialog.setArguments(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.anim_slide_in_up, R.anim.anim_slide_out_down, R.anim.anim_slide_in_up, R.anim.anim_slide_out_down);
                transaction.add(2131296833, dialog, (String) null);
                transaction.addToBackStack((String) null);
                transaction.commit();
                return;
            }
            case 2: {
                CreatePublicLinkActivity activity = this.activity;
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The view model's linkCount value must be non-null, because it is cast to Number
                // and unboxed. Its int value becomes EXTRA_PUBLIC_LINK_TYPE.
                int linkType = ((Number) activity.getViewModel().linkCount.getValue()).intValue();
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_PUBLIC_LINK_TYPE", linkType);
                Fragment options = new ShareOptionsFragment();
                options.setArguments(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.anim_slide_in_up, R.anim.anim_slide_out_down, R.anim.anim_slide_in_up, R.anim.anim_slide_out_down);
                transaction.add(2131296833, options, (String) null);
                transaction.addToBackStack((String) null);
                transaction.commit();
                return;
            }
            case 3: {
                CreatePublicLinkActivity activity = this.activity;
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                CompoundButton passwordSwitch = activity.passwordProtectionSwitch;
                if (passwordSwitch != null) {
                    // The labelled block lets a valid password, or a switched-off protection, fall
                    // through to the network check. A blank password returns early.
                    checkPassword: {
                        if (passwordSwitch.isChecked()) {
                            EditText passwordEditText = activity.passwordEditText;
                            if (passwordEditText != null) {
                                Editable password = passwordEditText.getText();
                                Intrinsics.checkNotNullExpressionValue(password, "getText(...)");
                                // The text is trimmed before the blank test, so a password made
                                // only of spaces counts as empty.
                                if (StringsKt.isBlank(StringsKt.trim((CharSequence) password))) {
                                    // 0 is Toast.LENGTH_SHORT; the screen stays open so the user
                                    // can fix the password.
                                    Toast.makeText(activity, 2131886481, 0).show();
                                    return;
                                }
                                break checkPassword;
                            }

                            Intrinsics.throwUninitializedPropertyAccessException("passwordEditText");
                            throw null;
                        }
                    }

                    // Connectivity is checked only after the password passes, so an offline user
                    // with a blank password sees the toast first.
                    NetworkManager networkManager = (NetworkManager) activity.getUserSettings().getValue();
                    if (networkManager.isConnected()) {
                        SharedFoldersViewModel viewModel = activity.getViewModel();
                        // The share id and internal name come from the launching intent's extras
                        // and are null when the extras or the keys are missing.
                        BaseBundle extras = activity.getIntent().getExtras();
                        String shareId;
                        if (extras != null) {
                            shareId = extras.getString("EXTRAS_SHARE_ID");
                        } else {
                            shareId = null;
                        }

                        extras = activity.getIntent().getExtras();
                        String internalName = null;
                        if (extras != null) {
                            internalName = extras.getString("EXTRAS_INTERNAL_NAME");
                        }

                        EditText passwordEditText = activity.passwordEditText;
                        if (passwordEditText != null) {
                            // The password text is read whether or not protection is on, and the
                            // switch state is passed next to it.
                            Editable password = passwordEditText.getText();
                            CompoundButton protectionSwitch = activity.passwordProtectionSwitch;
                            if (protectionSwitch != null) {
                                boolean passwordProtected = protectionSwitch.isChecked();
                                EditText commentEditText = activity.messageEditText;
                                if (commentEditText != null) {
                                    Editable comment = commentEditText.getText();
                                    int period = activity.period;
                                    int downloadLimit = activity.downloadLimit;
                                    CompoundButton emailsSwitch = activity.emailsShareSwitch;
                                    if (emailsSwitch != null) {
                                        boolean shareByEmail = emailsSwitch.isChecked();
                                        ArrayList emailList = activity.emailList;
                                        viewModel.getClass();
                                        Intrinsics.checkNotNullParameter(emailList, "emailList");
                                        // Every form value is gathered into one
                                        // CreatePublicLinkEmitter before the launch: ids,
                                        // password, flag, message, period, download limit
                                        // position, email list and email switch.
                                        CreatePublicLinkEmitter emitter = new CreatePublicLinkEmitter(shareId, internalName, viewModel, password, passwordProtected, comment, downloadLimit, emailList, shareByEmail, period);
                                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                                (scope, continuation) -> emitter.emit(continuation));
                                        // The screen finishes straight after the launch, without
                                        // waiting for emit to complete.
                                        activity.finish();
                                        return;
                                    }

                                    Intrinsics.throwUninitializedPropertyAccessException("emailsShareSwitch");
                                    throw null;
                                }

                                Intrinsics.throwUninitializedPropertyAccessException("messageEditText");
                                throw null;
                            }

                            Intrinsics.throwUninitializedPropertyAccessException("passwordProtectionSwitch");
                            throw null;
                        }

                        Intrinsics.throwUninitializedPropertyAccessException("passwordEditText");
                        throw null;
                    } else {
                        // When offline, nothing is sent and the screen stays open. An info dialog
                        // with title and subtitle string resources is added to the back stack in
                        // the same way as the other fragments.
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.setCustomAnimations(R.anim.anim_slide_in_up, R.anim.anim_slide_out_down, R.anim.anim_slide_in_up, R.anim.anim_slide_out_down);
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_TITLE", 2131886217);
                        bundle.putInt("KEY_SUBTITLE", 2131886277);
                        Fragment infoDialog = new InfoDialogFragment();
                        infoDialog.setArguments(bundle);
                        transaction.add(2131296833, infoDialog, (String) null);
                        transaction.addToBackStack((String) null);
                        transaction.commit();
                        return;
                    }
                }

                // Reached when passwordProtectionSwitch is null, before any check runs.
                Intrinsics.throwUninitializedPropertyAccessException("passwordProtectionSwitch");
                throw null;
            }
            default: {
                CreatePublicLinkActivity activity = this.activity;
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Any index above 3 closes the screen without sending anything.
                activity.finish();
            }
        }

    }
}
