/*
 * Stores every argument of one CameraActivity.DrawIconButton call so the call can be replayed
 * later. invoke takes a composer and an Integer, passes the captured activity and icon to k_2.e,
 * and repeats the call with the stored values. The stored flags are forwarded with their lowest
 * bit forced on.
 */
package app.camera;

import I6.x_2;

import J0.D_2;

import W6.k_2;

import com.fenrilix.clouddrive.ui.upload.CameraActivity;

import r0.p_2;
import r0.q_2;

public final class CaptureActionRunner implements V6.n_2 {
    public final CameraActivity activity;
    public final LaunchShareAction action;
    public final long delayMs;
    public final long durationMs;
    public final D_2 flowState;
    public final M0.b_2 icon;
    public final int changedFlags;
    public final float height;
    public final float width;

    public CaptureActionRunner(CameraActivity cameraActivity, LaunchShareAction launchShareAction, M0.b_2 imageVector, float f10, float f11, long j10, long j11, D_2 shape, int i10) {
        this.activity = cameraActivity;
        this.action = launchShareAction;
        this.icon = imageVector;
        this.width = f10;
        this.height = f11;
        this.delayMs = j10;
        this.durationMs = j11;
        this.flowState = shape;
        this.changedFlags = i10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        p_2 composer = (p_2) obj;
        ((Integer) obj2).getClass();
        CameraActivity cameraActivity = this.activity;
        k_2.e("$tmp0_rcvr", cameraActivity);
        LaunchShareAction launchShareAction = this.action;
        M0.b_2 imageVector = this.icon;
        k_2.e("$icon", imageVector);
        // changedFlags | 1 passes the stored flags with bit 0 set, and that result goes through
        // q_2.M before reaching DrawIconButton.
        cameraActivity.DrawIconButton(launchShareAction, imageVector, this.width, this.height, this.delayMs, this.durationMs, this.flowState, composer, q_2.M(this.changedFlags | 1));
        return x_2.a;
    }
}
