/*
 * Builds view models for a Koin dependency container. Each instance is a two-argument function
 * that takes a Scope and a ParametersHolder, resolves the collaborators it needs from the scope,
 * and returns one new view model. The kind field is fixed at construction and selects which view
 * model the single invoke method builds, so one class serves many registrations. Every branch
 * resolves by Kotlin class with no qualifier and no parameters, so it gets whatever default
 * definition the scope holds for that type. The ParametersHolder is null-checked but never read.
 */
package app.di2;

import app.filelist.FoldersViewModel;

import app.storage.StorageViewModel;

import app.picker.SharedFoldersViewModel;

import app.share.options.ManagedSharesViewModel;

import app.preview2.PreviewViewModel;

import preview.slide.PreviewViewModelImpl;

import app.files.ui.SharesViewModel;
import app.files.ui.SharesViewModel2;

import app.camera.UploadViewModel;
import app.camera.PublicLinkViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

import uploadqueue.InvalidCharsResult;


import app.files2.AuthViewModel;
import app.files2.FlowViewModel;

import android.app.Application;

import com.fenrilix.sdk.data.repository.ImageGalleryRepository;
import com.fenrilix.sdk.data.repository.ManagedSharesRepository;
import com.fenrilix.sdk.data.repository.UploadQueueRepository;
import com.fenrilix.sdk.data.repository.VirtualFilesRepository;
import com.fenrilix.sdk.flows.FlowManager;
import com.fenrilix.sdk.network.NetworkManager;
import com.fenrilix.sdk.utils.FileHelper;
import com.fenrilix.sdk.utils.permissions.PermissionsHelper;

import app.createfolder.CreateFolderViewModel;
import app.download.DownloadFileViewModel;
import app.files2.FileActionsViewModel;
import app.files2.MainViewModel;
import app.pdfpreview.PdfViewModel;
import app.share.ui.ShareViewModel;
import norralio.PickFolderViewModel;
import rename.RenameViewModel;

/**
 * Its shape, a Scope plus a ParametersHolder returning an object, matches the function type Koin
 * uses for definitions. Apart from kind, an instance holds no state, so it can be invoked
 * repeatedly and builds a fresh view model on each call.
 */
public final class ViewModelFactories extends Lambda implements Function2 {
    // Selects which view model this factory lambda builds.
    public final int kind;

