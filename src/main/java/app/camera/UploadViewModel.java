/*
 * View model for camera upload. It holds the upload queue repository, the flow manager and a
 * shared timestamp format for naming captured files. Two observable states, a capturing flag and
 * an error message, are read by the UI and written by the capture callbacks.
 */
package app.camera;

import androidx.lifecycle.ViewModel;

import com.fenrilix.sdk.data.repository.UploadQueueRepository;
import com.fenrilix.sdk.flows.FlowManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class UploadViewModel extends ViewModel {
    public final FlowManager flowManager;
    public final UploadQueueRepository uploadQueueRepository;
    public final SimpleDateFormat fileNameFormat;
    public final MutableState capturing;
    public final MutableState errorMessage;

    public UploadViewModel(UploadQueueRepository uploadQueueRepository, FlowManager flowManager) {
        this.flowManager = flowManager;
        this.uploadQueueRepository = uploadQueueRepository;
        // Locale.US keeps the generated file names in Western digits whatever the device locale.
        this.fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
        Boolean initialValue = Boolean.FALSE;
        // With structural equality, writing a value equal to the current one does not count as a
        // change.
        SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
        this.capturing = SnapshotStateKt.mutableStateOf(initialValue, policy);
        // Starts with a generic upload failure text; ImageSaveCallback replaces it with "Capture
        // failed" when a capture errors.
        this.errorMessage = SnapshotStateKt.mutableStateOf("Failed to upload", policy);
    }

    public final void setCapturing(boolean z5) {
        Boolean value = z5;
        this.capturing.setValue(value);
    }
}
