/*
 * Callback that receives the RfVirtualFile of a clicked search row.
 */
package app.files.ui;

import com.fenrilix.sdk.model.fs.RfVirtualFile;

public interface OnItemClickListener {
    void onItemClick(RfVirtualFile rfVirtualFile);
}
