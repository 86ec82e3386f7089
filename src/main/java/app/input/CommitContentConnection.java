/*
 * Wraps an InputConnection and turns an IME's commitContent call into a content info object
 * delivered through d0_2.h. The info carries a one-item clip of the content URI, a source value of
 * 2, the link URI and the extras. When d0_2.h returns non-null, or the read-permission request
 * fails, the call goes to the wrapped connection.
 */
package app.input;

import B0.h_2;

import Q1.d0_2;
import Q1.g_2;
import Q1.j;

import R2.c_2;

import n.C_2;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class CommitContentConnection extends InputConnectionWrapper {
    public final h_2 contentCallback;

    public CommitContentConnection(InputConnection inputConnection, h_2 contentCallback) {
        super(inputConnection, false);
        this.contentCallback = contentCallback;
    }

    @Override // android.view.inputmethod.InputConnectionWrapper, android.view.inputmethod.InputConnection
    public final boolean commitContent(InputContentInfo inputContentInfo, int i10, Bundle bundle) {
        c_2 contentInfoWrapper;
        if (inputContentInfo == null) {
            contentInfoWrapper = null;
        } else {
            contentInfoWrapper = new c_2(18, new k5.c_2(14, inputContentInfo));
        }
        h_2 contentCallback = this.contentCallback;
        Bundle extras;
        // Bit 1 is InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION: read access is
        // requested first, and if that throws, the original arguments go to the wrapped
        // connection.
        if ((i10 & 1) != 0) {
            try {
                ((InputContentInfo) ((k5.c_2) contentInfoWrapper.R).R).requestPermission();
            } catch (Exception e10) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e10);
                return super.commitContent(inputContentInfo, i10, bundle);
            }
            InputContentInfo inputContentInfo2 = (InputContentInfo) ((k5.c_2) contentInfoWrapper.R).R;
            // The caller's bundle is copied rather than edited, or a new one is made when none was
            // given, before the input content info is added under the androidx key.
            if (bundle == null) {
                extras = new Bundle();
            } else {
                extras = new Bundle(bundle);
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo2);
        } else {
            extras = bundle;
        }
        k5.c_2 wrapper = (k5.c_2) contentInfoWrapper.R;
        // The clip has one item, the content URI, under the info's description; the link URI and
        // extras are attached to the built content info.
        ClipData clipData = new ClipData(((InputContentInfo) ((k5.c_2) contentInfoWrapper.R).R).getDescription(), new ClipData.Item(((InputContentInfo) wrapper.R).getContentUri()));
        g_2 contentInfoBuilder;
        // API 31 and up use one builder, and older levels use the Q1.h_2 builder with its fields
        // set directly; both get the clip and source value 2.
        if (Build.VERSION.SDK_INT >= 31) {
            contentInfoBuilder = new c_2(clipData, 2);
        } else {
            Q1.h_2 builderCompat = new Q1.h_2(0);
            contentInfoBuilder = builderCompat;
            builderCompat.R = clipData;
            builderCompat.S = 2;
        }
        contentInfoBuilder.k(((InputContentInfo) wrapper.R).getLinkUri());
        contentInfoBuilder.f(extras);
        j contentInfo = contentInfoBuilder.b();
        // A null result from d0_2.h counts as handled and returns true; otherwise the original
        // arguments go to the wrapped connection's commitContent.
        if (d0_2.h((C_2) contentCallback.R, contentInfo) == null) {
            return true;
        }
        return super.commitContent(inputContentInfo, i10, bundle);
    }
}
