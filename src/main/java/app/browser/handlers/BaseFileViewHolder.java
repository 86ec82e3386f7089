/*
 * Binds one file record to a list row and turns a click on that row into an event on the app's
 * flow bus. bind stores the file, tags the row, and fills the name and parent-directory texts.
 * onClick later reads that tag and the stored file, then emits a SearchSuggestionEvent through the
 * FlowManager, which is fetched from the global Koin container on the first click. Subclasses
 * override bind to add an icon and call back into this one.
 */
package app.browser.handlers;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.provider.DatabaseHelpers;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseFileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, org.koin.core.component.KoinComponent {
    /**
     * A Lazy of the FlowManager; onClick takes it from getValue.
     */
    public final Object event = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.SYNCHRONIZED, () -> getKoin().get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(FlowManager.class), null, null));
    public final ConstraintLayout itemLayout;
    public final View divider;
    public final TextView nameText;
    public final TextView parentPathText;
    public RfVirtualFile file;

    public BaseFileViewHolder(View view) {
        super(view);
        View itemLayout = view.findViewById(2131296440);
        this.itemLayout = (ConstraintLayout) itemLayout;
        View divider = view.findViewById(2131296919);
        this.divider = divider;
        View nameText = view.findViewById(2131296557);
        this.nameText = (TextView) nameText;
        View parentPathText = view.findViewById(2131296558);
        this.parentPathText = (TextView) parentPathText;
        // file is never null. Before the first bind it holds an RfVirtualFile built from zero,
        // false and null arguments, so a click on an unbound row still has a value to send.
        file = new RfVirtualFile(0L, 0L, 0L, 0L, null, null, null, 0L, 0L, 0L, null, 0, 0L, 0L, null, 0, false, null,
                false, false, false, false, null, null, null, false, false, null, 0);
    }

    @Override
    public final org.koin.core.Koin getKoin() {
        // getOrNull lets this throw a clear IllegalStateException when the container has not been
        // started, instead of failing inside Koin. The lazy event field calls this on its first
        // use, so the first click must come after Koin starts.
        org.koin.core.Koin koin = org.koin.core.context.GlobalContext.INSTANCE.getOrNull();
        if (koin == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }
        return koin;
    }

    @Override
    public void onClick(View view) {
        // bind sets Integer 2 on every row it binds, so each click on a bound row emits. A view
        // with no tag, or with another value, is ignored.
        Object tag = view.getTag();
        // tag 2 marks a search result row
        if (tag instanceof Integer && 2 == ((Number) tag).intValue()) {
            ((FlowManager) ((kotlin.Lazy) event).getValue()).emitEvent(new FlowEvents.SearchSuggestionEvent(file));
        }
    }

    public void bind(RfVirtualFile rfVirtualFile, int position) {
        file = rfVirtualFile;
        Integer searchTag = 2;
        View itemView = this.itemView;
        itemView.setTag(searchTag);
        itemView.setOnClickListener(this);
        String publicName = file.getPublicName();
        nameText.setText(publicName);
        // The parent path is derived from the internal name, not from the public name shown above
        // it.
        String parentPath = DatabaseHelpers.INSTANCE.getParentDirectory(file.getInternalName());
        parentPathText.setText(parentPath);
    }
}
