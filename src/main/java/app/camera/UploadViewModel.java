package app.camera;

import androidx.lifecycle.ViewModel;

import com.fenrilix.sdk.data.repository.UploadQueueRepository;
import com.fenrilix.sdk.flows.FlowManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

import r0.O_2;
import r0.Z_2;
import r0.q_2;

public final class UploadViewModel extends ViewModel {
    public final FlowManager flowManager;
    public final UploadQueueRepository uploadQueueRepository;
    public final SimpleDateFormat fileNameFormat;
    public final Z_2 capturing;
    public final Z_2 errorMessage;

    public UploadViewModel(UploadQueueRepository uploadQueueRepository, FlowManager flowManager) {
        this.flowManager = flowManager;
        this.uploadQueueRepository = uploadQueueRepository;
        // Milliseconds in the pattern keep names distinct for captures within the same second.
        // Locale.US keeps the digits ASCII.
        this.fileNameFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
        Boolean initialValue = Boolean.FALSE;
        O_2 policy = O_2.U;
        // capturing starts false, and errorMessage starts with a default text.
        this.capturing = q_2.E(initialValue, policy);
        this.errorMessage = q_2.E("Failed to upload", policy);
    }

    public final void setCapturing(boolean z5) {
        Boolean value = z5;
        this.capturing.setValue(value);
    }
}
