/*
 * Click handler for a row's remove button that deletes the captured index from the adapter's list
 * and refreshes the whole list.
 */
package app.picker;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class EmailRemoveClickListener implements View.OnClickListener {
    public final EmailListAdapter adapter;
    public final int position;

    public EmailRemoveClickListener(EmailListAdapter emailListAdapter, int i) {
        this.adapter = emailListAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        EmailListAdapter emailListAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(emailListAdapter, "this$0");
        // The position is a primitive int, so this calls the remove-by-index overload rather than
        // remove-by-object.
        emailListAdapter.emails.remove(this.position);
        // A full refresh rebinds every row, so the rows after the removed one get listeners with
        // their shifted indices.
        emailListAdapter.notifyDataSetChanged();
    }
}
