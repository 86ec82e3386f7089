/*
 * Runs as a coroutine body once a user companies response arrives. It reads the share id and
 * internal name from the activity's intent. If the response has an error, it runs an error action.
 * Otherwise it launches a FindShareCompanyCoroutine over the returned companies on the view
 * model's scope, with ActivityLambda index 0 as the callback. create builds a fresh instance
 * carrying the same activity and event, and invoke runs that instance through invokeSuspend.
 */
package app.picker;

import android.os.BaseBundle;

import androidx.lifecycle.ViewModelKt;

import com.fenrilix.clouddrive.ui.folders.options.public_link.CreatePublicLinkActivity;
import com.fenrilix.sdk.flows.FlowEvents;
import com.fenrilix.sdk.model.UserCompanyDto;

import java.util.List;

import app.ui.details.DetailsActionLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class CompaniesLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CreatePublicLinkActivity activity;
    public final FlowEvents events;

    public CompaniesLoadCoroutine(CreatePublicLinkActivity activity, FlowEvents events, Continuation completion) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, completion);
        this.activity = activity;
        this.events = events;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new CompaniesLoadCoroutine(activity, events, completion);
    }

    @Override
    public final Object invoke(Object value, Object value2) {
        // invoke ignores what invokeSuspend returns and always returns Unit.
        CompaniesLoadCoroutine coroutine = (CompaniesLoadCoroutine) this.create((CoroutineScope) value, (Continuation) value2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // A failure result passed in is rethrown before any work is done.
        ResultKt.throwOnFailure(value);
        // The cast relies on the caller passing only GetUserCompaniesResponseEvent, which
        // ActivityLambda index 1 checks before launching.
        FlowEvents.GetUserCompaniesResponseEvent event = (FlowEvents.GetUserCompaniesResponseEvent) this.events;

        int flag = CreatePublicLinkActivity.DEFAULT_FLAG;
        CreatePublicLinkActivity activity = this.activity;
        BaseBundle extras = activity.getIntent().getExtras();

        String internalName = null;
        String shareId;
        if (extras != null) {
            shareId = extras.getString("EXTRAS_SHARE_ID");
        } else {
            shareId = null;
        }

        extras = activity.getIntent().getExtras();
        if (extras != null) {
            internalName = extras.getString("EXTRAS_INTERNAL_NAME");
        }

        SharedFoldersViewModel viewModel = activity.getViewModel();
        boolean hasError;
        // Any non-null error takes the error path, even when a result list is also present.
        if (event.getError() != null) {
            hasError = true;
        } else {
            hasError = false;
        }

        List<UserCompanyDto> companies = event.getResult();
        DetailsActionLambda errorAction = new DetailsActionLambda(12, activity);
        ActivityLambda companyCallback = new ActivityLambda(activity, 0);
        viewModel.getClass();
        if (hasError) {
            // On error the finder is never created, so the company list goes unused.
            errorAction.invoke();
        } else {
            // The finder receives the share id and internal name, either of which may be null when
            // the intent lacks them.
            FindShareCompanyCoroutine finder = new FindShareCompanyCoroutine(shareId, internalName, viewModel, companies, companyCallback);
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> finder.find(continuation));
        }

        return Unit.INSTANCE;
    }
}
