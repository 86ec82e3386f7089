/*
 * Shows a list of e-mail strings in a RecyclerView, one inflated row per entry, each with a remove
 * button. The adapter works on the caller's own list. A remove click deletes from it directly, so
 * the caller sees the change without a callback.
 */
package app.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilix.clouddrive.R;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.compose.ActionFunction;
import kotlin.jvm.internal.Intrinsics;

public final class EmailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList emails;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // This bridge to the typed overload only works because onCreateViewHolder always returns
        // an EmailViewHolder.
        onBindViewHolder((EmailViewHolder) holder, i);
    }

    /**
     * The action function argument is accepted but not stored.
     */
    public EmailListAdapter(ArrayList arrayList, ActionFunction actionFunction) {
        Intrinsics.checkNotNullParameter(arrayList, "emails");
        this.emails = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.emails.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_emails_list, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new EmailViewHolder(inflate);
    }

    public void onBindViewHolder(EmailViewHolder emailViewHolder, int i) {
        Intrinsics.checkNotNullParameter(emailViewHolder, "holder");
        String str = (String) this.emails.get(i);
        emailViewHolder.emailText.setText(str);
        // The listener captures the row's index at bind time. That index stays correct only
        // because every removal triggers a full rebind.
        EmailRemoveClickListener emailRemoveClickListener = new EmailRemoveClickListener(this, i);
        emailViewHolder.removeView.setOnClickListener(emailRemoveClickListener);
    }
}
