/*
 * Sets up Koin dependency injection and configures the FenriLix SDK when the process starts. The
 * injected sdk property is resolved lazily, so its first use, the crash report service at the end
 * of onCreate, only happens after the app module is registered with Koin.
 */
package com.fenrilix.clouddrive

import android.app.Application
import com.fenrilix.clouddrive.ui.PincodeActivity
import com.fenrilix.clouddrive.ui.folders.FileBrowserActivity
import com.fenrilix.clouddrive.ui.folders.preview.PreviewActivity
import com.fenrilix.sdk.FenriLixSdk
import di.appModule
import files.FileUtils
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin

class CloudDriveApplication : Application() {

    /**
     * Resolved from Koin on first access, so it must not be read before the Koin setup in onCreate
     * has run.
     */
    val sdk: FenriLixSdk by inject()

    override fun onCreate() {
        super.onCreate()

        // Koin may already be running, in that case only the app module is added
        if (GlobalContext.getOrNull() != null) {
            loadKoinModules(listOf(appModule))
        } else {
            startKoin {
                androidContext(this@CloudDriveApplication)
                modules(appModule)
            }
        }

        FenriLixSdk.setBuildFlavor("fenrilix")
        FenriLixSdk.setMultiDomainDIAccess(false)
        // Registers this app's own activity classes on static fields of the SDK.
        FenriLixSdk.fileBrowserActivityClass = FileBrowserActivity::class.java
        FenriLixSdk.previewActivityClass = PreviewActivity::class.java
        FenriLixSdk.pincodeActivityClass = PincodeActivity::class.java

        // The crash report service is created only when the brand list contains "fenrilix"; this
        // is also the first read of sdk, which triggers the Koin lookup.
        if (FileUtils.brands.contains("fenrilix")) {
            sdk.createCrashReportService()
        }
    }
}
