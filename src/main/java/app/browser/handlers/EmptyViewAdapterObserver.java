/*
 * Keeps an EmptyRecyclerView's empty-state display in step with its adapter by asking the view to
 * re-check after each full change, insertion or removal.
 */
package app.browser.handlers;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrilix.clouddrive.ui.folders.EmptyRecyclerView;

/**
 * Moves and in-place range changes are not overridden, since they leave the item count, and so
 * emptiness, unchanged.
 */
public final class EmptyViewAdapterObserver extends RecyclerView.AdapterDataObserver {
    public final EmptyRecyclerView recyclerView;

    public EmptyViewAdapterObserver(EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        recyclerView.updateEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        recyclerView.updateEmptyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        recyclerView.updateEmptyState();
    }
}
