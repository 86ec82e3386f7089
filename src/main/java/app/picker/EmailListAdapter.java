package app.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilix.clouddrive.R;

import java.util.ArrayList;

import app.camera.compose.ActionFunction;
import s2.H_2;
import s2.k0_2;

/**
 * Shows a list of email addresses. The list passed in is kept as is, and remove clicks change it
 * directly, so the caller sees every removal.
 */
public final class EmailListAdapter extends H_2 {
    public final ArrayList emails;

    /**
     * Forwards to the typed overload. The cast assumes every holder is an EmailViewHolder.
     */
    @Override
    public void onBindViewHolder(k0_2 holder, int i) {
        onBindViewHolder((EmailViewHolder) holder, i);
    }

    public EmailListAdapter(ArrayList arrayList, ActionFunction actionFunction) {
        W6.k_2.e("emails", arrayList);
        this.emails = arrayList;
    }

    @Override
    public final int a() {
        return this.emails.size();
    }

    @Override
    public final k0_2 e(ViewGroup viewGroup, int i) {
        W6.k_2.e("parent", viewGroup);
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_emails_list, viewGroup, false);
        W6.k_2.b(inflate);
        return new EmailViewHolder(inflate);
    }

    public void onBindViewHolder(EmailViewHolder emailViewHolder, int i) {
        W6.k_2.e("holder", emailViewHolder);
        String str = (String) this.emails.get(i);
        emailViewHolder.emailText.setText(str);
        // Every bind creates a new remove listener that carries the row's current position.
        EmailRemoveClickListener emailRemoveClickListener = new EmailRemoveClickListener(this, i);
        emailViewHolder.removeView.setOnClickListener(emailRemoveClickListener);
    }
}
