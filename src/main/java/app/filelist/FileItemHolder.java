/*
 * Wires each file-list row's clicks to the browser: a plain click forwards the row's file to the
 * browser actions as an open or options request, chosen by the clicked view's tag, while a long
 * click starts selection mode and later clicks toggle the file in the adapter's selection.
 * Subclasses supply the icon, layout and file that the handlers read, and both the selection state
 * and the action callbacks come from the adapter passed in at construction.
 */
package app.filelist;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrilix.sdk.model.fs.RfVirtualFile;

import app.browser.FileBrowserActions;

import app.browser.handlers.FileSelection;

/**
 * A ViewHolder for items in file recycler view.
 */
public abstract class FileItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Source of the selection object and the action callbacks used by both click handlers.
     */
    public final FileBrowserAdapter adapter;

    public FileItemHolder(FileBrowserAdapter adapter, View itemView)
    {
        super(itemView);
        this.adapter = adapter;
    }

    /**
     * Must be implemented by members-classes.
     * 
     * @return an icon view.
     */
    public abstract ImageView getIconView();

    /**
     * Must be implemented by members-classes.
     * 
     * @return item's layout for click listener.
     */
    public abstract ConstraintLayout getLayout();

    /**
     * Must be implemented by members-classes.
     * 
     * @return the associated file of clicked item.
     */
    public abstract RfVirtualFile getFile();

    @Override
    public void onClick(View v)
    {
        FileSelection selection = adapter.getSelection();
        FileBrowserActions actions = this.adapter.getFileBrowserActions();
        assert selection != null;

        // While selection mode is on, a click toggles the file's membership instead of opening it.
        if (selection.isActive)
        {
            // Only files in state 0 can be selected
            if (getFile().getState() != 0) return;

            // toggle returns the file's new membership, which sets the row's activated state and
            // picks which icon is shown.
            boolean isActive = selection.toggle(getFile());

            itemView.setActivated(isActive);

            if (isActive)
            {
                getIconView().setVisibility(View.VISIBLE);
                // selected icon
                getIconView().setImageResource(2131230942);
                // A selected row drops the layout's click listener, and a deselected row gets this
                // holder back as its listener.
                getLayout().setOnClickListener(null);
            }
            else
            {
                getIconView().setVisibility(View.VISIBLE);
                // not selected icon
                getIconView().setImageResource(2131230943);
                getLayout().setOnClickListener(this);
            }

            actions.onShowActions();

            assert selection != null;
            // The reported count adds selected files and selected folders, so 2 files and 1 folder
            // report 3.
            actions.onUpdatedNumberOfSelectedItems(selection.selectedFiles.size() + selection.selectedFolders.size());
        }
        else
        {
            // Outside selection mode the view's tag picks the action: Integer 0 opens the file,
            // Integer 1 opens its options, and any other tag does nothing.
            if (v.getTag() instanceof Integer && 0 == ((Integer) v.getTag()))
            {
                actions.onItemClicked(getFile());
            }
            else if (v.getTag() instanceof Integer && 1 == ((Integer) v.getTag()))
            {
                actions.onItemOptionsClicked(getFile());
            }
        }
    }

    @Override
    public final boolean onLongClick(View v)
    {
        // Returning true consumes the long click even for files that cannot be selected, so no
        // ordinary click follows it.
        if (getFile().getState() != 0) return true;

        FileSelection selection = adapter.getSelection();
        assert selection != null;

        // With selection already on, a long click acts like a plain click and toggles the file.
        if (selection.isActive)
        {
            onClick(v);
        }
        else
        {
            selection.isActive = true;
            selection.toggle(getFile());

            itemView.setActivated(true);
            // The whole list is rebound, not just this row, once selection mode turns on.
            adapter.notifyDataSetChanged();
            adapter.getFileBrowserActions().onEnterSelectionMode(true);
            adapter.getFileBrowserActions().onShowActions();
        }
        return true;
    }
}
