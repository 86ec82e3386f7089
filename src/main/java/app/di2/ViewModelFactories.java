package app.di2;

import app.filelist.FoldersViewModel;

import app.storage.StorageViewModel;

import app.picker.SharedFoldersViewModel;

import app.share.options.ManagedSharesViewModel;

import app.preview2.PreviewViewModel;

import preview.slide.PreviewViewModelImpl;

import app.files.ui.SharesBrowserViewModel;
import app.files.ui.SharesViewModel;
import app.files.ui.SharesViewModel2;

import app.camera.UploadViewModel;
import app.camera.PublicLinkViewModel;

import V6.n_2;

import uploadqueue.InvalidCharsResult;

import W6.k_2;
import W6.l_2;
import W6.w_2;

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
import app.files2.ShareListViewModel;
import app.pdfpreview.PdfViewModel;
import app.share.ui.ShareViewModel;
import norralio.PickFolderViewModel;
import rename.RenameViewModel;

/**
 * A single class stands in for every view model factory. Instances differ only by kind, which
 * selects the constructor that invoke runs.
 */
public final class ViewModelFactories extends l_2 implements n_2 {
    // Selects which view model this factory lambda builds.
    public final int kind;

    /**
     * arity is passed to the superclass unchanged. kind is fixed at construction, so one instance
     * always builds the same type.
     */
    public ViewModelFactories(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    /**
     * Both arguments are cast before anything else in every branch. A call with other argument
     * types throws ClassCastException before any object is built.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each kind value maps to exactly one constructor. Renumbering or swapping cases changes
        // what every instance created with those numbers returns, with no compile error.
        switch (this.kind) {
            case 0:
                m9.a_2 viewModel = (m9.a_2) obj;
                j9.a_2 it = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel);
                k_2.e("it", it);
                // Each argument is fetched with its class literal and then cast to that same
                // class. If either side of a pair is changed, they must be changed together, or
                // the cast fails at run time.
                return new StorageViewModel((NetworkManager) viewModel.a(null, w_2.a.b(NetworkManager.class), null), (ManagedSharesRepository) viewModel.a(null, w_2.a.b(ManagedSharesRepository.class), null), (VirtualFilesRepository) viewModel.a(null, w_2.a.b(VirtualFilesRepository.class), null));
            case 1:
                m9.a_2 viewModel2 = (m9.a_2) obj;
                j9.a_2 it2 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel2);
                k_2.e("it", it2);
                return new FoldersViewModel((VirtualFilesRepository) viewModel2.a(null, w_2.a.b(VirtualFilesRepository.class), null), (ManagedSharesRepository) viewModel2.a(null, w_2.a.b(ManagedSharesRepository.class), null), (FlowManager) viewModel2.a(null, w_2.a.b(FlowManager.class), null), (FileHelper) viewModel2.a(null, w_2.a.b(FileHelper.class), null));
            case 2:
                m9.a_2 viewModel3 = (m9.a_2) obj;
                j9.a_2 it3 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel3);
                k_2.e("it", it3);
                // This is the PreviewViewModelImpl from preview.slide. The default branch builds a
                // different class, app.preview2.PreviewViewModel. The two branches are not
                // interchangeable.
                return new PreviewViewModelImpl((ImageGalleryRepository) viewModel3.a(null, w_2.a.b(ImageGalleryRepository.class), null));
            case 3:
                m9.a_2 viewModel4 = (m9.a_2) obj;
                j9.a_2 it4 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel4);
                k_2.e("it", it4);
                return new CreateFolderViewModel((VirtualFilesRepository) viewModel4.a(null, w_2.a.b(VirtualFilesRepository.class), null), (NetworkManager) viewModel4.a(null, w_2.a.b(NetworkManager.class), null), (FlowManager) viewModel4.a(null, w_2.a.b(FlowManager.class), null));
            case 4:
                m9.a_2 viewModel5 = (m9.a_2) obj;
                j9.a_2 it5 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel5);
                k_2.e("it", it5);
                return new ShareViewModel((ManagedSharesRepository) viewModel5.a(null, w_2.a.b(ManagedSharesRepository.class), null));
            case 5:
                m9.a_2 viewModel6 = (m9.a_2) obj;
                j9.a_2 it6 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel6);
                k_2.e("it", it6);
                // This branch returns an InvalidCharsResult rather than a class named as a view
                // model. It takes the upload queue repository, then the flow manager.
                return new InvalidCharsResult((UploadQueueRepository) viewModel6.a(null, w_2.a.b(UploadQueueRepository.class), null), (FlowManager) viewModel6.a(null, w_2.a.b(FlowManager.class), null));
            case 6:
                m9.a_2 viewModel7 = (m9.a_2) obj;
                j9.a_2 it7 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel7);
                k_2.e("it", it7);
                return new SharesBrowserViewModel((VirtualFilesRepository) viewModel7.a(null, w_2.a.b(VirtualFilesRepository.class), null), (ManagedSharesRepository) viewModel7.a(null, w_2.a.b(ManagedSharesRepository.class), null));
            case 7:
                m9.a_2 viewModel8 = (m9.a_2) obj;
                j9.a_2 it8 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel8);
                k_2.e("it", it8);
                return new ManagedSharesViewModel((ManagedSharesRepository) viewModel8.a(null, w_2.a.b(ManagedSharesRepository.class), null));
            case 8:
                m9.a_2 viewModel9 = (m9.a_2) obj;
                j9.a_2 it9 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel9);
                k_2.e("it", it9);
                return new SharesViewModel((ManagedSharesRepository) viewModel9.a(null, w_2.a.b(ManagedSharesRepository.class), null));
            case 9:
                m9.a_2 viewModel10 = (m9.a_2) obj;
                j9.a_2 it10 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel10);
                k_2.e("it", it10);
                return new SharesViewModel2((VirtualFilesRepository) viewModel10.a(null, w_2.a.b(VirtualFilesRepository.class), null), (ManagedSharesRepository) viewModel10.a(null, w_2.a.b(ManagedSharesRepository.class), null));
            case 10:
                m9.a_2 viewModel11 = (m9.a_2) obj;
                j9.a_2 it11 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel11);
                k_2.e("it", it11);
                // AuthViewModel and FlowViewModel, in case 16, take the same two arguments in the
                // same order.
                return new AuthViewModel((Application) viewModel11.a(null, w_2.a.b(Application.class), null), (FlowManager) viewModel11.a(null, w_2.a.b(FlowManager.class), null));
            case 11:
                m9.a_2 viewModel12 = (m9.a_2) obj;
                j9.a_2 it12 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel12);
                k_2.e("it", it12);
                return new PublicLinkViewModel((ManagedSharesRepository) viewModel12.a(null, w_2.a.b(ManagedSharesRepository.class), null), (UploadQueueRepository) viewModel12.a(null, w_2.a.b(UploadQueueRepository.class), null), (FlowManager) viewModel12.a(null, w_2.a.b(FlowManager.class), null), (FileHelper) viewModel12.a(null, w_2.a.b(FileHelper.class), null));
            case 12:
                m9.a_2 viewModel13 = (m9.a_2) obj;
                j9.a_2 it13 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel13);
                k_2.e("it", it13);
                return new RenameViewModel((VirtualFilesRepository) viewModel13.a(null, w_2.a.b(VirtualFilesRepository.class), null), (NetworkManager) viewModel13.a(null, w_2.a.b(NetworkManager.class), null), (FlowManager) viewModel13.a(null, w_2.a.b(FlowManager.class), null));
            case 13:
                m9.a_2 viewModel14 = (m9.a_2) obj;
                j9.a_2 it14 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel14);
                k_2.e("it", it14);
                return new PdfViewModel((FileHelper) viewModel14.a(null, w_2.a.b(FileHelper.class), null), (NetworkManager) viewModel14.a(null, w_2.a.b(NetworkManager.class), null), (VirtualFilesRepository) viewModel14.a(null, w_2.a.b(VirtualFilesRepository.class), null), (FlowManager) viewModel14.a(null, w_2.a.b(FlowManager.class), null));
            case 14:
                m9.a_2 viewModel15 = (m9.a_2) obj;
                j9.a_2 it15 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel15);
                k_2.e("it", it15);
                return new PickFolderViewModel((UploadQueueRepository) viewModel15.a(null, w_2.a.b(UploadQueueRepository.class), null), (FlowManager) viewModel15.a(null, w_2.a.b(FlowManager.class), null), (PermissionsHelper) viewModel15.a(null, w_2.a.b(PermissionsHelper.class), null));
            case 15:
                m9.a_2 viewModel16 = (m9.a_2) obj;
                j9.a_2 it16 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel16);
                k_2.e("it", it16);
                // This is the widest constructor here, with seven arguments. The calls run in
                // argument order, Application first and PermissionsHelper last, so reordering them
                // also reorders the fetches.
                return new MainViewModel((Application) viewModel16.a(null, w_2.a.b(Application.class), null), (NetworkManager) viewModel16.a(null, w_2.a.b(NetworkManager.class), null), (VirtualFilesRepository) viewModel16.a(null, w_2.a.b(VirtualFilesRepository.class), null), (ManagedSharesRepository) viewModel16.a(null, w_2.a.b(ManagedSharesRepository.class), null), (FlowManager) viewModel16.a(null, w_2.a.b(FlowManager.class), null), (FileHelper) viewModel16.a(null, w_2.a.b(FileHelper.class), null), (PermissionsHelper) viewModel16.a(null, w_2.a.b(PermissionsHelper.class), null));
            case 16:
                m9.a_2 viewModel17 = (m9.a_2) obj;
                j9.a_2 it17 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel17);
                k_2.e("it", it17);
                return new FlowViewModel((Application) viewModel17.a(null, w_2.a.b(Application.class), null), (FlowManager) viewModel17.a(null, w_2.a.b(FlowManager.class), null));
            case 17:
                m9.a_2 viewModel18 = (m9.a_2) obj;
                j9.a_2 it18 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel18);
                k_2.e("it", it18);
                return new ShareListViewModel((ManagedSharesRepository) viewModel18.a(null, w_2.a.b(ManagedSharesRepository.class), null));
            case 18:
                m9.a_2 viewModel19 = (m9.a_2) obj;
                j9.a_2 it19 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel19);
                k_2.e("it", it19);
                return new DownloadFileViewModel((FlowManager) viewModel19.a(null, w_2.a.b(FlowManager.class), null));
            case 19:
                m9.a_2 viewModel20 = (m9.a_2) obj;
                j9.a_2 it20 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel20);
                k_2.e("it", it20);
                // Application comes first here, ahead of the flow manager, file helper, network
                // manager and virtual files repository. This differs from the parameter order used
                // by MainViewModel.
                return new FileActionsViewModel((Application) viewModel20.a(null, w_2.a.b(Application.class), null), (FlowManager) viewModel20.a(null, w_2.a.b(FlowManager.class), null), (FileHelper) viewModel20.a(null, w_2.a.b(FileHelper.class), null), (NetworkManager) viewModel20.a(null, w_2.a.b(NetworkManager.class), null), (VirtualFilesRepository) viewModel20.a(null, w_2.a.b(VirtualFilesRepository.class), null));
            case 20:
                m9.a_2 viewModel21 = (m9.a_2) obj;
                j9.a_2 it21 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel21);
                k_2.e("it", it21);
                // The flow manager is resolved before the upload queue repository.
                FlowManager manager = (FlowManager) viewModel21.a(null, w_2.a.b(FlowManager.class), null);
                // Java evaluates constructor arguments left to right. Inlining manager here would
                // fetch the upload queue repository before the flow manager. Keeping the local
                // keeps the flow manager fetch first, even though it is the second constructor
                // argument.
                return new UploadViewModel((UploadQueueRepository) viewModel21.a(null, w_2.a.b(UploadQueueRepository.class), null), manager);
            case 21:
                m9.a_2 viewModel22 = (m9.a_2) obj;
                j9.a_2 it22 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel22);
                k_2.e("it", it22);
                // The flow manager is both the first argument and the first fetch here. This
                // differs from case 20, where it is the last argument but still fetched first.
                return new SharedFoldersViewModel((FlowManager) viewModel22.a(null, w_2.a.b(FlowManager.class), null), (ManagedSharesRepository) viewModel22.a(null, w_2.a.b(ManagedSharesRepository.class), null), (PermissionsHelper) viewModel22.a(null, w_2.a.b(PermissionsHelper.class), null));
            // Every kind outside 0 to 21 lands here and builds the app.preview2 PreviewViewModel,
            // negative values and anything above 21 included. A new view model needs its own case
            // number rather than relying on this branch.
            default:
                m9.a_2 viewModel23 = (m9.a_2) obj;
                j9.a_2 it23 = (j9.a_2) obj2;
                k_2.e("$this$viewModel", viewModel23);
                k_2.e("it", it23);
                return new PreviewViewModel((FlowManager) viewModel23.a(null, w_2.a.b(FlowManager.class), null));
        }
    }
}
