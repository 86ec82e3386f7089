/*
 * RecyclerView adapter for the strip of square thumbnails in the slide preview. Each row inflates
 * a thumbnail layout and loads the file's content URI through Glide into an image view while a
 * progress bar shows. It then draws a selected or plain frame by comparing the file's internal
 * name with selectedFileName. items and selectedFileName are public and set from outside, so after
 * changing them the caller must notify the adapter for rows to redraw.
 */
package app.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.loading.ThumbnailLoadListener;

import com.fenrilix.clouddrive.R;
import com.fenrilix.clouddrive.ui.folders.preview.slide.PreviewSlideActivity;
import com.fenrilix.sdk.model.fs.RfVirtualFile;
import com.fenrilix.sdk.provider.CloudDriveContract;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailAdapter extends RecyclerView.Adapter {
    public final PreviewSlideActivity activity;
    public final Context context;
    /**
     * Elements are cast to RfVirtualFile when bound, so the list must hold only those.
     */
    public List items;
    public String selectedFileName;
    /**
     * Both sizes come from the one constructor argument, so thumbnails are square.
     */
    public final int thumbnailHeight;
    public final int thumbnailWidth;

    public ThumbnailAdapter(Context context, int size, PreviewSlideActivity previewSlideActivity) {
        this.context = context;
        this.thumbnailWidth = size;
        this.thumbnailHeight = size;
        this.activity = previewSlideActivity;
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        return (list == null ? 0 : list.size());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.thumbnail_preview, viewGroup, false);
        return new FileViewHolder(this, inflate, this.thumbnailHeight, this.thumbnailWidth);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FileViewHolder fileViewHolder = (FileViewHolder) viewHolder;
        List list = this.items;
        RfVirtualFile rfVirtualFile = null;
        if (list != null) {
            try {
                rfVirtualFile = (RfVirtualFile) list.get(position);
            } catch (IndexOutOfBoundsException ignored) {
            }
        }
        // A null list or a position past its end leaves the holder untouched, still showing
        // whatever it last displayed.
        if (rfVirtualFile == null) {
            return;
        }
        ImageView imageView = fileViewHolder.thumbnail;
        // 8 is View.GONE and 0 is View.VISIBLE: the old image hides and the spinner shows before
        // the new request starts.
        imageView.setVisibility(8);
        ProgressBar progressBar = fileViewHolder.progressBar;
        progressBar.setVisibility(0);
        Uri build = CloudDriveContract.VirtualFiles.INSTANCE.getCONTENT_URI_STABLE().buildUpon().appendPath(rfVirtualFile.getShareId()).appendPath(rfVirtualFile.getParentId()).appendPath(rfVirtualFile.getInternalName()).appendPath(rfVirtualFile.getPublicName()).build();
        RequestBuilder<Drawable> request = Glide.with(this.context).load(build);
        // The last write time keys the cached thumbnail, so changed files load again
        request = request.signature(new ObjectKey(Long.toString(rfVirtualFile.getLastWriteTime())));
        // Height is passed first although Glide takes width first, but both equal the same size,
        // so the order has no effect.
        request = request.override(this.thumbnailHeight, this.thumbnailWidth);
        request = request.centerCrop();
        request = request.listener(new ThumbnailLoadListener(imageView, progressBar));
        request.into(imageView);
        // With a null or empty selectedFileName every row gets the plain stroke frame. Otherwise
        // only the row whose internal name equals it gets the selected frame.
        if (TextUtils.isEmpty(this.selectedFileName) || !Intrinsics.areEqual(this.selectedFileName, rfVirtualFile.getInternalName())) {
            fileViewHolder.overlay.setBackgroundResource(R.drawable.image_stroke);
        } else {
            fileViewHolder.overlay.setBackgroundResource(R.drawable.image_selected);
        }
    }
}
