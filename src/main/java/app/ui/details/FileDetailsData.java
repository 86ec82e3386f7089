/*
 * Immutable value holder for the seven facts shown on the details screen, compared by value.
 * equals, hashCode and toString each cover every field in the same order, so a new field must be
 * added to all three, or equal objects could hash differently.
 */
package app.ui.details;

import kotlin.jvm.internal.Intrinsics;

import app.util.CommonUtils;

public final class FileDetailsData {
    public final String created;
    public final String createdByUser;
    public final String fileName;
    public final String fileSize;
    public final String lastUpdated;
    public final String lockedByUser;
    /**
     * Drives the flag of the second summary row in FileDetailsContent.
     */
    public final boolean syncStatus;

    public FileDetailsData(String fileName, String fileSize, boolean syncStatus, String lastUpdated,
            String created, String createdByUser, String lockedByUser) {
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.syncStatus = syncStatus;
        this.lastUpdated = lastUpdated;
        this.created = created;
        this.createdByUser = createdByUser;
        this.lockedByUser = lockedByUser;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileDetailsData)) {
            return false;
        }
        FileDetailsData fileDetailsData = (FileDetailsData) obj;
        // Intrinsics.areEqual treats two nulls as equal, so null fields compare like any other
        // value.
        if (!Intrinsics.areEqual(this.fileName, fileDetailsData.fileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileSize, fileDetailsData.fileSize)) {
            return false;
        }
        // syncStatus is a primitive, so it is compared with != rather than areEqual.
        if (this.syncStatus != fileDetailsData.syncStatus) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastUpdated, fileDetailsData.lastUpdated)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.created, fileDetailsData.created)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createdByUser, fileDetailsData.createdByUser)) {
            return false;
        }
        return Intrinsics.areEqual(this.lockedByUser, fileDetailsData.lockedByUser);
    }

    @Override
    public final int hashCode() {
        String fileName = this.fileName;
        // Standard 31-multiplier chain with null counted as 0; for example, fileName "a" (hash 97)
        // and a null fileSize give 97*31 = 3007 and then 3007*31 = 93217 as the first argument to
        // combineHash, which also receives syncStatus.
        int hash = (fileName == null ? 0 : fileName.hashCode()) * 31;
        String fileSize = this.fileSize;
        int hashWithStatus = CommonUtils.combineHash(
                (hash + (fileSize == null ? 0 : fileSize.hashCode())) * 31, 31, this.syncStatus);
        String lastUpdated = this.lastUpdated;
        int hash2 = (hashWithStatus + (lastUpdated == null ? 0 : lastUpdated.hashCode())) * 31;
        String created = this.created;
        int hash3 = (hash2 + (created == null ? 0 : created.hashCode())) * 31;
        String createdByUser = this.createdByUser;
        int hash4 = (hash3 + (createdByUser == null ? 0 : createdByUser.hashCode())) * 31;
        String lockedByUser = this.lockedByUser;
        // The last field is added without a further multiplication by 31.
        return hash4 + (lockedByUser != null ? lockedByUser.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FileDetailsData(fileName=");
        sb.append(this.fileName);
        sb.append(", fileSize=");
        sb.append(this.fileSize);
        sb.append(", syncStatus=");
        sb.append(this.syncStatus);
        sb.append(", lastUpdated=");
        sb.append(this.lastUpdated);
        sb.append(", created=");
        sb.append(this.created);
        sb.append(", createdByUser=");
        sb.append(this.createdByUser);
        sb.append(", lockedByUser=");
        // CommonUtils.appendTwoStrings receives the builder, lockedByUser and the closing
        // parenthesis, and its result is returned.
        return CommonUtils.appendTwoStrings(sb, this.lockedByUser, ")");
    }
}
