/*
 * Row holder that shows a file icon chosen from the file's public name by FileUtils.getIconFor, on
 * top of the base row texts.
 */
package app.browser.handlers;

import android.view.View;
import android.widget.ImageView;

import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.utils.FileUtils;

public final class IconViewHolder extends BaseFileViewHolder {
    /**
     * The constructor does not set this field. FileListAdapter assigns it right after creating the
     * holder, so bind must not run before that.
     */
    public ImageView iconView;

    @Override
    public final void bind(RfVirtualFile rfVirtualFile, int position) {
        super.bind(rfVirtualFile, position);
        FileUtils utils = FileUtils.INSTANCE;
        String publicName = file.getPublicName();
        int iconRes = utils.getIconFor(publicName);
        iconView.setImageResource(iconRes);
    }

    public IconViewHolder(View view) {
        super(view);
    }
}
