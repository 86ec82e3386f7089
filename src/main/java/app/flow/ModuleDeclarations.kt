package app.flow

import app.di2.ViewModelFactories
import app.files2.AuthViewModel
import app.files2.FlowViewModel
import app.files2.MainViewModel
import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel

/**
 * The declarations of the app's Koin module (AppModules builds it with kind 29): the view models
 * ViewModelFactories builds, each under its factory kind (the SDK object and the platform helpers
 * come from the SDK module). A screen's view model is declared here when its screen is in the build.
 */
class ModuleDeclarations(val kind: Int) : (Module) -> Unit {

    override fun invoke(module: Module) {
        module.viewModel { ViewModelFactories(2, 0).invoke(this, it) as app.storage.StorageViewModel }
        module.viewModel { ViewModelFactories(2, 1).invoke(this, it) as app.filelist.FoldersViewModel }
        module.viewModel { ViewModelFactories(2, 2).invoke(this, it) as preview.slide.PreviewViewModelImpl }
        module.viewModel { ViewModelFactories(2, 3).invoke(this, it) as app.createfolder.CreateFolderViewModel }
        module.viewModel { ViewModelFactories(2, 4).invoke(this, it) as app.share.ui.ShareViewModel }
        module.viewModel { ViewModelFactories(2, 5).invoke(this, it) as uploadqueue.InvalidCharsResult }
        module.viewModel { ViewModelFactories(2, 7).invoke(this, it) as app.share.options.ManagedSharesViewModel }
        module.viewModel { ViewModelFactories(2, 8).invoke(this, it) as app.files.ui.SharesViewModel }
        module.viewModel { ViewModelFactories(2, 9).invoke(this, it) as app.files.ui.SharesViewModel2 }
        module.viewModel { ViewModelFactories(2, 10).invoke(this, it) as AuthViewModel }
        module.viewModel { ViewModelFactories(2, 11).invoke(this, it) as app.camera.PublicLinkViewModel }
        module.viewModel { ViewModelFactories(2, 12).invoke(this, it) as rename.RenameViewModel }
        module.viewModel { ViewModelFactories(2, 13).invoke(this, it) as app.pdfpreview.PdfViewModel }
        module.viewModel { ViewModelFactories(2, 14).invoke(this, it) as norralio.PickFolderViewModel }
        module.viewModel { ViewModelFactories(2, 15).invoke(this, it) as MainViewModel }
        module.viewModel { ViewModelFactories(2, 16).invoke(this, it) as FlowViewModel }
        module.viewModel { ViewModelFactories(2, 18).invoke(this, it) as app.download.DownloadFileViewModel }
        module.viewModel { ViewModelFactories(2, 19).invoke(this, it) as app.files2.FileActionsViewModel }
        module.viewModel { ViewModelFactories(2, 20).invoke(this, it) as app.camera.UploadViewModel }
        module.viewModel { ViewModelFactories(2, 21).invoke(this, it) as app.picker.SharedFoldersViewModel }
        module.viewModel { ViewModelFactories(2, 22).invoke(this, it) as app.preview2.PreviewViewModel }
        // the folder picker's folder level (FolderListFragment2); ViewModelFactories builds no view model of this name
        module.viewModel { app.files.ui.FolderListViewModel(get(), get()) }
        // the backup settings' folder path lookup (BackupSettingsFragment)
        module.viewModel { app.files2.ManagedSharesViewModel(get()) }
    }
}
