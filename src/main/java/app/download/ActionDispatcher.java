package app.download;

import I6.Unit;

import V6.Function1;

import W6.Intrinsics;

import android.content.Intent;

import app.flow.ClientConfig;

import com.fenrilix.sdk.FenriLixSdk;

import okhttp3.OkHttpClient;

/**
 * Function1 whose behaviour is chosen by $r8$classId. Ids 0 to 2 forward an Intent to target; any
 * other id treats the argument as an OkHttpClient.Builder.
 */
public final class ActionDispatcher implements Function1 {
    public final int $r8$classId;
    public final Function1 target;

    /**
     * This constructor always selects the builder branch. config is not stored.
     */
    public ActionDispatcher(Function1 target, ClientConfig config) {
        this.$r8$classId = 3;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                this.target.invoke((Intent) obj);
                return Unit.a;
            case 1:
                Intent intent = (Intent) obj;
                Function1 onStartActivity = this.target;
                Intrinsics.e("$onStartActivity", onStartActivity);
                Intrinsics.e("intent", intent);
                onStartActivity.invoke(intent);
                return Unit.a;
            case 2:
                this.target.invoke((Intent) obj);
                return Unit.a;
            default:
                OkHttpClient.Builder builder = (OkHttpClient.Builder) obj;
                Intrinsics.e("<this>", builder);
                this.target.invoke(builder);
                // target customizes the builder first, and only then is FenriLixSdk.b applied to
                // it.
                FenriLixSdk.b(builder);
                return Unit.a;
        }
    }

    public ActionDispatcher(int i, Function1 target) {
        this.$r8$classId = i;
        this.target = target;
    }
}
