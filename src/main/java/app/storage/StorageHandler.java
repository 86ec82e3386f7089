package app.storage;

import android.os.Bundle;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import model.DialogState;
import model.StorageState;

/**
 * One action of the file-info panel, chosen by kind: 0 closes the panel; 1-8 hand the action to
 * the host's GalleryListener (sync, details, share, rename, save to files, lock, public link,
 * delete) and close the panel.
 */
public final class StorageHandler implements Function0<Unit> {
    public final FileInfoFragment fragment;
    public final int kind;

    public StorageHandler(FileInfoFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        GalleryListener listener = fragment.getListener();
        if (kind != 0 && listener != null) {
            switch (kind) {
                case 1: listener.onSyncStatusClick(); break;
                case 2: listener.onShowDetailsClick(detailsBundle()); break;
                case 3: listener.onShareClick(); break;
                case 4: listener.onRenameClick(); break;
                case 5: listener.onSaveToFilesClick(); break;
                case 6: listener.onLockClick(); break;
                case 7: listener.onCreatePublicLinkClick(); break;
                default: listener.onDeleteClick(); break;
            }
        }
        if (fragment.isAdded()) {
            fragment.getParentFragmentManager().popBackStack();
        }
        return Unit.INSTANCE;
    }

    /** The details FileDetailsActivity reads from its EXTRA_FILE_DETAILS bundle, from the panel's file. */
    private Bundle detailsBundle() {
        StorageViewModel viewModel = fragment.getViewModel();
        DialogState file = viewModel._optionsBundleData;
        StorageState state = viewModel.stateFlow.getValue();
        Bundle details = new Bundle();
        details.putString("EXTRA_FILE_NAME", file.getName());
        details.putString("EXTRA_FILE_SIZE", state.sizeText);
        details.putBoolean("EXTRA_SYNC_STATUS", file.getSyncStatus());
        details.putString("EXTRA_LAST_UPDATED", viewModel.dateFormat.format(new Date(file.getLastUpdated())));
        details.putString("EXTRA_CREATED", viewModel.dateFormat.format(new Date(file.getCreated())));
        details.putString("EXTRA_BY_USER", file.getByUser());
        details.putString("EXTRA_LOCKED_BY", file.isLocked() ? file.getLockedBy() : null);
        // the host puts it in the intent as EXTRA_FILE_DETAILS
        return details;
    }
}