    /**
     * arity is passed to Lambda, which reports it as the function's parameter count. kind is
     * stored without any range check, so any int is accepted, and values with no matching case
     * reach the default branch.
     */
    public ViewModelFactories(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 to 5, 7 to 16 and 18 to 21 each have their own branch. Any other value, for
        // example 6, 17, 22 or a negative number, reaches default and builds a PreviewViewModel.
        switch (this.kind) {
            case 0:
                // These casts throw ClassCastException if the caller passes other types. Every
                // branch repeats the same two casts and null checks before it resolves anything.
                Scope viewModel = (Scope) obj;
                ParametersHolder it = (ParametersHolder) obj2;
                // A null argument fails here, before any dependency is resolved. The message names
                // the parameter as $this$viewModel or it.
                Intrinsics.checkNotNullParameter(viewModel, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it, "it");
                // Java evaluates constructor arguments left to right, so this resolves
                // NetworkManager, then ManagedSharesRepository, then VirtualFilesRepository. If
                // any type is missing from the scope, get throws and no view model is built.
                return new StorageViewModel((NetworkManager) viewModel.get(Reflection.getOrCreateKotlinClass(NetworkManager.class), null, null), (ManagedSharesRepository) viewModel.get(Reflection.getOrCreateKotlinClass(ManagedSharesRepository.class), null, null), (VirtualFilesRepository) viewModel.get(Reflection.getOrCreateKotlinClass(VirtualFilesRepository.class), null, null));
            case 1:
                Scope viewModel2 = (Scope) obj;
                ParametersHolder it2 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel2, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it2, "it");
                // Four collaborators are resolved in this order: VirtualFilesRepository,
                // ManagedSharesRepository, FlowManager, FileHelper. Keep this order in step with
                // the FoldersViewModel constructor, because the casts only check types at run
                // time.
                return new FoldersViewModel((VirtualFilesRepository) viewModel2.get(Reflection.getOrCreateKotlinClass(VirtualFilesRepository.class), null, null), (ManagedSharesRepository) viewModel2.get(Reflection.getOrCreateKotlinClass(ManagedSharesRepository.class), null, null), (FlowManager) viewModel2.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null), (FileHelper) viewModel2.get(Reflection.getOrCreateKotlinClass(FileHelper.class), null, null));
            case 2:
                Scope viewModel3 = (Scope) obj;
                ParametersHolder it3 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel3, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it3, "it");
                // Only the image gallery repository is needed, and it is passed straight to the
                // constructor with no other setup.
                return new PreviewViewModelImpl((ImageGalleryRepository) viewModel3.get(Reflection.getOrCreateKotlinClass(ImageGalleryRepository.class), null, null));
            case 3:
                Scope viewModel4 = (Scope) obj;
                ParametersHolder it4 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel4, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it4, "it");
                // This branch uses the same three types as the RenameViewModel branch in the same
                // order: files repository, network manager, flow manager.
                return new CreateFolderViewModel((VirtualFilesRepository) viewModel4.get(Reflection.getOrCreateKotlinClass(VirtualFilesRepository.class), null, null), (NetworkManager) viewModel4.get(Reflection.getOrCreateKotlinClass(NetworkManager.class), null, null), (FlowManager) viewModel4.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null));
            case 4:
                Scope viewModel5 = (Scope) obj;
                ParametersHolder it5 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel5, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it5, "it");
                // ShareViewModel, ManagedSharesViewModel and SharesViewModel each take only a
                // ManagedSharesRepository. Whether they share one instance depends on how the
                // scope defines that type, not on this code.
                return new ShareViewModel((ManagedSharesRepository) viewModel5.get(Reflection.getOrCreateKotlinClass(ManagedSharesRepository.class), null, null));
            case 5:
                Scope viewModel6 = (Scope) obj;
                ParametersHolder it6 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel6, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it6, "it");
                // The object is built from the upload queue repository and the flow manager, in
                // that argument order.
                return new InvalidCharsResult((UploadQueueRepository) viewModel6.get(Reflection.getOrCreateKotlinClass(UploadQueueRepository.class), null, null), (FlowManager) viewModel6.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null));
            case 7:
                Scope viewModel8 = (Scope) obj;
                ParametersHolder it8 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel8, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it8, "it");
                // This is the same single dependency as kind 4 and kind 8. Only the constructed
                // class differs.
                return new ManagedSharesViewModel((ManagedSharesRepository) viewModel8.get(Reflection.getOrCreateKotlinClass(ManagedSharesRepository.class), null, null));
            case 8:
                Scope viewModel9 = (Scope) obj;
                ParametersHolder it9 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel9, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it9, "it");
                return new SharesViewModel((ManagedSharesRepository) viewModel9.get(Reflection.getOrCreateKotlinClass(ManagedSharesRepository.class), null, null));
            case 9:
                Scope viewModel10 = (Scope) obj;
                ParametersHolder it10 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel10, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it10, "it");
                // The files repository is resolved before the managed shares repository, matching
                // the constructor's parameter order.
                return new SharesViewModel2((VirtualFilesRepository) viewModel10.get(Reflection.getOrCreateKotlinClass(VirtualFilesRepository.class), null, null), (ManagedSharesRepository) viewModel10.get(Reflection.getOrCreateKotlinClass(ManagedSharesRepository.class), null, null));
            case 10:
                Scope viewModel11 = (Scope) obj;
                ParametersHolder it11 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel11, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it11, "it");
                // The Application is resolved from the scope like any other dependency. If the
                // scope has no Application definition, get throws.
                return new AuthViewModel((Application) viewModel11.get(Reflection.getOrCreateKotlinClass(Application.class), null, null), (FlowManager) viewModel11.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null));
            case 11:
                Scope viewModel12 = (Scope) obj;
                ParametersHolder it12 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel12, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it12, "it");
                // Four dependencies are resolved here, and the upload queue repository sits
                // second, between ManagedSharesRepository and FlowManager.
                return new PublicLinkViewModel((ManagedSharesRepository) viewModel12.get(Reflection.getOrCreateKotlinClass(ManagedSharesRepository.class), null, null), (UploadQueueRepository) viewModel12.get(Reflection.getOrCreateKotlinClass(UploadQueueRepository.class), null, null), (FlowManager) viewModel12.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null), (FileHelper) viewModel12.get(Reflection.getOrCreateKotlinClass(FileHelper.class), null, null));
            case 12:
                Scope viewModel13 = (Scope) obj;
                ParametersHolder it13 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel13, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it13, "it");
                // The dependencies and their order are identical to the CreateFolderViewModel
                // branch. A change to one constructor does not carry over to the other.
                return new RenameViewModel((VirtualFilesRepository) viewModel13.get(Reflection.getOrCreateKotlinClass(VirtualFilesRepository.class), null, null), (NetworkManager) viewModel13.get(Reflection.getOrCreateKotlinClass(NetworkManager.class), null, null), (FlowManager) viewModel13.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null));
            case 13:
                Scope viewModel14 = (Scope) obj;
                ParametersHolder it14 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel14, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it14, "it");
                // FileHelper comes first in this branch, unlike most others, so this line must
                // follow PdfViewModel's own parameter order.
                return new PdfViewModel((FileHelper) viewModel14.get(Reflection.getOrCreateKotlinClass(FileHelper.class), null, null), (NetworkManager) viewModel14.get(Reflection.getOrCreateKotlinClass(NetworkManager.class), null, null), (VirtualFilesRepository) viewModel14.get(Reflection.getOrCreateKotlinClass(VirtualFilesRepository.class), null, null), (FlowManager) viewModel14.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null));
            case 14:
                Scope viewModel15 = (Scope) obj;
                ParametersHolder it15 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel15, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it15, "it");
                // PermissionsHelper is resolved last, after the upload queue repository and the
                // flow manager.
                return new PickFolderViewModel((UploadQueueRepository) viewModel15.get(Reflection.getOrCreateKotlinClass(UploadQueueRepository.class), null, null), (FlowManager) viewModel15.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null), (PermissionsHelper) viewModel15.get(Reflection.getOrCreateKotlinClass(PermissionsHelper.class), null, null));
            case 15:
                Scope viewModel16 = (Scope) obj;
                ParametersHolder it16 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel16, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it16, "it");
                // At seven collaborators, this branch resolves more than any other. The order is
                // Application, NetworkManager, VirtualFilesRepository, ManagedSharesRepository,
                // FlowManager, FileHelper, PermissionsHelper.
                return new MainViewModel((Application) viewModel16.get(Reflection.getOrCreateKotlinClass(Application.class), null, null), (NetworkManager) viewModel16.get(Reflection.getOrCreateKotlinClass(NetworkManager.class), null, null), (VirtualFilesRepository) viewModel16.get(Reflection.getOrCreateKotlinClass(VirtualFilesRepository.class), null, null), (ManagedSharesRepository) viewModel16.get(Reflection.getOrCreateKotlinClass(ManagedSharesRepository.class), null, null), (FlowManager) viewModel16.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null), (FileHelper) viewModel16.get(Reflection.getOrCreateKotlinClass(FileHelper.class), null, null), (PermissionsHelper) viewModel16.get(Reflection.getOrCreateKotlinClass(PermissionsHelper.class), null, null));
            case 16:
                Scope viewModel17 = (Scope) obj;
                ParametersHolder it17 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel17, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it17, "it");
                // This pairs Application with FlowManager, like the AuthViewModel branch.
                return new FlowViewModel((Application) viewModel17.get(Reflection.getOrCreateKotlinClass(Application.class), null, null), (FlowManager) viewModel17.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null));
            case 18:
                Scope viewModel19 = (Scope) obj;
                ParametersHolder it19 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel19, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it19, "it");
                // Only the flow manager is needed here.
                return new DownloadFileViewModel((FlowManager) viewModel19.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null));
            case 19:
                Scope viewModel20 = (Scope) obj;
                ParametersHolder it20 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel20, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it20, "it");
                // Five collaborators are resolved in argument order, starting with the Application
                // and ending with the files repository.
                return new FileActionsViewModel((Application) viewModel20.get(Reflection.getOrCreateKotlinClass(Application.class), null, null), (FlowManager) viewModel20.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null), (FileHelper) viewModel20.get(Reflection.getOrCreateKotlinClass(FileHelper.class), null, null), (NetworkManager) viewModel20.get(Reflection.getOrCreateKotlinClass(NetworkManager.class), null, null), (VirtualFilesRepository) viewModel20.get(Reflection.getOrCreateKotlinClass(VirtualFilesRepository.class), null, null));
            case 20:
                Scope viewModel21 = (Scope) obj;
                ParametersHolder it21 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel21, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it21, "it");
                // The flow manager is resolved before the upload queue repository.
                FlowManager manager = (FlowManager) viewModel21.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null);
                // Java evaluates arguments left to right, so an inline FlowManager lookup here
                // would run after the queue repository lookup. Holding it in a local beforehand
                // moves it first while still passing it as the second constructor argument.
                return new UploadViewModel((UploadQueueRepository) viewModel21.get(Reflection.getOrCreateKotlinClass(UploadQueueRepository.class), null, null), manager);
            case 21:
                Scope viewModel22 = (Scope) obj;
                ParametersHolder it22 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel22, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it22, "it");
                // FlowManager is resolved first here, then ManagedSharesRepository, then
                // PermissionsHelper.
                return new SharedFoldersViewModel((FlowManager) viewModel22.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null), (ManagedSharesRepository) viewModel22.get(Reflection.getOrCreateKotlinClass(ManagedSharesRepository.class), null, null), (PermissionsHelper) viewModel22.get(Reflection.getOrCreateKotlinClass(PermissionsHelper.class), null, null));
            default:
                Scope viewModel23 = (Scope) obj;
                ParametersHolder it23 = (ParametersHolder) obj2;
                Intrinsics.checkNotNullParameter(viewModel23, "$this$viewModel");
                Intrinsics.checkNotNullParameter(it23, "it");
                // This branch builds the same PreviewViewModel for every kind that has no case
                // above. It needs only the flow manager.
                return new PreviewViewModel((FlowManager) viewModel23.get(Reflection.getOrCreateKotlinClass(FlowManager.class), null, null));
        }
    }
}
