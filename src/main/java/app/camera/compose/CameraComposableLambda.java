/*
 * Supplies three composable bodies that share one Function3 class, chosen by the integer id given
 * at construction, with the single captured object cast to a different type per id. Id 0 draws a
 * text label for a text button, id 1 draws a padded column with a progress indicator and a text
 * line, and any other id builds the camera screen. The camera screen keeps its controller and
 * image-capture object across recompositions and binds camera use cases through
 * CameraUseCaseBinder. It then lays out a full-size box holding the preview and a capture button
 * wired to TakePictureAction.
 */
package app.camera.compose;

import C.G_2;
import C.w_2;

import D0.l_2;

import F.a0_2;
import F.d0_2;
import F.n0_2;
import F.o0_2;

import I6.Unit;

import T.n_2;

import V6.Function3;

import W0.A;
import W0.T_2;

import W6.Intrinsics;

import Z0.S_2;

import android.content.Context;

import androidx.compose.foundation.layout.FillElement;
import androidx.lifecycle.y_2;

import c7.F_2;

import com.fenrilix.clouddrive.ui.upload.CameraActivity;

import e0.H_2;
import e0.M_2;
import e0.s_2;

import java.util.LinkedHashSet;

import p0.F0_2;
import p0.H0_2;
import p0.I0_2;

import r0.O_2;
import r0.c0_2;
import r0.m_2;
import r0.p_2;
import r0.q_2;
import r0.t0_2;

import app.camera.CameraUseCaseBinder;
import app.camera.TakePictureAction;
import app.lambdas.SwitchLambda;
import app.progress.ProgressViews;

public final class CameraComposableLambda implements Function3 {
    /**
     * Selects the branch in invoke: 0 and 1 pick their own case, and any other value falls to the
     * camera screen.
     */
    public final int lambdaId;
    /**
     * Per-id payload: a LabelState for id 0, an r0.T_2 read through getValue() for id 1, and a
     * CameraActivity for every other id; a mismatched type fails with ClassCastException at the
     * cast.
     */
    public final Object captured;

