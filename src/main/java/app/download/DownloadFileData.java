package app.download;

import W6.Intrinsics;

/**
 * Value describing one download request, compared field by field. hashCode calls
 * fileName.hashCode() directly, so fileName must be non-null.
 */
public final class DownloadFileData {
    public final String downloadName;
    public final String fileName;
    public final long contentLength;
    /**
     * When true, a successful download never starts the preview intent; the response handler only
     * calls onFinish.
     */
    public final boolean isFromOptions;
    public final boolean isLocked;
    public final boolean isWritable;
    public final String internalName;
    public final String lockedBy;
    public final String parentId;
    public final String shareId;

    /**
     * Five String parameters come first, in an order that differs from the field declarations.
     * Callers pass them by position, so a reordering silently swaps ids and names.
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
        // Fields are compared in constructor order. The first mismatch returns false.
        if (!Intrinsics.a(this.fileName, other.fileName)) {
            return false;
        }
        if (!Intrinsics.a(this.internalName, other.internalName)) {
            return false;
        }
        if (!Intrinsics.a(this.downloadName, other.downloadName)) {
            return false;
        }
        if (!Intrinsics.a(this.parentId, other.parentId)) {
            return false;
        }
        if (!Intrinsics.a(this.shareId, other.shareId)) {
            return false;
        }
        if (this.contentLength != other.contentLength) {
            return false;
        }
        if (this.isLocked != other.isLocked) {
            return false;
        }
        if (!Intrinsics.a(this.lockedBy, other.lockedBy)) {
            return false;
        }
        if (this.isWritable != other.isWritable) {
            return false;
        }
        return this.isFromOptions == other.isFromOptions;
    }

    @Override
    public final int hashCode() {
        // Combines every field that equals compares, so equal instances hash alike.
        return Boolean.hashCode(this.isFromOptions) + a3.a_2.h(a3.a_2.i(this.lockedBy, a3.a_2.h(p0.d_2.b(this.contentLength, a3.a_2.i(this.shareId, a3.a_2.i(this.parentId, a3.a_2.i(this.downloadName, a3.a_2.i(this.internalName, this.fileName.hashCode() * 31, 31), 31), 31), 31), 31), 31, this.isLocked), 31), 31, this.isWritable);
    }

    @Override
    public final String toString() {
        return "DownloadFileData(fileName=" + this.fileName + ", internalName=" + this.internalName + ", downloadName=" + this.downloadName + ", parentId=" + this.parentId + ", shareId=" + this.shareId + ", contentLength=" + this.contentLength + ", isLocked=" + this.isLocked + ", lockedBy=" + this.lockedBy + ", isWritable=" + this.isWritable + ", isFromOptions=" + this.isFromOptions + ")";
    }
}
