package app.filelist;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The transform of FoldersViewModel.folderContents: each FolderState becomes the repository's
 * sorted flow of that folder's files.
 */
public final class FolderContentsLambda implements Function2<Object, Object, Object> {
    public final FoldersViewModel viewModel;
    public final int kind;

    public FolderContentsLambda(Continuation<?> completion, FoldersViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        FolderState state = (FolderState) value;
        return viewModel.virtualFiles.getVirtualFilesSorted(state.parentId, state.parentId2, state.sortCriteria);
    }
}
