package app.flow

import app.di2.ViewModelFactories
import app.files2.AuthViewModel
import app.files2.FlowViewModel
import app.files2.MainViewModel
import com.fenrilix.sdk.FenriLixSdk
import com.fenrilix.sdk.network.NetworkManager
import com.fenrilix.sdk.network.NetworkManagerImpl
import com.fenrilix.sdk.utils.permissions.PermissionsHelper
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.androidx.viewmodel.dsl.viewModel

/**
 * The declarations of the app's Koin module (AppModules builds it with kind 29): the SDK object
 * with the platform helpers it takes, and the view models ViewModelFactories builds, each under
 * its factory kind. A screen's view model is declared here when its screen is in the build.
 */
class ModuleDeclarations(val kind: Int) : (Module) -> Unit {

    override fun invoke(module: Module) {
        module.single<NetworkManager> { NetworkManagerImpl(androidContext()) }
        module.single { PermissionsHelper(androidContext()) }
        module.single {
            FenriLixSdk(androidContext(), get(), get(), get(), get(), androidApplication(), get(), get(), get(), get())
        }
        module.viewModel { ViewModelFactories(2, 10).invoke(this, it) as AuthViewModel }
        module.viewModel { ViewModelFactories(2, 15).invoke(this, it) as MainViewModel }
        module.viewModel { ViewModelFactories(2, 16).invoke(this, it) as FlowViewModel }
    }
}
