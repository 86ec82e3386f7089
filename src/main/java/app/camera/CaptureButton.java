/*
 * Composable body for the camera capture button, run by invoke with a composer and a flags
 * integer. Unless the skip condition holds, it builds a modifier chain from padding, shape and
 * containerColor. It then lays out a container node with that chain and places the icon inside it,
 * offset by spacing, aligned by D0.a_2.R and drawn in contentColor with the label "Capture Image".
 * Every value comes from the constructor, and nothing is kept between calls.
 */
package app.camera;

import I6.x_2;

import J0.D_2;
import J0.z_2;

import W0.A;
import W0.T_2;

import W6.k_2;

import c7.F_2;

import p0.K_2;

import r0.c0_2;
import r0.p_2;
import r0.q_2;
import r0.t0_2;

public final class CaptureButton implements V6.n_2 {
    public final long containerColor;
    public final long contentColor;
    public final M0.b_2 icon;
    public final float padding;
    public final D_2 shape;
    public final float spacing;

    public CaptureButton(float f10, D_2 shape, long j10, M0.b_2 imageVector, float f11, long j11) {
        this.padding = f10;
        this.shape = shape;
        this.containerColor = j10;
        this.icon = imageVector;
        this.spacing = f11;
        this.contentColor = j11;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        p_2 composer = (p_2) obj;
        // When the flags masked with 11 equal 2 and composer.z() is true, only composer.L() runs
        // and this call emits no content.
        if ((((Number) obj2).intValue() & 11) == 2 && composer.z()) {
            composer.L();
        } else {
            D0.i companion = D0.i.a;
            D0.l_2 clipped = F_2.n(androidx.compose.foundation.layout.a_2.k(companion, this.padding), this.shape);
            v4.e_2 rectangleShape = z_2.a;
            D0.l_2 background = androidx.compose.foundation.a_2.a(clipped, this.containerColor, rectangleShape);
            composer.Q(733328855);
            A measurePolicy = e0.m_2.c(D0.a_2.Q, false, composer);
            composer.Q(-1323940314);
            // The composer's current key hash and local map are read before the node is started so
            // they can be stored on it below.
            int compoundKeyHash = composer.P;
            c0_2 localMap = composer.n();
            Y0.k_2.K.getClass();
            Y0.o_2 nodeFactory = Y0.j.b;
            z0.a_2 content = T_2.h(background);
            composer.T();
            if (composer.O) {
                composer.m(nodeFactory);
            } else {
                composer.f0();
            }
            q_2.L(Y0.j.e, measurePolicy, composer);
            q_2.L(Y0.j.d, localMap, composer);
            Y0.i setCompositeKeyHash = Y0.j.f;
            // The key hash is written again only when composer.O is set or composer.H() differs
            // from the current hash, so an unchanged node skips the write.
            if (composer.O || !k_2.a(composer.H(), compoundKeyHash)) {
                a3.a_2.r(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash);
            }
            p0.d_2.k(0, content, new t0_2(composer), composer, 2058660585);
            D0.l_2 align = androidx.compose.foundation.layout.b_2.a.a(androidx.compose.foundation.layout.a_2.k(companion, this.spacing), D0.a_2.R);
            K_2.a(this.icon, "Capture Image", align, this.contentColor, composer, 8, 0);
            a3.a_2.t(composer, false, true, false, false);
        }
        return x_2.a;
    }
}
