/*
 * Listener for the image and video import switches of the backup settings screen: kind 0 handles
 * images and bit 1 of the import file-type mask, and any other kind handles videos and bit 2. On
 * each change it reads the import folder id, sets or clears that bit in Settings and stores the
 * matching activated flag. When the switch was turned on, on API 33 or later, with a non-blank
 * folder id, it asks the fragment to load that folder's name.
 */
package app.settings;

import android.os.Build;
import android.widget.CompoundButton;

import com.fenrilix.sdk.Settings;

import kotlin.jvm.internal.Intrinsics;

public final class ImportSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 selects the image branch; every other value selects the video branch.
     */
    public final int kind;
    public final BackupSettingsFragment owner;

    public ImportSwitchListener(BackupSettingsFragment backupSettingsFragment, int kind) {
        this.kind = kind;
        this.owner = backupSettingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                BackupSettingsFragment backupSettingsFragment = this.owner;
                Intrinsics.checkNotNullParameter(backupSettingsFragment, "this$0");
                if (!isChecked) {
                    CompoundButton videosSwitch = backupSettingsFragment.backupVideosSwitch;
                    if (videosSwitch == null) {
                        // These are Kotlin lateinit properties: reading one that was never set
                        // throws UninitializedPropertyAccessException, so each access to the
                        // fragment's switches or settings repeats this check.
                        Intrinsics.throwUninitializedPropertyAccessException("backupVideosSwitch");
                        throw null;
                    }
                    videosSwitch.isChecked();
                }
                final Settings settings = backupSettingsFragment.settings;
                if (settings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
                // Read before the mask changes; the folder id is used only for the name lookup at
                // the end.
                String importFolderId = settings.getImportFolderId();
                final Settings settings2 = backupSettingsFragment.settings;
                if (settings2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
                int importFileTypes = settings2.getImportFileTypes();
                // Sets or clears bit 1 without touching the others: a mask of 3 with images turned
                // off becomes 3 & -2 = 2.
                int fileTypes = isChecked ? importFileTypes | 1 : importFileTypes & (-2);
                final Settings settings3 = backupSettingsFragment.settings;
                if (settings3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
                settings3.setImportFileTypes(fileTypes);
                final Settings settings4 = backupSettingsFragment.settings;
                if (settings4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
                settings4.setImportImagesActivated(isChecked);
                // The lookup runs only when the switch was turned on, on API 33 or later, and the
                // id has non-whitespace content; a null id short-circuits before isBlank is
                // reached.
                if (!isChecked || Build.VERSION.SDK_INT < 33 || importFolderId == null || kotlin.text.StringsKt.isBlank(importFolderId) || importFolderId.length() <= 0) {
                    return;
                }
                backupSettingsFragment.loadFolderName(importFolderId);
                return;
            default:
                BackupSettingsFragment backupSettingsFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(backupSettingsFragment2, "this$0");
                if (!isChecked) {
                    CompoundButton imagesSwitch = backupSettingsFragment2.backupImagesSwitch;
                    if (imagesSwitch == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("backupImagesSwitch");
                        throw null;
                    }
                    imagesSwitch.isChecked();
                }
                final Settings settings5 = backupSettingsFragment2.settings;
                if (settings5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
                String importFolderId2 = settings5.getImportFolderId();
                final Settings settings6 = backupSettingsFragment2.settings;
                if (settings6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
                int importFileTypes2 = settings6.getImportFileTypes();
                // Same for bit 2: a mask of 1 with videos turned on becomes 1 | 2 = 3, and 3 with
                // videos turned off becomes 3 & -3 = 1.
                int fileTypes2 = isChecked ? importFileTypes2 | 2 : importFileTypes2 & (-3);
                final Settings settings7 = backupSettingsFragment2.settings;
                if (settings7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
                settings7.setImportFileTypes(fileTypes2);
                final Settings settings8 = backupSettingsFragment2.settings;
                if (settings8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settings");
                    throw null;
                }
                // Mirrors the image branch but records the videos flag.
                settings8.setImportVideosActivated(isChecked);
                if (!isChecked || Build.VERSION.SDK_INT < 33 || importFolderId2 == null || kotlin.text.StringsKt.isBlank(importFolderId2) || importFolderId2.length() <= 0) {
                    return;
                }
                backupSettingsFragment2.loadFolderName(importFolderId2);
                return;
        }
    }
}
