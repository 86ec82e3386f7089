package app.ui.details;

import D0.l_2;

import I6.x_2;

import J0.z_2;

import V6.n_2;

import app.ui.toolbar.ToolbarSingletons;

import c7.F_2;

import p0.A;

import r0.m_2;
import r0.p_2;

/**
 * Top-bar and background content around one shared action. Kind 0 shows a titled bar, kind 1 a
 * clickable background, and any other kind a back button.
 */
public final class ScaffoldContentLambda implements n_2 {
    public final V6.a_2 action;
    public final int kind;

    public ScaffoldContentLambda(V6.a_2 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                p_2 composer = (p_2) obj;
                int changed = ((Number) obj2).intValue();
                x_2 unit = x_2.a;
                if ((changed & 11) != 2 || !composer.z()) {
                    // The title is resource 2131886235, resolved on every pass. The action is
                    // passed straight through without caching.
                    m8.e_2.b(C.e_2.m0(2131886235, composer), this.action, composer, 0);
                } else {
                    composer.L();
                }
                return unit;
            }
            case 1: {
                p_2 composer = (p_2) obj;
                int changed = ((Number) obj2).intValue();
                x_2 unit = x_2.a;
                if ((changed & 11) != 2 || !composer.z()) {
                    // The same color id 2131099720 is used as the FileDetailsContent background.
                    l_2 modifier = androidx.compose.foundation.a_2.a(D0.i.a, F_2.p(2131099720, composer), z_2.a);
                    composer.Q(-1338324911);
                    V6.a_2 action = this.action;
                    boolean actionChanged = composer.f(action);
                    Object cached = composer.H();
                    // The forwarder is rebuilt only when the action changes or the slot holds
                    // m_2.a, which keeps the click lambda stable.
                    if (actionChanged || cached == m_2.a) {
                        cached = new CallbackForwarder(action, 0);
                        composer.c0(cached);
                    }
                    V6.a_2 onClick = (V6.a_2) cached;
                    composer.r(false);
                    m8.e_2.a(modifier, onClick, composer, 0, 0);
                } else {
                    composer.L();
                }
                return unit;
            }
            default: {
                p_2 composer = (p_2) obj;
                int changed = ((Number) obj2).intValue();
                x_2 unit = x_2.a;
                if ((changed & 11) != 2 || !composer.z()) {
                    composer.Q(-714156644);
                    V6.a_2 action = this.action;
                    boolean actionChanged = composer.f(action);
                    Object cached = composer.H();
                    if (actionChanged || cached == m_2.a) {
                        // Tag 4 selects CallbackForwarder's default branch, which checks the label
                        // "$onBack" before calling.
                        cached = new CallbackForwarder(action, 4);
                        composer.c0(cached);
                    }
                    V6.a_2 onBack = (V6.a_2) cached;
                    composer.r(false);
                    // The two integer flags are passed through unchanged. Only onBack and backIcon
                    // vary here.
                    A.d(onBack, null, false, null, null, ToolbarSingletons.backIcon, composer, 196608, 30);
                } else {
                    composer.L();
                }
                return unit;
            }
        }
    }
}
