/*
 * Shows shares as RecyclerView rows. Each bind styles the row by its place in the list and wraps
 * the Share in an RfVirtualFile, which becomes the tag of the row and of its badge. It then fills
 * in the name, icon, download sizes, percentage and company, and attaches a ClickHandler that rows
 * without access lose again. Every position has its own view type, while onCreateViewHolder
 * inflates one layout for all of them.
 */
package app.files.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.model.fs.Share;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import app.share.options.ClickHandler;

public final class SharesAdapter extends RecyclerView.Adapter {
    public final Context context;
    public FolderListFragment listener;
    /**
     * Starts empty, so nothing is shown until a list is assigned; binding reads it by position.
     */
    public List shares = kotlin.collections.CollectionsKt.emptyList();

    public SharesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ShareViewHolder) holder, position);
    }

    public void onBindViewHolder(ShareViewHolder holder, final int position) {
        Share share = (Share) this.shares.get(position);
        // The size tests below mirror those in SearchResultsAdapter: with two shares, position 0
        // gets the top background and position 1 the bottom one.
        if (!holder.adapter.shares.isEmpty()) {
            if (holder.adapter.shares.size() == 1) {
                holder.container.setBackground(androidx.core.content.ContextCompat.getDrawable(holder.adapter.context, 2131231069));
                holder.divider.setVisibility(8);
            } else if (position == 0) {
                holder.container.setBackground(androidx.core.content.ContextCompat.getDrawable(holder.adapter.context, 2131231067));
                holder.divider.setVisibility(0);
            } else if (position > 0 && position < holder.adapter.shares.size() - 1) {
                holder.container.setBackground(androidx.core.content.ContextCompat.getDrawable(holder.adapter.context, 2131100481));
                holder.divider.setVisibility(0);
            } else if (position == holder.adapter.shares.size() - 1) {
                holder.container.setBackground(androidx.core.content.ContextCompat.getDrawable(holder.adapter.context, 2131231054));
                holder.divider.setVisibility(8);
            }
        }
        final ClickHandler action = new ClickHandler(share, 4, holder.adapter);
        // Set again on every bind, which restores the listener on a holder whose earlier share
        // lacked access.
        holder.rootView.setOnClickListener(action);

        // Attribute value 16 matches the value SearchResultsAdapter maps to view type 0. The
        // access flag is aclType > 0, the same test used below to enable the row.
        RfVirtualFile entry = new RfVirtualFile(
            0L, 0L, 0L, 0L,
            share.getShareId(),
            null,
            share.getShareId(),
            0L, 0L, 0L,
            share.getParentShareId(),
            0, 0L, 0L,
            share.getShareName(),
            16,
            false,
            null,
            false,
            false,
            false,
            false,
            share.getSubShareInternalName(),
            null,
            null,
            share.getShareAcl().getAclType() > 0,
            share.getSync(),
            share.getCompanyName(),
            0
        );
        holder.nameView.setText(entry.getPublicName());
        holder.badgeView.setVisibility(4);
        holder.itemView.setTag(entry);
        // Share type 1 gets a different icon tinted with a color resource; any other type gets the
        // default icon.
        if (share.getShareType() == 1) {
            holder.iconView.setImageResource(2131230950);
            androidx.core.graphics.drawable.DrawableCompat.setTint(holder.iconView.getDrawable(), androidx.core.content.ContextCompat.getColor(holder.adapter.context, 2131099696));
        } else {
            holder.iconView.setImageResource(2131230927);
        }
        // Missing sizes show as "0 B" and a missing percentage as 0, so the text and the progress
        // bar always get a value.
        String downloadedShareSize = share.getDownloadedShareSize();
        if (downloadedShareSize == null) {
            downloadedShareSize = "0 B";
        }
        String totalSize = share.getTotalShareSize();
        if (totalSize == null) {
            totalSize = "0 B";
        }
        Integer downloadedPercentage = share.getDownloadedPercentage();
        int percentage = downloadedPercentage != null ? downloadedPercentage : 0;

        String sizeText = holder.adapter.context.getString(2131886533, new Object[] {downloadedShareSize, totalSize});
        holder.sizeView.setText(sizeText);

        Drawable progressDrawable = androidx.core.content.ContextCompat.getDrawable(holder.adapter.context, 2131231073);

        ProgressBar progressBar = holder.progressBar;
        progressBar.setProgressDrawable(progressDrawable);

        // The same percentage drives both the text and the progress bar, so they stay in step.
        String percentText = holder.adapter.context.getString(2131886532, new Object[] {percentage});
        holder.percentView.setText(percentText);
        progressBar.setProgress(percentage);

        Settings settings = Settings.Companion.getInstance();
        int numCompanies = settings.getNumberOfCompanies();

        TextView companyView = holder.companyView;
        // With one company or none, the view is set to GONE and takes no space in the row.
        if (numCompanies > 1) {
            companyView.setText(entry.getCompany());
            companyView.setVisibility(0);
        } else {
            companyView.setVisibility(8);
        }

        holder.badgeView.setTag(entry);

        ConstraintLayout container = holder.container;
        // Holders are recycled, so the enabled branch must restore enabled state and full alpha.
        // Without access, the row is dimmed to 60% and holder.itemView loses its click listener.
        if (share.getShareAcl().getAclType() > 0) {
            container.setEnabled(true);
            container.setAlpha(1.0f);
        } else {
            container.setEnabled(false);
            container.setAlpha(0.6f);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public final int getItemCount() {
        return this.shares.size();
    }

    /**
     * Returns the position, so an id does not follow its share when the list order changes.
     */
    @Override
    public final long getItemId(int index) {
        return index;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public final int getItemViewType(int index) {
        return index;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same share layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493036, parent, false);
        return new ShareViewHolder(this, view);
    }
}
