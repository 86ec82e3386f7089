package com.fenrilix.clouddrive

import android.graphics.Bitmap
import android.graphics.Canvas
import com.fenrilix.clouddrive.ui.login.LoginInputActivity
import com.fenrilix.sdk.SdkTestHost
import com.fenrilix.sdk.flows.FlowEvents
import java.io.File
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/**
 * The README's start command, not a test (surefire's `*Test` pattern leaves it out of `mvn test`):
 * `mvn -B -ntp -o test -Dtest=StartApp` starts the replacement server, then the app in Robolectric
 * from CloudDriveApplication and its launcher activity (AppHost plays the device, the system and the
 * browser), and shows each screen it settles on: its visible texts, and target/screens/<Screen>.png.
 * On the sign-in screen it types the server's domain (-Ddomain=, default filecloud.example) and signs in; the main
 * screen shows once the first metadata sync has finished.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    companion object {
        /** The server's certificate must be on disk before the app (built with the run's Application) reads the trust store. */
        @BeforeClass @JvmStatic fun server() { StubServer.start() }
    }

    @After fun tearDown() = AppHost.end()

    @Test
    fun start() {
        val host = AppHost().start()
        show(host)
        if (host.top !is LoginInputActivity) return
        val events = SdkTestHost.Events()
        host.signIn(System.getProperty("domain") ?: "filecloud.example")
        events.await<FlowEvents.MetadataSyncFinished>(60_000)
        host.settle()
        show(host)
    }

    /** Prints the screen's visible texts and writes its screenshot. */
    fun show(host: AppHost) {
        val root = host.top.window.decorView
        println("Screen: ${host.top.javaClass.name}")
        host.texts().forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screens/${host.top.javaClass.simpleName}.png").apply { parentFile!!.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }
}
