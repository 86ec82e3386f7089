/*
 * Binds a list of Share records to share_item rows in a RecyclerView. Each bind turns a share into
 * an RfVirtualFile, which becomes the tag of both the row and its action area. The holder is then
 * registered under that file's internal name, so a row can be found by name. Progress values
 * stored in progressByName fill the progress bar of rows whose status is 0. Two click listeners
 * are created once and reused across all rows.
 */
package app.share.ui;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrilix.clouddrive.R;

import java.util.Collections;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.fenrilix.sdk.Settings;
import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.model.fs.Share;
import com.fenrilix.sdk.model.fs.ShareAcl;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;


public final class ShareListAdapter extends RecyclerView.Adapter<ShareViewHolder> {
    public final Context context;
    public final ShareActionsListener listener;
    /**
     * Starts as an empty list and is read on every bind and count. It is raw-typed, and
     * onBindViewHolder casts each element to Share.
     */
    public List shares;
    /**
     * Maps an internal name to the holder currently showing it. onBindViewHolder moves a recycled
     * holder's entry to its new name.
     */
    public final HashMap<String, ShareViewHolder> holdersByInternalName = new HashMap<>();
    /**
     * Download progress keyed by internal name. It is read only for rows whose share status is 0,
     * and a missing entry shows as 0.
     */
    public final HashMap<String, Integer> progressByName = new HashMap<>();
    /**
     * Both listeners are shared by all rows and differ only in the second constructor argument.
     */
    public final ShareItemClickListener onItemClick = new ShareItemClickListener(this, 0);
    public final ShareItemClickListener onActionClick = new ShareItemClickListener(this, 1);

