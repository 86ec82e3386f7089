/*
 * Feeds a list of VirtualFilesEntity records to a RecyclerView, creating a holder type per entry
 * and styling each row by its place in the list. getItemViewType reads each entry's attribute bits
 * and share id. onCreateViewHolder maps that type to an icon holder or a FileItemViewHolder.
 * onBindViewHolder sets the row background and divider, then converts the entry to an
 * RfVirtualFile for bind. files and selectedFiles start empty and are replaced from outside;
 * FileItemViewHolder reads selectedFiles when it picks an icon.
 */
package app.browser.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity;
import com.fenrilix.sdk.data.local.entities.VirtualFilesEntity;

import java.util.List;
import java.util.Set;

import androidx.recyclerview.widget.RecyclerView;

public final class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FileBrowserActivity activity;
    /**
     * Holds VirtualFilesEntity items. Each bind and type lookup casts the element, so an element
     * of another type throws ClassCastException.
     */
    public List files;
    public Set selectedFiles;

    public FileListAdapter(FileBrowserActivity activity) {
        this.activity = activity;
        files = java.util.Collections.emptyList();
        selectedFiles = java.util.Collections.emptySet();
    }

    @Override
    public final int getItemCount() {
        return files.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        BaseFileViewHolder holder;
        // Type 1 gets the other layout and an IconViewHolder, whose iconView is looked up here
        // after its constructor runs. Type 3 and every other value share one layout and differ
        // only in the FileItemViewHolder viewType, 1 or 0.
        if (viewType != 1) {
            if (viewType != 3) {
                View v = inflater.inflate(2131493031, viewGroup, false);
                holder = new FileItemViewHolder(this, v, 0);
            } else {
                View v = inflater.inflate(2131493031, viewGroup, false);
                holder = new FileItemViewHolder(this, v, 1);
            }
        } else {
            View v = inflater.inflate(2131493030, viewGroup, false);
            IconViewHolder iconHolder = new IconViewHolder(v);
            holder = iconHolder;
            View iconView = v.findViewById(2131296562);
            iconHolder.iconView = (ImageView) iconView;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this overload. The cast holds because onCreateViewHolder above only
        // makes BaseFileViewHolder subclasses.
        onBindViewHolder((BaseFileViewHolder) holder, position);
    }

    public void onBindViewHolder(BaseFileViewHolder holder, int position) {
        int size = files.size();
        FileBrowserActivity activity = this.activity;
        View divider = holder.divider;
        View itemLayout = holder.itemLayout;
        // A single row gets its own background and no divider. Otherwise the first and middle rows
        // show a divider and the last row hides it. With three files, position 0 takes the
        // first-row background, 1 the middle one and 2 the last-row one.
        if (size == 1) {
            itemLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, 2131231069));
            divider.setVisibility(View.GONE);
        } else if (position == 0) {
            itemLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, 2131231067));
            divider.setVisibility(View.VISIBLE);
        } else if (position > 0 && position < files.size() - 1) {
            itemLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, 2131100481));
            divider.setVisibility(View.VISIBLE);
        } else if (position == files.size() - 1) {
            itemLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(activity, 2131231054));
            divider.setVisibility(View.GONE);
        }
        holder.bind(((VirtualFilesEntity) files.get(position)).toRfVirtualFile(), position);
    }

    @Override
    public final int getItemViewType(int position) {
        // A null attribute value is read as 16, which has the 0x10 bit set, so such an entry is
        // not treated as a file.
        Integer attributes = ((VirtualFilesEntity) files.get(position)).getAttributes();
        int attr;
        if (attributes != null) {
            attr = attributes;
        } else {
            attr = 16;
        }
        int viewType = 0;
        // entries without the 0x10 flag are shown as files
        boolean isFile = (attr & 0x10) != 16;
        // An entry whose internal name equals its share id is type 3 before the attribute bits are
        // checked. Objects.equals also counts two null values as equal here.
        if (java.util.Objects.equals(((VirtualFilesEntity) files.get(position)).getInternalName(),
                ((VirtualFilesEntity) files.get(position)).getShareId())) {
            return 3;
        }
        // For example, attributes 0x20 lack 0x10 and give type 1; 0x30 has both bits and gives 3;
        // 0x10 alone gives 0.
        if (isFile) {
            viewType = 1;
        } else if ((attr & 0x20) == 32) {
            viewType = 3;
        }
        return viewType;
    }
}
