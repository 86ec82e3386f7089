/*
 * Runs the SDK under Robolectric against the test host, signs in, asks for a metadata sync and
 * checks what the sync stored in the Koin-provided share and file repositories. The sync is
 * asynchronous, so the test blocks until MetadataSyncFinished before reading the repositories.
 */
package com.fenrilix.sdk.service

import android.app.Application
import com.fenrilix.sdk.SdkTestHost
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.flows.FlowEvents
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MetadataSyncTest {
    /**
     * Stopping Koin after each test lets the next SdkTestHost.start() build a fresh dependency
     * graph.
     */
    @After fun tearDown() { stopKoin() }

    /** J04: a sync request fetches the profile, the shares and every share's files into Room. */
    @Test
    fun syncRequestStoresSharesAndFiles() = runBlocking {
        SdkTestHost.start()
        SdkTestHost.signIn()
        // Created before the request is emitted, so the events of this sync can be awaited and
        // inspected.
        val events = SdkTestHost.Events()
        SdkTestHost.flowManager.emitEvent(FlowEvents.MetadataSyncRequestEvent(true))
        events.await<FlowEvents.MetadataSyncFinished>()

        // Compared as a set, so the order in which shares are stored does not matter.
        val shares = GlobalContext.get().get<ManagedSharesRepository>().getAllShares().map { it!!.shareId }
        assertEquals(setOf("s-projects", "s-team", "s-partner"), shares.toSet())
        val files = GlobalContext.get().get<VirtualFilesRepository>().getAllVirtualFiles().map { it.publicName }
        // Passing the list as the message shows the stored names on failure; containsAll tolerates
        // extra files.
        assertTrue(files.toString(), files.containsAll(listOf("report.pdf", "plan.txt", "logo.png")))
        assertTrue(events.seen.any { it is FlowEvents.MetadataShareSyncProgressEvent })
    }
}
