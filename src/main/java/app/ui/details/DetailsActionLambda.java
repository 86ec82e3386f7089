package app.ui.details;

import E8.l_2;

import G8.Z_2;
import G8.b0_2;

import I6.x_2;

import W6.k_2;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ui.action.UiAction;
import app.ui.message.MessageFragment;
import app.ui.nointernet.NoInternetFragment;
import app.ui.nointernet.NoInternetListener;
import app.ui.pdf.PdfViewerFragment;
import app.ui.pdf.PdfViewerListener;

import com.fenrilix.clouddrive.R;
import com.fenrilix.clouddrive.ui.folders.details.FileDetailsActivity;
import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;

import i6.j;

import io.ktor.utils.io.n_2;

import java.io.InputStream;

import o8.L_2;
import o8.g0_2;

/**
 * Runs one of several actions chosen by `kind`. `target` must have the type that case casts to, or
 * the cast throws ClassCastException.
 */
public final class DetailsActionLambda implements V6.a_2 {
    public final int kind;
    public final Object target;

    public DetailsActionLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        x_2 unit = x_2.a;
        Object t = this.target;

        // Any kind from 18 upward falls to the default branch.
        switch (this.kind) {
            case 0: {
                Activity activity = (FileDetailsActivity) t;
                k_2.e("this$0", activity);
                activity.finish();
                return unit;
            }
            case 1: {
                C8.f_2 serializer;
                // The `t` used here is also kept in `serializer`, whose field `a` supplies the
                // context for the returned object.
                E8.h_2 descriptor = C.e_2.k("kotlinx.serialization.Polymorphic", E8.c_2.j, new E8.g_2[0],
                        new C8.a_2(1, serializer = (C8.f_2) t));
                c7.c_2 context = serializer.a;
                k_2.e("context", context);
                return new E8.b_2(descriptor, context);
            }
            case 2: {
                E8.h_2 descriptor = (E8.h_2) t;
                return b0_2.e(descriptor, descriptor.k);
            }
            case 3:
                return C.e_2.k("kotlin.Unit", l_2.m, new E8.g_2[0], new C8.a_2(7, (Z_2) t));
            // Kinds 4 to 11 behave the same: each runs the UiAction target and returns unit.
            case 4:
                ((UiAction) t).invoke();
                return unit;
            case 5:
                ((UiAction) t).invoke();
                return unit;
            case 6:
                ((UiAction) t).invoke();
                return unit;
            case 7:
                ((UiAction) t).invoke();
                return unit;
            case 8:
                ((UiAction) t).invoke();
                return unit;
            case 9:
                ((UiAction) t).invoke();
                return unit;
            case 10:
                ((UiAction) t).invoke();
                return unit;
            case 11:
                ((UiAction) t).invoke();
                return unit;
            case 12: {
                // The four resource ids come in two repeated pairs, passed in this order to j().
                FragmentActivity activity = (CreatePublicLinkActivity) t;
                k_2.e("this$0", activity);
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                supportFragmentManager.getClass();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
                transaction.j(2130771996, 2130771997, 2130771996, 2130771997);
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_TITLE", 2131886217);
                bundle.putInt("KEY_SUBTITLE", 2131886163);
                Fragment fragment = new MessageFragment();
                fragment.setArguments(bundle);
                // The MessageFragment goes into layout_fragment_container. Its title and subtitle
                // come only from the bundle set just above.
                transaction.f(R.id.layout_fragment_container, fragment, null, 1);
                // Passing null to c() before e(false) keeps the transaction under an unnamed
                // entry.
                transaction.c(null);
                transaction.e(false);
                return unit;
            }
            case 13: {
                NoInternetFragment fragment = (NoInternetFragment) t;
                k_2.e("this$0", fragment);
                NoInternetListener listener = fragment.listener;
                // The listener may be unset. In that case retry does nothing and still returns
                // unit.
                if (listener != null) {
                    listener.onAvailableInternetConnection();
                }
                return unit;
            }
            case 14: {
                PdfViewerFragment fragment = (PdfViewerFragment) t;
                k_2.e("this$0", fragment);
                PdfViewerListener listener = fragment.listener;
                if (listener != null) {
                    listener.onFailedToOpenPDFFile();
                }
                return unit;
            }
            // This is the only case that returns null instead of unit.
            case 15:
                ((FragmentActivity) t).reportFullyDrawn();
                return null;
            case 16: {
                j provider = (j) (u6.e_2) t;
                n_2 byteReadChannel;
                // When `provider.a` is 0, `provider.d` already holds the channel. Any other value
                // means it holds an InputStream, which is wrapped in a new channel.
                switch (provider.a) {
                    case 0:
                        byteReadChannel = (n_2) provider.d;
                        break;
                    default: {
                        InputStream inputStream = (InputStream) provider.d;
                        v8.e_2 dispatcher = L_2.a;
                        v8.d_2 context = v8.d_2.S;
                        G6.a_2 pool = G6.b_2.a;
                        k_2.e("<this>", inputStream);
                        k_2.e("context", context);
                        k_2.e("pool", pool);
                        byteReadChannel = new F6.e_2(new z8.b_2(inputStream), context);
                        break;
                    }
                }
                return byteReadChannel;
            }
            // Kind 17 only calls m0() on the target and returns unit.
            case 17:
                ((g0_2) t).m0();
                return unit;
            default:
                return ((l6.d_2) t).a();
        }
    }
}
