package app.ui.details;

import D0.l_2;

import I6.x_2;

import J0.z_2;

import N4.k0_2;

import V6.o_2;

import W0.A;
import W0.T_2;

import W6.k_2;

import Y0.j;

import app.ui.components.FileDetailsComposables;
import app.util.CommonUtils;

import b0.q0_2;

import c7.F_2;

import e0.H_2;
import e0.s_2;

import r0.c0_2;
import r0.p_2;
import r0.q_2;
import r0.t0_2;

/**
 * The scaffold body: a scrollable column with the file summary and the details list.
 */
public final class FileDetailsContent implements o_2 {
    public final q0_2 scrollState;
    public final FileDetailsData fileDetails;

    public FileDetailsContent(q0_2 scrollState, FileDetailsData fileDetails) {
        this.scrollState = scrollState;
        this.fileDetails = fileDetails;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        H_2 innerPadding = (H_2) obj;
        p_2 composer = (p_2) obj2;
        int changed = ((Number) obj3).intValue();
        k_2.e("innerPadding", innerPadding);
        // When bits 1 to 3 carry no state for innerPadding, f() fills them in: 4 if the padding
        // changed, 2 if not.
        if ((changed & 14) == 0) {
            changed |= composer.f(innerPadding) ? 4 : 2;
        }
        // The body is skipped only when `changed & 91` equals 18 and z() holds. For example, 18 &
        // 91 = 18 can skip, while 22 & 91 = 18 can skip too.
        if ((changed & 91) != 18 || !composer.z()) {
            D0.i baseModifier = D0.i.a;
            // innerPadding and then scrollState wrap the base modifier, and the color 2131099720
            // is applied last.
            l_2 modifier = androidx.compose.foundation.a_2.a(
                    k0_2.d0(androidx.compose.foundation.layout.a_2.e(androidx.compose.foundation.layout.a_2.b,
                            innerPadding), this.scrollState),
                    F_2.p(2131099720, composer), z_2.a);
            D0.b_2 horizontalAlignment = D0.a_2.W;
            e0.d_2 verticalArrangement = e0.i.c;
            composer.Q(-483455358);
            A measurePolicy = s_2.a(verticalArrangement, horizontalAlignment, composer);
            composer.Q(-1323940314);
            int compositeKeyHash = composer.P;
            c0_2 localMap = composer.n();
            Y0.k_2.K.getClass();
            Y0.o_2 nodeFactory = j.b;
            z0.a_2 materializer = T_2.h(modifier);
            composer.T();
            // With O set, a new node is built with nodeFactory. Otherwise f0() runs on the
            // existing node.
            if (composer.O) {
                composer.m(nodeFactory);
            } else {
                composer.f0();
            }
            q_2.L(j.e, measurePolicy, composer);
            q_2.L(j.d, localMap, composer);
            Y0.i setCompositeKeyHash = j.f;
            // The key hash is written when O is set or when the stored value differs from
            // compositeKeyHash.
            if (composer.O || !k_2.a(composer.H(), Integer.valueOf(compositeKeyHash))) {
                CommonUtils.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash);
            }
            p0.d_2.k(0, materializer, new t0_2(composer), composer, 2058660585);
            a.a_2.d(androidx.compose.foundation.layout.a_2.c(baseModifier, 50), composer);
            FileDetailsData fileDetails = this.fileDetails;
            // The first row passes a null flag with defaults 4. The second passes a null value
            // with defaults 2, so each row shows only one of value or flag.
            FileDetailsComposables.SummaryRow(fileDetails.fileName, fileDetails.fileSize, null, composer, 0, 4);
            FileDetailsComposables.SummaryRow(C.e_2.m0(2131886553, composer), null, fileDetails.syncStatus,
                    composer, 0, 2);
            FileDetailsComposables.DetailsList(fileDetails, composer, 0);
            // These four r calls must stay matched with the groups opened above. Adding or
            // dropping one unbalances the composer.
            composer.r(false);
            composer.r(true);
            composer.r(false);
            composer.r(false);
        } else {
            composer.L();
        }
        return x_2.a;
    }
}
