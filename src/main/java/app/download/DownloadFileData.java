/*
 * Immutable value describing one file to download. downloadName, internalName, parentId, shareId
 * and contentLength feed the download request event. fileName, the lock fields, isWritable and
 * isFromOptions shape what happens once the file arrives. equals and hashCode cover every field,
 * so a MutableStateFlow holding this type treats two requests with identical content as the same
 * value.
 */
package app.download;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadFileData {
    public final String downloadName;
    public final String fileName;
    public final long contentLength;
    public final boolean isFromOptions;
    public final boolean isLocked;
    public final boolean isWritable;
    public final String internalName;
    public final String lockedBy;
    public final String parentId;
    public final String shareId;

    /**
     * Nothing is null-checked here. hashCode calls hashCode directly on fileName, internalName,
     * downloadName, parentId, shareId and lockedBy, so all six must be non-null for hashCode to
     * work.
     */
    public DownloadFileData(String fileName, String internalName, String downloadName, String parentId, String shareId, long contentLength, boolean isLocked, String lockedBy, boolean isWritable, boolean isFromOptions) {
        this.fileName = fileName;
        this.internalName = internalName;
        this.downloadName = downloadName;
        this.parentId = parentId;
        this.shareId = shareId;
        this.contentLength = contentLength;
        this.isLocked = isLocked;
        this.lockedBy = lockedBy;
        this.isWritable = isWritable;
        this.isFromOptions = isFromOptions;
    }
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadFileData)) {
            return false;
        }
        DownloadFileData other = (DownloadFileData) o;
        // The string fields use Intrinsics.areEqual, which treats two nulls as equal, while
        // contentLength and the booleans compare by value.
        if (!Intrinsics.areEqual(this.fileName, other.fileName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.internalName, other.internalName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.downloadName, other.downloadName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.parentId, other.parentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.shareId, other.shareId)) {
            return false;
        }
        if (this.contentLength != other.contentLength) {
            return false;
        }
        if (this.isLocked != other.isLocked) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lockedBy, other.lockedBy)) {
            return false;
        }
        if (this.isWritable != other.isWritable) {
            return false;
        }
        return this.isFromOptions == other.isFromOptions;
    }

    @Override
    public final int hashCode() {
        // Folds fields in declaration-independent constructor order with multiplier 31. For
        // example, two fields a and b would give a.hashCode()*31 + b.hashCode(). Booleans
        // contribute 1231 for true and 1237 for false, and contentLength contributes the XOR of
        // its high and low halves.
        return ((((((((this.fileName.hashCode() * 31 + this.internalName.hashCode()) * 31 + this.downloadName.hashCode()) * 31 + this.parentId.hashCode()) * 31 + this.shareId.hashCode()) * 31 + Long.hashCode(this.contentLength)) * 31 + Boolean.hashCode(this.isLocked)) * 31 + this.lockedBy.hashCode()) * 31 + Boolean.hashCode(this.isWritable)) * 31 + Boolean.hashCode(this.isFromOptions);
    }

    @Override
    public final String toString() {
        // Prints every field, lockedBy included, in the same order as equals compares them.
        return "DownloadFileData(fileName=" + this.fileName + ", internalName=" + this.internalName + ", downloadName=" + this.downloadName + ", parentId=" + this.parentId + ", shareId=" + this.shareId + ", contentLength=" + this.contentLength + ", isLocked=" + this.isLocked + ", lockedBy=" + this.lockedBy + ", isWritable=" + this.isWritable + ", isFromOptions=" + this.isFromOptions + ")";
    }
}
