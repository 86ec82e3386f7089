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
        module.viewModel { ViewModelFactories(2, 10).invoke(this, it) as AuthViewModel }
        module.viewModel { ViewModelFactories(2, 15).invoke(this, it) as MainViewModel }
        module.viewModel { ViewModelFactories(2, 16).invoke(this, it) as FlowViewModel }
        module.viewModel { ViewModelFactories(2, 5).invoke(this, it) as uploadqueue.InvalidCharsResult }
        module.viewModel { ViewModelFactories(2, 11).invoke(this, it) as app.camera.PublicLinkViewModel }
    }
}
