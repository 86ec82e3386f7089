package app.browser.handlers;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.provider.DatabaseHelpers;

import app.inject.InjectionLambda;
import s2.k0_2;

/**
 * Shared row holder: it finds the common views, tags every bound row as a search result and emits
 * a suggestion event for the bound file on click.
 */
public abstract class BaseFileViewHolder extends k0_2 implements View.OnClickListener, b9.a_2 {
    /**
     * onClick casts this to I6.f_2 and takes the FlowManager from getValue.
     */
    public final Object event = C.e_2.S(I6.g_2.SYNCHRONIZED, new InjectionLambda(10, this));
    public final ConstraintLayout itemLayout;
    public final View divider;
    public final TextView nameText;
    public final TextView parentPathText;
    public RfVirtualFile file;

    public BaseFileViewHolder(View view) {
        super(view);
        W6.k_2.e("view", view);
        View itemLayout = view.findViewById(2131296440);
        W6.k_2.d("findViewById(...)", itemLayout);
        this.itemLayout = (ConstraintLayout) itemLayout;
        View divider = view.findViewById(2131296919);
        W6.k_2.d("findViewById(...)", divider);
        this.divider = divider;
        View nameText = view.findViewById(2131296557);
        W6.k_2.d("findViewById(...)", nameText);
        this.nameText = (TextView) nameText;
        View parentPathText = view.findViewById(2131296558);
        W6.k_2.d("findViewById(...)", parentPathText);
        this.parentPathText = (TextView) parentPathText;
        // Placeholder so file is non-null before the first bind. A click before bind would emit
        // this placeholder.
        file = new RfVirtualFile(0L, 0L, 0L, 0L, null, null, null, 0L, 0L, 0L, null, 0, 0L, 0L, null, 0, false, null,
                false, false, false, false, null, null, null, false, false, null, 0, 536870911, null);
    }

    @Override
    public final a9.a_2 getKoin() {
        a9.a_2 koin = c9.a_2.b;
        if (koin == null) {
            // Koin lookups from this holder throw until the Koin application has been started.
            throw new IllegalStateException("KoinApplication has not been started");
        }
        return koin;
    }

    @Override
    public void onClick(View view) {
        W6.k_2.e("v", view);
        Object tag = view.getTag();
        // tag 2 marks a search result row
        if (tag instanceof Integer && 2 == ((Number) tag).intValue()) {
            ((FlowManager) ((I6.f_2) event).getValue()).emitEvent(new FlowEvents.SearchSuggestionEvent(file));
        }
    }

    public void bind(RfVirtualFile rfVirtualFile, int position) {
        W6.k_2.e("rfVirtualFile", rfVirtualFile);
        file = rfVirtualFile;
        // bind always sets tag 2, so every row bound here emits a suggestion event when clicked.
        Integer searchTag = 2;
        View itemView = Q;
        itemView.setTag(searchTag);
        itemView.setOnClickListener(this);
        String publicName = file.getPublicName();
        nameText.setText(publicName);
        // The parent path comes from the internal name, not the public name shown above it.
        String parentPath = DatabaseHelpers.INSTANCE.getParentDirectory(file.getInternalName());
        parentPathText.setText(parentPath);
    }
}
