/*
 * Receives values from a flow and applies them to a folder fragment, with the kind given at
 * construction fixing how each value is read. Kind 0 reads the value as share names and hands a
 * set of them to both the list adapter and the thumbnails adapter, kind 1 reads a layout state and
 * forwards its sort key and direction to the view model, and any other kind reads the folder's
 * file list. A file list updates the empty-folder view, the view model and both adapters, then
 * scrolls to the first file created at or after the fragment's last timestamp and clears it. emit
 * returns Unit.INSTANCE.
 */
package app.filelist;

import kotlin.Unit;
import kotlin.coroutines.Continuation;


import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrilix.sdk.model.fs.RfVirtualFile;

import java.util.List;
import java.util.Set;

import kotlinx.coroutines.flow.FlowCollector;

import app.browser.handlers.ViewMode;
import layout.LayoutState;
import java.util.Collection;
import java.util.HashSet;

/**
 * Collects flow values and updates the folder fragment.
 */
public final class FileListCollector implements FlowCollector
{
    public final FolderFragment fragment;
    /**
     * Fixed at construction; selects which branch of emit runs, so each instance handles one kind
     * of value.
     */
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
        switch (kind)
        {
        case 0:

            // Copied into a HashSet so duplicate names collapse; a value that is not a Collection
            // fails the cast with ClassCastException.
            Set<String> sharesNames = new HashSet<>((Collection<String>) value);
            app.filelist.FileBrowserAdapter folderAdapter = fragment.getFolderAdapter();
            folderAdapter.setSharesNames(sharesNames);
            // The names are always stored, but rows are redrawn only when the files are non-empty.
            if (!folderAdapter.getFiles().isEmpty())
            {
                folderAdapter.notifyDataSetChanged();
            }
            app.files.FileBrowserAdapter thumbnailsAdapter = fragment.getThumbnailsAdapter();
            thumbnailsAdapter.setSharesNames(sharesNames);
            if (!thumbnailsAdapter.getFiles().isEmpty())
            {
                thumbnailsAdapter.notifyDataSetChanged();
            }
            break;
        case 1:

            LayoutState data = (LayoutState) value;
            fragment.getFolderViewModel().setSortOrder(data.getSortKey(), data.getSortAscending());
            break;
        default:

            List<RfVirtualFile> files = (List<RfVirtualFile>) value;
            // A null list is skipped entirely, leaving views, adapters and the stored timestamp
            // unchanged.
            if (files != null)
            {
                if (files.isEmpty())
                {
                    // Visibility is set only when it differs from the target state.
                    if (fragment.getEmptyFolderConstraintLayout().getVisibility() != View.VISIBLE)
                    {
                        fragment.getEmptyFolderConstraintLayout().setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (fragment.getEmptyFolderConstraintLayout().getVisibility() != View.GONE)
                    {
                        fragment.getEmptyFolderConstraintLayout().setVisibility(View.GONE);
                    }
                }

                // The view model is told whether the loaded list was empty.
                fragment.getFolderViewModel().onLoadFinished(files.isEmpty());

                // When loading is off, the flag is set and both adapters take the files
                // unconditionally; otherwise they are updated only while the recycler view is not
                // computing layout, so a list arriving mid-layout is not applied to them.
                if (!fragment.isLoading())
                {
                    fragment.setLoading(true);
                    app.filelist.FileBrowserAdapter adapter = fragment.getFolderAdapter();
                    adapter.setFiles(files);
                    adapter.notifyDataSetChanged();

                    app.files.FileBrowserAdapter thumbnails = fragment.getThumbnailsAdapter();
                    thumbnails.setFiles(files);
                    thumbnails.notifyDataSetChanged();
                }
                else if (!fragment.getRecyclerView().isComputingLayout())
                {
                    app.filelist.FileBrowserAdapter adapter = fragment.getFolderAdapter();
                    adapter.setFiles(files);
                    adapter.notifyDataSetChanged();

                    app.files.FileBrowserAdapter thumbnails = fragment.getThumbnailsAdapter();
                    thumbnails.setFiles(files);
                    thumbnails.notifyDataSetChanged();
                }

                // Position of the first file created at or after the last timestamp
                int index = -1;
                // With no stored timestamp the index stays -1 and no scroll happens.
                if (fragment.getLastTimestamp() != null)
                {
                    long timestamp = fragment.getLastTimestamp().getTime();

                    int i = 0;
                    // Example: timestamp 1000 and creation times 400, 900, 1000, 1500 in list
                    // order give index 2; if every file is older, the index stays -1.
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
                    // Each view mode checks for its own layout manager type and places the found
                    // item 20 pixels from the list's start edge; other view modes do not scroll.
                    switch (fragment.getViewMode())
                    {
                    case LIST_VIEW:
                        RecyclerView.LayoutManager layoutManager = fragment.getRecyclerView().getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager)
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index, 20);
                        break;
                    case THUMBNAIL_VIEW:
                        RecyclerView.LayoutManager gridLayoutManager = fragment.getRecyclerView().getLayoutManager();
                        if (gridLayoutManager instanceof GridLayoutManager)
                            ((GridLayoutManager) gridLayoutManager).scrollToPositionWithOffset(index, 20);
                        break;
                    }
                    // The timestamp is cleared only after a match, so later lists keep searching
                    // until a file at or after it appears.
                    fragment.setLastTimestamp(null);
                }
            }
            break;
        }
        return Unit.INSTANCE;
    }
}
