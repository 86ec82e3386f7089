/*
 * Holds the views of one share_item row, each looked up once by id in the constructor so that
 * binding can reach them directly. It also keeps the adapter that created it, and onBindViewHolder
 * reads that adapter's list, context, maps and listeners through it.
 */
package app.share.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrilix.clouddrive.R;

public final class ShareViewHolder extends RecyclerView.ViewHolder {
    public final ConstraintLayout itemContainer;
    public final ConstraintLayout statusLayout;
    public final ProgressBar downloadProgress;
    public final ImageView shareIcon;
    public final ConstraintLayout contentLayout;
    public final TextView nameText;
    public final TextView companyText;
    public final ConstraintLayout actionLayout;

    public final ProgressBar sizeProgress;
    public final TextView progressText;
    public final TextView sizeText;
    public final View divider;

    /**
     * Set to the creating adapter; the adapter's bind uses it in place of its own fields.
     */
    public final ShareListAdapter owner;
    public ShareViewHolder(ShareListAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        // Each lookup is cast to the type its field declares. A view of another type under one of
        // these ids makes construction throw ClassCastException.
        View findViewById = itemView.findViewById(R.id.item_container);
        this.itemContainer = (ConstraintLayout) findViewById;
        View findViewById2 = itemView.findViewById(R.id.status_layout);
        this.statusLayout = (ConstraintLayout) findViewById2;
        View findViewById3 = itemView.findViewById(R.id.download_progress);
        this.downloadProgress = (ProgressBar) findViewById3;
        View findViewById4 = itemView.findViewById(R.id.share_icon);
        this.shareIcon = (ImageView) findViewById4;
        View findViewById5 = itemView.findViewById(R.id.content_layout);
        this.contentLayout = (ConstraintLayout) findViewById5;
        View findViewById6 = itemView.findViewById(R.id.tv_share_name);
        this.nameText = (TextView) findViewById6;
        View findViewById7 = itemView.findViewById(R.id.tv_company);
        this.companyText = (TextView) findViewById7;
        View findViewById8 = itemView.findViewById(R.id.action_layout);
        this.actionLayout = (ConstraintLayout) findViewById8;
        View findViewById9 = itemView.findViewById(R.id.progress_size_bar);
        this.sizeProgress = (ProgressBar) findViewById9;
        View findViewById10 = itemView.findViewById(R.id.progress_size_progress_text);
        this.progressText = (TextView) findViewById10;
        View findViewById11 = itemView.findViewById(R.id.progress_size_text);
        this.sizeText = (TextView) findViewById11;
        View findViewById12 = itemView.findViewById(R.id.divider);
        // The divider is kept as a plain View because only its visibility is changed.
        this.divider = findViewById12;
    }
}
