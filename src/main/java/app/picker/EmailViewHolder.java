/*
 * Holds one e-mail row's views, looked up once per inflated row so binding can reuse them.
 */
package app.picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilix.clouddrive.R;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class EmailViewHolder extends RecyclerView.ViewHolder {
    public final TextView emailText;
    public final ImageView removeView;

    public EmailViewHolder(View view) {
        super(view);
        // If the layout lacks either id, the not-null check throws here, when the holder is
        // created.
        View findViewById = view.findViewById(R.id.edit_line_text);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.emailText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.remove);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.removeView = (ImageView) findViewById2;
    }
}