    public CameraComposableLambda(int i, Object obj) {
        this.lambdaId = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        switch (lambdaId) {
            case 0:
                {
                    M_2 TextButton = (M_2) scope;
                    p_2 composer = (p_2) composerArg;
                    int intValue = ((Number) changedArg).intValue();
                    Intrinsics.e("$this$TextButton", TextButton);
                    // 81 is 0x51, so this skips only when bit 0x10 is set, bits 0x40 and 0x01 are
                    // clear, and composer.z() also holds; otherwise the label is emitted.
                    if ((intValue & 81) == 16 && composer.z()) {
                        composer.L();
                    } else {
                        String replyPreview = ((LabelState) captured).label;
                        // Q here and r(false) after the fallback bracket the label lookup as its
                        // own group; they must stay paired.
                        composer.Q(1451648709);
                        // fall back to the default label when none is set
                        String str = replyPreview == null ? C.e_2.m0(2131886536, composer) : replyPreview;
                        composer.r(false);
                        // Only the text and a style read from composer.k(I0_2.a) are passed; 65534
                        // is the mask marking the other arguments as defaults.
                        F0_2.b(str, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((H0_2) composer.k(I0_2.a)).j, composer, 0, 0, 65534);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    H_2 innerPadding = (H_2) scope;
                    p_2 composer2 = (p_2) composerArg;
                    int intValue2 = ((Number) changedArg).intValue();
                    Intrinsics.e("innerPadding", innerPadding);
                    // When the low bits 0xe are zero, the padding's state is derived from
                    // composer2.f: 4 if it returns true, otherwise 2. For example, changed=16 with
                    // f false gives 18, and 18 & 0x5b is 18, so the body is skipped if z() holds;
                    // changed=0 gives 2, and the body runs.
                    if ((((intValue2 & 0xe) == 0 ? intValue2 | (composer2.f(innerPadding) ? 4 : 2) : intValue2) & 0x5b) == 18 && composer2.z()) {
                        composer2.L();
                    } else {
                        D0.i modifier = D0.i.a;
                        l_2 paddedModifier = androidx.compose.foundation.layout.a_2.e(androidx.compose.foundation.layout.a_2.b, innerPadding);
                        D0.b_2 horizontalAlignment = D0.a_2.W;
                        e0.e_2 verticalArrangement = e0.i.e;
                        // column filling the padded content area
                        composer2.Q(-483455358);
                        A measurePolicy = s_2.a(verticalArrangement, horizontalAlignment, composer2);
                        composer2.Q(-1323940314);
                        int compositeKeyHash = composer2.P;
                        c0_2 localMap = composer2.n();
                        Y0.k_2.K.getClass();
                        Y0.o_2 nodeFactory = Y0.j.b;
                        z0.a_2 content = T_2.h(paddedModifier);
                        composer2.T();
                        // When composer2.O is set, a new node is built from nodeFactory; otherwise
                        // f0() is called on the existing one, and both paths follow T().
                        if (composer2.O) {
                            composer2.m(nodeFactory);
                        } else {
                            composer2.f0();
                        }
                        q_2.L(Y0.j.e, measurePolicy, composer2);
                        q_2.L(Y0.j.d, localMap, composer2);
                        Y0.i setKeyHash = Y0.j.f;
                        // The key hash is written only for a new node or when the stored value
                        // differs from compositeKeyHash.
                        if (composer2.O || !Intrinsics.areEqual(composer2.H(), compositeKeyHash)) {
                            a3.a_2.r(compositeKeyHash, composer2, compositeKeyHash, setKeyHash);
                        }
                        p0.d_2.k(0, content, new t0_2(composer2), composer2, 2058660585);
                        // The captured state's value is read on each recomposition and narrowed
                        // with intValue, so a non-integer Number is truncated.
                        ProgressViews.progressIndicator(((Number) ((r0.T_2) captured).getValue()).intValue(), composer2, 0);
                        a.a_2.d(androidx.compose.foundation.layout.a_2.c(modifier, 16), composer2);
                        String str2 = C.e_2.m0(2131886204, composer2);
                        long color = F_2.p(2131099726, composer2);
                        long fontSize = m7.k_2.t(18);
                        F0_2.b(str2, null, color, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 3072, 0, 131058);
                        // Closes the groups opened for the column, matching the Q calls above;
                        // removing this unbalances the composer.
                        a3.a_2.t(composer2, false, true, false, false);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    H_2 innerPadding2 = (H_2) scope;
                    p_2 composer3 = (p_2) composerArg;
                    int intValue4 = ((Number) changedArg).intValue();
                    Intrinsics.e("it", innerPadding2);
                    // Same skip test as the padding branch, here for the parameter checked as
                    // "it".
                    if ((((intValue4 & 0xe) == 0 ? intValue4 | (composer3.f(innerPadding2) ? 4 : 2) : intValue4) & 0x5b) == 18 && composer3.z()) {
                        composer3.L();
                    } else {
                        y_2 lifecycleOwner = (y_2) composer3.k(S_2.d);
                        Context context = (Context) composer3.k(S_2.b);
                        // The preview configuration, its validation by a0_2.y and the executor
                        // object are rebuilt on every run of this branch, not cached like the
                        // controller.
                        w_2 previewBuilder = new w_2(1);
                        o0_2 previewConfig = new o0_2(n0_2.a(previewBuilder.a));
                        a0_2.y(previewConfig);
                        C.a0_2 androidExecutorService = new C.a0_2(previewConfig);
                        androidExecutorService.p = C.a0_2.w;
                        composer3.Q(-179623607);
                        Object cachedController = composer3.H();
                        O_2 empty = m_2.a;
                        // The slot holds the m_2.a sentinel only on first composition, so the
                        // controller is created and stored via c0 once; later runs reuse the
                        // stored instance.
                        if (cachedController == empty) {
                            n_2 cameraController = new n_2(context);
                            composer3.c0(cameraController);
                            cachedController = cameraController;
                        }
                        n_2 controller = (n_2) cachedController;
                        composer3.r(false);
                        LinkedHashSet linkedHashSet = new LinkedHashSet();
                        // The selector set gets exactly one d0_2 entry built with argument 1.
                        linkedHashSet.add(new d0_2(1));
                        C.s_2 cameraSelector = new C.s_2(linkedHashSet);
                        composer3.Q(-179617005);
                        Object cachedCapture = composer3.H();
                        // Same remember pattern as the controller: the capture object from G_2.c()
                        // is created once and reused, so the button and binder always see the same
                        // instance.
                        if (cachedCapture == empty) {
                            G_2 cameraCoordinateTransformer = new G_2();
                            C.M_2 captureUseCase = cameraCoordinateTransformer.c();
                            composer3.c0(captureUseCase);
                            cachedCapture = captureUseCase;
                        }
                        C.M_2 imageCapture = (C.M_2) cachedCapture;
                        composer3.r(false);
                        // Fails fast if the cached capture object is null before it is handed to
                        // the binder and the button.
                        Intrinsics.b(imageCapture);
                        Integer key = 1;
                        CameraActivity cameraActivity = (CameraActivity) captured;
                        // The binder is registered through q_2.d with a constant key of 1, so the
                        // key never changes between recompositions.
                        q_2.d(new CameraUseCaseBinder(cameraActivity, context, lifecycleOwner, cameraSelector, androidExecutorService, imageCapture, controller, null), key, composer3);
                        D0.d_2 contentAlignment = D0.a_2.S;
                        // box holding the camera preview and the capture button
                        composer3.Q(733328855);
                        A measurePolicy = e0.m_2.c(contentAlignment, false, composer3);
                        composer3.Q(-1323940314);
                        int compositeKeyHash = composer3.P;
                        c0_2 localMap = composer3.n();
                        Y0.k_2.K.getClass();
                        Y0.o_2 nodeFactory = Y0.j.b;
                        FillElement fillMaxSize = androidx.compose.foundation.layout.a_2.b;
                        z0.a_2 content = T_2.h(fillMaxSize);
                        composer3.T();
                        if (composer3.O) {
                            composer3.m(nodeFactory);
                        } else {
                            composer3.f0();
                        }
                        q_2.L(Y0.j.e, measurePolicy, composer3);
                        q_2.L(Y0.j.d, localMap, composer3);
                        Y0.i setKeyHash = Y0.j.f;
                        if (composer3.O || !Intrinsics.areEqual(composer3.H(), compositeKeyHash)) {
                            a3.a_2.r(compositeKeyHash, composer3, compositeKeyHash, setKeyHash);
                        }
                        // Unlike the padding branch, content is invoked directly with 0, and group
                        // 2058660585 is then opened separately.
                        content.invoke(new t0_2(composer3), composer3, Integer.valueOf(0));
                        composer3.Q(2058660585);
                        // The preview content comes from SwitchLambda id 24 over the remembered
                        // controller and fills the whole box.
                        u1.j.b(new SwitchLambda(24, controller), fillMaxSize, null, composer3, 48);
                        // The capture action closes over the same activity, capture object and
                        // context, so each tap uses the remembered capture instance.
                        cameraActivity.DrawIconButton(new TakePictureAction(cameraActivity, imageCapture, context), r9.h_2.M(2131230964, composer3), 0.0F, 0.0F, 0L, 0L, null, composer3, 134218176);
                        // Balances the groups opened for the box, as in the padding branch.
                        a3.a_2.t(composer3, false, true, false, false);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
