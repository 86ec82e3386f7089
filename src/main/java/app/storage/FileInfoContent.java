package app.storage;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ComposeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The file-info panel's composition: collects the view model's state and draws
 * FileInfoPanel with the close action (kind 0) and the eight file actions (kinds 1-8).
 */
public final class FileInfoContent implements Function2<Composer, Integer, Unit> {
    public final StorageViewModel viewModel;
    public final FileInfoFragment fragment;

    public FileInfoContent(StorageViewModel viewModel, FileInfoFragment fragment) {
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    /** Sets the panel as the content of the fragment's ComposeView. */
    public static void show(ComposeView view, StorageViewModel viewModel, FileInfoFragment fragment) {
        view.setContent((Function2<Composer, Integer, Unit>) (Object) ComposableLambdaKt.composableLambdaInstance(
                -1712036437, true, new FileInfoContent(viewModel, fragment)));
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        State state = androidx.compose.runtime.SnapshotStateKt.collectAsState(viewModel.stateHolder, null, composer, 8, 1);
        FileInfoFragment f = fragment;
        FileInfoPanelKt.FileInfoPanel((model.StorageState) state.getValue(), new StorageHandler(f, 0), new StorageHandler(f, 1),
                new StorageHandler(f, 2), new StorageHandler(f, 3), new StorageHandler(f, 4), new StorageHandler(f, 5),
                new StorageHandler(f, 6), new StorageHandler(f, 7), new StorageHandler(f, 8), composer, 0);
        return Unit.INSTANCE;
    }
}
