package app.picker;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.e0_2;

import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;
import com.fenrilix.sdk.network.NetworkManager;

import java.util.ArrayList;

import app.ui.fragments.InfoDialogFragment;
import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;
import o8.D_2;

/**
 * Click handler for the public link screen. Index 0 opens the expiry picker, 1 the download limit
 * picker, 2 the share options and 3 creates the link. Any other index closes the screen.
 */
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
                Intrinsics.e("this$0", activity);
                Fragment dialog = new ExpiryDateDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_TEXT_ARRAY_RES_ID", 2130903041);
                bundle.putInt("EXTRA_SELECTED_ITEM_POSITION", activity.period);
                bundle.putBoolean("EXTRA_ENFORCE_DEFAULT", activity.passwordEnabled);
                // maxDownloads goes in as the default expiry position, since company defaults
                // store the expire default there.
                bundle.putInt("EXTRA_DEFAULT_VALUE_POSITION", activity.maxDownloads);
                dialog.y(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.getClass();
                // All dialogs on this screen use the same container, the same animations and the
                // same transaction steps, so a change to one should be matched in the others.
                BackStackRecord transaction = new BackStackRecord(fragmentManager);
                transaction.j(2130771996, 2130771997, 2130771996, 2130771997);
                transaction.f(2131296833, dialog, (String) null, 1);
                transaction.c((String) null);
                transaction.e(false);
                return;
            }
            case 1: {
                CreatePublicLinkActivity activity = this.activity;
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                Intrinsics.e("this$0", activity);
                Fragment dialog = new DownloadLimitDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_SELECTED_ITEM_POSITION", activity.downloadLimit);
                // This extra carries selectedLinkType, the raw company download limit. The current
                // list position travels separately as downloadLimit.
                bundle.putInt("EXTRA_DOWNLOAD_LIMIT", activity.selectedLinkType);
                dialog.y(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                BackStackRecord transaction = CommonUtils.createPair(fragmentManager, fragmentManager);
                transaction.j(2130771996, 2130771997, 2130771996, 2130771997);
                transaction.f(2131296833, dialog, (String) null, 1);
                transaction.c((String) null);
                transaction.e(false);
                return;
            }
            case 2: {
                CreatePublicLinkActivity activity = this.activity;
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                Intrinsics.e("this$0", activity);
                // The link count's current value is sent as the link type. A null value fails at
                // intValue.
                int linkType = ((Number) activity.getViewModel().linkCount.getValue()).intValue();
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_PUBLIC_LINK_TYPE", linkType);
                Fragment options = new ShareOptionsFragment();
                options.y(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                BackStackRecord transaction = CommonUtils.createPair(fragmentManager, fragmentManager);
                transaction.j(2130771996, 2130771997, 2130771996, 2130771997);
                transaction.f(2131296833, options, (String) null, 1);
                transaction.c((String) null);
                transaction.e(false);
                return;
            }
            case 3: {
                CreatePublicLinkActivity activity = this.activity;
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                Intrinsics.e("this$0", activity);
                CompoundButton passwordSwitch = activity.passwordProtectionSwitch;
                if (passwordSwitch != null) {
                    // With protection on, the password is checked before anything else. If the
                    // check fails, a short toast appears and no link is created.
                    checkPassword: {
                        if (passwordSwitch.isChecked()) {
                            EditText passwordEditText = activity.passwordEditText;
                            if (passwordEditText != null) {
                                Editable password = passwordEditText.getText();
                                Intrinsics.d("getText(...)", password);
                                if (l8.j.y0(l8.j.T0(password))) {
                                    Toast.makeText(activity, 2131886481, 0).show();
                                    return;
                                }
                                break checkPassword;
                            }

                            Intrinsics.j("passwordEditText");
                            throw null;
                        }
                    }

                    // Creating a link needs a connection. Offline, an info dialog is shown instead
                    // and the screen stays open.
                    NetworkManager networkManager = (NetworkManager) ((I6.f_2) activity.userSettings).getValue();
                    if (networkManager.isConnected()) {
                        PublicLinkViewModel viewModel = activity.getViewModel();
                        // The share id and internal name are optional extras. Without extras both
                        // are null.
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
                            Editable password = passwordEditText.getText();
                            CompoundButton protectionSwitch = activity.passwordProtectionSwitch;
                            if (protectionSwitch != null) {
                                // The password text is read even when protection is off, and the
                                // protection flag travels with it.
                                boolean passwordProtected = protectionSwitch.isChecked();
                                EditText commentEditText = activity.addCommentEditText;
                                if (commentEditText != null) {
                                    Editable comment = commentEditText.getText();
                                    int period = activity.period;
                                    int downloadLimit = activity.downloadLimit;
                                    CompoundButton emailsSwitch = activity.emailsShareSwitch;
                                    if (emailsSwitch != null) {
                                        boolean shareByEmail = emailsSwitch.isChecked();
                                        ArrayList emailList = activity.emailList;
                                        viewModel.getClass();
                                        Intrinsics.e("emailList", emailList);
                                        D_2.w(e0_2.i(viewModel), null, null,
                                                new CreatePublicLinkCoroutine(shareId, internalName, viewModel, password, passwordProtected, comment, downloadLimit, emailList, shareByEmail, period, null), 3);
                                        // The screen finishes right after the creation coroutine
                                        // is launched, without waiting for its result.
                                        activity.finish();
                                        return;
                                    }

                                    Intrinsics.j("emailsShareSwitch");
                                    throw null;
                                }

                                Intrinsics.j("addCommentEditText");
                                throw null;
                            }

                            Intrinsics.j("passwordProtectionSwitch");
                            throw null;
                        }

                        Intrinsics.j("passwordEditText");
                        throw null;
                    } else {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        BackStackRecord transaction = CommonUtils.createPair(fragmentManager, fragmentManager);
                        transaction.j(2130771996, 2130771997, 2130771996, 2130771997);
                        Bundle bundle = new Bundle();
                        bundle.putInt("KEY_TITLE", 2131886217);
                        bundle.putInt("KEY_SUBTITLE", 2131886277);
                        Fragment infoDialog = new InfoDialogFragment();
                        infoDialog.y(bundle);
                        transaction.f(2131296833, infoDialog, (String) null, 1);
                        transaction.c((String) null);
                        transaction.e(false);
                        return;
                    }
                }

                Intrinsics.j("passwordProtectionSwitch");
                throw null;
            }
            default: {
                // Any other index just closes the screen.
                CreatePublicLinkActivity activity = this.activity;
                int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
                Intrinsics.e("this$0", activity);
                activity.finish();
            }
        }

    }
}