    @Override
    public void onBindViewHolder(ShareViewHolder holder, int position) {
        // The share is read from this adapter's list, while the later lookups go through
        // holder.owner. Both refer to the same adapter as long as holders come from
        // onCreateViewHolder.
        Share share = (Share) shares.get(position);
        ShareListAdapter owner = holder.owner;
        boolean empty = owner.shares.isEmpty();
        Context context = owner.context;
        // Pick the item's background by its place in the list.
        if (!empty) {
            int size = owner.shares.size();
            View divider = holder.divider;
            View itemContainer = holder.itemContainer;
            // A lone row gets its own background and no divider. Otherwise the first, middle and
            // last rows each get a different background, and only the last hides its divider. With
            // four shares, positions 0, 1, 2 and 3 take the first, middle, middle and last
            // backgrounds.
            if (size == 1) {
                itemContainer.setBackground(ContextCompat.getDrawable(context, 2131231069));
                divider.setVisibility(View.GONE);
            } else if (position == 0) {
                itemContainer.setBackground(ContextCompat.getDrawable(context, 2131231067));
                divider.setVisibility(View.VISIBLE);
            } else if (position > 0 && position < owner.shares.size() - 1) {
                itemContainer.setBackground(ContextCompat.getDrawable(context, 2131100481));
                divider.setVisibility(View.VISIBLE);
            } else if (position == owner.shares.size() - 1) {
                itemContainer.setBackground(ContextCompat.getDrawable(context, 2131231054));
                divider.setVisibility(View.GONE);
            }
        }
        String shareId = share.getShareId();
        String shareName = share.getShareName();
        String virtualShareId = share.getShareId();
        String parentShareId = share.getParentShareId();
        boolean sync = share.getSync();
        String subShareInternalName = share.getSubShareInternalName();
        ShareAcl shareAcl = share.getShareAcl();
        // Any ACL type above 0 counts as having an ACL.
        boolean hasAcl = shareAcl.getAclType() > 0;
        String companyName = share.getCompanyName();
        // The row's file model is rebuilt from the share on each bind. The share id fills two
        // slots, and many other fields are zero, null or false.
        RfVirtualFile file = new RfVirtualFile(0L, 0L, 0L, 0L, virtualShareId, null, shareId, 0L, 0L, 0L, parentShareId, 0,
                0L, 0L, shareName, 16, false, null, false, false, false, false, subShareInternalName, null, null, hasAcl,
                sync, companyName, RfVirtualFile.STATE__SYNC);
        View itemView = holder.itemView;
        RfVirtualFile tag = (RfVirtualFile) itemView.getTag();
        HashMap<String, ShareViewHolder> holders = owner.holdersByInternalName;
        // A recycled view may still be registered under the share it showed before.
        if (tag != null && !Objects.equals(file.getInternalName(), tag.getInternalName())
                && holders.get(tag.getInternalName()) == holder) {
            holders.remove(tag.getInternalName());
        }
        // The holder is registered after any stale entry is removed. The map therefore ends with
        // this holder under the new name, even when the name is unchanged.
        holders.put(file.getInternalName(), holder);
        int status = share.getStatus();
        View contentLayout = holder.contentLayout;
        View statusLayout = holder.statusLayout;
        View actionLayout = holder.actionLayout;
        ImageView shareIcon = holder.shareIcon;
        // Any non-zero status makes the row fully opaque and clickable. Its action area and icon
        // are shown and the status area is hidden.
        if (status != 0) {
            statusLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            shareIcon.setVisibility(View.VISIBLE);
            contentLayout.setAlpha(1.0F);
            itemView.setOnClickListener(owner.onItemClick);
            itemView.setEnabled(true);
        } else {
            // Status 0: the item is disabled and shows its stored download progress.
            statusLayout.setVisibility(View.VISIBLE);
            Integer progress = owner.progressByName.get(file.getInternalName());
            int progressValue = progress != null ? progress.intValue() : 0;
            holder.downloadProgress.setProgress(progressValue);
            actionLayout.setVisibility(View.INVISIBLE);
            shareIcon.setVisibility(View.GONE);
            contentLayout.setAlpha(0.5F);
            itemView.setOnClickListener(null);
            itemView.setEnabled(false);
        }
        // The row tag and the action area tag both point at the same file object built above.
        holder.nameText.setText(file.getPublicName());
        itemView.setTag(file);
        actionLayout.setOnClickListener(owner.onActionClick);
        actionLayout.setTag(file);
        // Share type 1 gets one icon with a tint applied. Every other type gets a different icon
        // with no tint call.
        if (share.getShareType() == 1) {
            shareIcon.setImageResource(2131230950);
            DrawableCompat.setTint(shareIcon.getDrawable(), ContextCompat.getColor(context, 2131099696));
        } else {
            shareIcon.setImageResource(2131230927);
        }
        String downloadedShareSize = share.getDownloadedShareSize();
        // A missing size shows as "0 B" and a missing percentage as 0, so the formatted labels
        // never receive null.
        String totalSize = "0 B";
        if (downloadedShareSize == null) {
            downloadedShareSize = "0 B";
        }
        String totalShareSize = share.getTotalShareSize();
        if (totalShareSize != null) {
            totalSize = totalShareSize;
        }
        Integer downloadedPercentage = share.getDownloadedPercentage();
        int percentage;
        if (downloadedPercentage != null) {
            percentage = downloadedPercentage;
        } else {
            percentage = 0;
        }
        // Both labels come from format strings. The size label takes the downloaded and total
        // sizes, and the progress label takes the percentage as an Integer.
        String sizeLabel = context.getString(2131886533, downloadedShareSize, totalSize);
        holder.sizeText.setText(sizeLabel);
        Drawable drawable = ContextCompat.getDrawable(context, 2131231073);
        ProgressBar sizeProgress = holder.sizeProgress;
        // The progress drawable is fetched and set again on every bind, before the percentage is
        // applied.
        sizeProgress.setProgressDrawable(drawable);
        String progressLabel = context.getString(2131886532, Integer.valueOf(percentage));
        holder.progressText.setText(progressLabel);
        sizeProgress.setProgress(percentage);
        // The company line shows only when the global settings report more than one company; with
        // one or zero companies it is hidden.
        int numberOfCompanies = Settings.Companion.getInstance().getNumberOfCompanies();
        TextView companyText = holder.companyText;
        if (numberOfCompanies > 1) {
            companyText.setText(file.getCompany());
            companyText.setVisibility(View.VISIBLE);
        } else {
            companyText.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getItemCount() {
        return shares.size();
    }

    @Override
    public final ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item, parent, false);
        return new ShareViewHolder(this, inflate);
    }

    public ShareListAdapter(Context context, ShareActionsListener listener) {
        this.context = context;
        this.listener = listener;
        // The list starts empty until shares is replaced, so getItemCount is 0 at first.
        this.shares = Collections.emptyList();
    }
}
