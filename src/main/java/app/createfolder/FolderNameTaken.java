/*
 * Result holding a folder name that is already in use; equality, hash and text form all depend
 * only on that name.
 */
package app.createfolder;

import kotlin.jvm.internal.Intrinsics;

public final class FolderNameTaken extends BaseFileBrowserActivity {

    public final String folderName;

    public FolderNameTaken(String str) {
        super();
        Intrinsics.checkNotNullParameter(str, "folderName");
        this.folderName = str;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FolderNameTaken)) {
            return false;
        }
        FolderNameTaken folderNameTaken = (FolderNameTaken) other;

        if (!Intrinsics.areEqual(this.folderName, folderNameTaken.folderName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes only the name, matching equals, so equal results hash alike.
        return this.folderName.hashCode();
    }

    @Override
    public final String toString() {
        // For the name Docs this gives AlreadyTaken(folderName=Docs).
        return new StringBuilder("AlreadyTaken(folderName=").append(this.folderName).append(")").toString();
    }
}
