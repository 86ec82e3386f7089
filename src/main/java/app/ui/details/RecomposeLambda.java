/*
 * Re-runs one of two composable calls when invoked with a composer, chosen by kind: 0 calls
 * FileDetailsComposables.DetailsList for a FileDetailsData owner, and any other kind calls Content
 * on a CameraActivity owner. Both pass changedFlags with bit 0 set through q_2.M.
 */
package app.ui.details;

import I6.x_2;

import V6.n_2;

import W6.k_2;

import app.ui.components.FileDetailsComposables;

import com.fenrilix.clouddrive.ui.upload.CameraActivity;

import r0.p_2;
import r0.q_2;

public final class RecomposeLambda implements n_2 {
    public final int changedFlags;
    public final int kind;
    /**
     * Its type must match kind, FileDetailsData for 0 and CameraActivity otherwise, or the cast in
     * invoke throws ClassCastException.
     */
    public final Object owner;

    public RecomposeLambda(int changedFlags, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        x_2 unit = x_2.a;
        int kind = this.kind;
        int changed = this.changedFlags;
        Object owner = this.owner;
        p_2 composer = (p_2) obj;
        Integer changedArgument = (Integer) obj2;

        if (kind != 0) {
            changedArgument.getClass();
            CameraActivity activity = (CameraActivity) owner;
            k_2.e("$tmp1_rcvr", activity);
            activity.Content(q_2.M(changed | 1), composer);
            return unit;
        }

        changedArgument.intValue();
        FileDetailsData fileDetails = (FileDetailsData) owner;
        k_2.e("$fileDetails", fileDetails);
        FileDetailsComposables.DetailsList(fileDetails, composer, q_2.M(changed | 1));
        return unit;
    }
}
