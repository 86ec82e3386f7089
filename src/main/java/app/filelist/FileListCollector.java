package app.filelist;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import data.Pair;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrilix.sdk.model.fs.RfVirtualFile;

import java.util.List;
import java.util.Set;

import kotlinx.coroutines.flow.FlowCollector;

import thumbnails.ThumbnailsAdapter;

/**
 * Collects flow values and updates the folder fragment.
 */
public final class FileListCollector implements FlowCollector
{
    public final FolderFragment fragment;
    public final int kind;

    public FileListCollector(FolderFragment fragment, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Collect and update interface.
     * 
     * @param value
     *            - data.
     * @return {@link Unit#INSTANCE}.
     */
    @Override
    public final Object emit(Object value, Continuation continuation)
    {
        // kind is fixed at construction and decides the cast: 0 expects a set of share names, 1 a
        // Pair for the view model, anything else a list of files. A value of another type throws
        // ClassCastException.
        switch (kind)
        {
        case 0:

            Set<String> sharesNames = (Set<String>) value;
            FileBrowserAdapter folderAdapter = fragment.getFolderAdapter();
            folderAdapter.sharesNames = sharesNames;
            // The names are always stored, but rows are redrawn only when both the names and the
            // files are non-empty.
            if (!sharesNames.isEmpty() && !folderAdapter.files.isEmpty())
            {
                folderAdapter.notifyDataSetChanged();
            }
            ThumbnailsAdapter thumbnailsAdapter = fragment.getThumbnailsAdapter();
            thumbnailsAdapter.sharesNames = sharesNames;
            if (!sharesNames.isEmpty() && !thumbnailsAdapter.files.isEmpty())
            {
                thumbnailsAdapter.notifyDataSetChanged();
            }
            break;
        case 1:

            Pair data = (Pair) value;
            fragment.getViewModel().update(data.first, data.second);
            break;
        default:

            List<RfVirtualFile> files = (List<RfVirtualFile>) value;
            // A null list is ignored and changes nothing.
            if (files != null)
            {
                if (files.isEmpty())
                {
                    if (fragment.emptyFolderConstraintLayout.getVisibility() != View.VISIBLE)
                    {
                        fragment.emptyFolderConstraintLayout.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (fragment.emptyFolderConstraintLayout.getVisibility() != View.GONE)
                    {
                        fragment.emptyFolderConstraintLayout.setVisibility(View.GONE);
                    }
                }

                fragment.getViewModel().onLoadFinished(files.isEmpty());

                // The first list is applied unconditionally and sets isLoading. Later lists are
                // skipped while the RecyclerView computes a layout, because notifying then throws.
                // A skipped list is not retried.
                if (!fragment.isLoading)
                {
                    fragment.isLoading = true;
                    FileBrowserAdapter adapter = fragment.getFolderAdapter();
                    adapter.files = files;
                    adapter.notifyDataSetChanged();

                    ThumbnailsAdapter thumbnails = fragment.getThumbnailsAdapter();
                    thumbnails.files = files;
                    thumbnails.notifyDataSetChanged();
                }
                else if (!fragment.recyclerView.isComputingLayout())
                {
                    FileBrowserAdapter adapter = fragment.getFolderAdapter();
                    adapter.files = files;
                    adapter.notifyDataSetChanged();

                    ThumbnailsAdapter thumbnails = fragment.getThumbnailsAdapter();
                    thumbnails.files = files;
                    thumbnails.notifyDataSetChanged();
                }

                // Position of the first file created at or after the last timestamp
                int index = -1;
                // Creation times are compared against the timestamp's millisecond value. For
                // example, with creation times 100, 250 and 300 and a timestamp of 200, index is
                // 1.
                if (fragment.lastTimestamp != null)
                {
                    long timestamp = fragment.lastTimestamp.getTime();

                    int i = 0;
                    for (RfVirtualFile f : files)
                        if (f.getCreationTime() >= timestamp)
                        {
                            index = i;
                            break;
                        }
                        else i++;

                }
                if (index != -1)
                {
                    // The matching row is scrolled to 20 pixels from the top. A view mode other
                    // than LIST or THUMBNAIL skips the scroll but still clears the timestamp.
                    switch (fragment.viewMode)
                    {
                    case LIST:
                        RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager)
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index, 20);
                        break;
                    case THUMBNAIL:
                        RecyclerView.LayoutManager gridLayoutManager = fragment.recyclerView.getLayoutManager();
                        if (gridLayoutManager instanceof GridLayoutManager)
                            ((GridLayoutManager) gridLayoutManager).scrollToPositionWithOffset(index, 20);
                        break;
                    }
                    // Cleared only after a match, so the scroll happens once. Without a match the
                    // timestamp stays for later lists.
                    fragment.lastTimestamp = null;
                }
            }
            break;
        }
        return Unit.INSTANCE;
    }
}
