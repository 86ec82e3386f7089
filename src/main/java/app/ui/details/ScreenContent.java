package app.ui.details;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;

import com.fenrilix.clouddrive.ui.folders.details.FileDetailsActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The details screen's view: a ComposeView whose content is ScreenContentLambda kind 0 (the
 * FileDetailsScreen of the given data, back finishes the activity).
 */
public final class ScreenContent extends ComposeView {
    public ScreenContent(FileDetailsData fileDetails, FileDetailsActivity activity) {
        super(activity);
        setContent((Function2<Composer, Integer, Unit>) (Object) ComposableLambdaKt.composableLambdaInstance(
                -1405276391, true, new ScreenContentLambda(fileDetails, 0, activity)));
    }
}
