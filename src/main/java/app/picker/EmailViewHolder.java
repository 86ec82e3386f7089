package app.picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilix.clouddrive.R;

import s2.k0_2;

/**
 * Row holder for one email. Both views are looked up once here, so binding does not search the
 * layout again.
 */
public final class EmailViewHolder extends k0_2 {
    public final TextView emailText;
    public final ImageView removeView;

    public EmailViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.edit_line_text);
        W6.k_2.d("findViewById(...)", findViewById);
        this.emailText = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.remove);
        W6.k_2.d("findViewById(...)", findViewById2);
        this.removeView = (ImageView) findViewById2;
    }
}
