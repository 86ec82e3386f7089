/*
 * Holds the views of one share row, looked up once in the constructor so that SharesAdapter can
 * fill them on each bind without searching the view tree again. rootView is the same view as
 * itemView.
 */
package app.files.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ShareViewHolder extends RecyclerView.ViewHolder {
    public final SharesAdapter adapter;
    public final ConstraintLayout container;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView companyView;
    /**
     * Kept invisible by SharesAdapter, which also tags it with the row's RfVirtualFile.
     */
    public final ImageView badgeView;
    /**
     * progressBar, percentView and sizeView together show the downloaded share size and
     * percentage.
     */
    public final ProgressBar progressBar;
    public final TextView percentView;
    public final TextView sizeView;
    public final View divider;
    public final View rootView;

    public ShareViewHolder(SharesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        container = (ConstraintLayout) view.findViewById(2131296440);
        iconView = (ImageView) view.findViewById(2131296935);
        nameView = (TextView) view.findViewById(2131296932);
        // Shown only when Settings reports more than one company.
        companyView = (TextView) view.findViewById(2131296931);
        badgeView = (ImageView) view.findViewById(2131296797);
        progressBar = (ProgressBar) view.findViewById(2131296508);
        percentView = (TextView) view.findViewById(2131296820);
        sizeView = (TextView) view.findViewById(2131296507);
        divider = view.findViewById(2131296919);
        rootView = view;
    }
}
