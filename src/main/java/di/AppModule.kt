package di

import app.di2.AppModules
import com.fenrilix.sdk.di.getSdkModules
import org.koin.core.module.Module
import org.koin.dsl.module

/** The app's Koin module: the SDK's singletons plus the app's own (AppModules). */
val appModule: Module = module {
    includes(getSdkModules() + AppModules.module)
}
