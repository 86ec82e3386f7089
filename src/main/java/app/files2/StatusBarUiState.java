/*
 * Immutable value holding five on/off flags for the status bar: metadata, saving, upload
 * preparation, upload and download. copy$default builds a changed copy by bit mask, and equals,
 * hashCode and toString read exactly these five fields, so two instances with the same flags
 * compare equal.
 */
package app.files2;

import util.HashUtils;

public final class StatusBarUiState {

    /**
     * All flags are final, so a change means building a new instance.
     */
    public final boolean metadataState;
    public final boolean savingState;
    public final boolean uploadPrepareState;
    public final boolean uploadState;
    public final boolean downloadState;

    public StatusBarUiState(boolean metadataState, boolean savingState, boolean uploadPrepareState, boolean uploadState, boolean downloadState) {
        this.metadataState = metadataState;
        this.savingState = savingState;
        this.uploadPrepareState = uploadPrepareState;
        this.uploadState = uploadState;
        this.downloadState = downloadState;
    }

    /**
     * Returns a copy in which every value whose bit is set in {@code mask} is taken from {@code statusBarUiState}.
     */
    public static StatusBarUiState copy$default(StatusBarUiState statusBarUiState, boolean metadataState, boolean savingState, boolean uploadPrepareState, boolean uploadState, boolean downloadState, int mask) {
        // Bit 1 keeps the metadata flag, 2 saving, 4 upload preparation, 8 upload and 16 download.
        // Example: mask 30 (2+4+8+16) with metadataState true copies the other four flags from the
        // source and sets only metadata to true.
        if ((mask & 1) != 0) {
            metadataState = statusBarUiState.metadataState;
        }
        boolean newMetadataState = metadataState;
        if ((mask & 2) != 0) {
            savingState = statusBarUiState.savingState;
        }
        boolean newSavingState = savingState;
        if ((mask & 4) != 0) {
            uploadPrepareState = statusBarUiState.uploadPrepareState;
        }
        boolean newUploadPrepareState = uploadPrepareState;
        if ((mask & 8) != 0) {
            uploadState = statusBarUiState.uploadState;
        }
        boolean newUploadState = uploadState;
        if ((mask & 16) != 0) {
            downloadState = statusBarUiState.downloadState;
        }
        // A new object is returned even for mask 31, where every flag comes from the source.
        return new StatusBarUiState(newMetadataState, newSavingState, newUploadPrepareState, newUploadState, downloadState);
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal at once; otherwise the flags are compared in order and the
        // first difference returns false.
        if (this != obj) {
            if (!(obj instanceof StatusBarUiState)) {
                return false;
            }
            StatusBarUiState other = (StatusBarUiState) obj;
            if (this.metadataState != other.metadataState) {
                return false;
            } else if (this.savingState != other.savingState) {
                return false;
            } else if (this.uploadPrepareState != other.uploadPrepareState) {
                return false;
            } else if (this.uploadState != other.uploadState) {
                return false;
            }else if (this.downloadState != other.downloadState) {
                return false;
            } else
                return true;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The running value is passed through HashUtils.combine for saving, upload preparation and
        // upload, and the download flag's hash is added last; it reads the same five flags that
        // equals compares.
        int hashCode = HashUtils.combine(HashUtils.combine(HashUtils.combine(Boolean.hashCode(this.metadataState) * 31, 31, this.savingState), 31, this.uploadPrepareState), 31, this.uploadState);
        return Boolean.hashCode(this.downloadState) + hashCode;
    }

    @Override
    public final String toString() {
        return "StatusBarUiState(metadataState=" + this.metadataState + ", savingState=" + this.savingState + ", uploadPrepareState=" + this.uploadPrepareState + ", uploadState=" + this.uploadState + ", downloadState=" + this.downloadState + ")";
    }
}
