/*
 * Caches the views of one list row: the row layout, name text, icon and an action view are looked
 * up once in the constructor for binding code to reuse. It also keeps the SharedFoldersViewModel
 * passed in as owner.
 */
package app.files.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.recyclerview.widget.RecyclerView;
import app.picker.SharedFoldersViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final SharedFoldersViewModel owner;
    public final View actionView;
    public final ImageView iconView;
    /**
     * Hides the inherited ViewHolder.itemView field. Both refer to the same view passed to the
     * constructor.
     */
    public final View itemView;
    public final ConstraintLayout itemLayout;
    public final TextView nameView;

    /**
     * Each lookup is null-checked, so a row layout missing any of the four ids throws here, when
     * the holder is built, instead of later during binding.
     */
    public ItemViewHolder(SharedFoldersViewModel publicLinkViewModel, View view) {
        super(view);
        this.owner = publicLinkViewModel;
        View findViewById = view.findViewById(2131296440);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.itemLayout = (ConstraintLayout) findViewById;
        View findViewById2 = view.findViewById(2131296557);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.nameView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(2131296562);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.iconView = (ImageView) findViewById3;
        View findViewById4 = view.findViewById(2131296919);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        this.actionView = findViewById4;
        this.itemView = view;
    }
}
