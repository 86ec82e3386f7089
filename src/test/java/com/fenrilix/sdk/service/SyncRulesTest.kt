/*
 * Tests which shares a metadata sync fetches, from which journal tick, and how files of a
 * sub-share map to a share ID. Each test starts from a synced session, changes the stub cloud,
 * then runs sync(), which returns only the FetchChunkRequestEvents of that one sync. The
 * repositories are read before and after to compare the stored ticks, parents and resolved share
 * IDs.
 */
package com.fenrilix.sdk.service

import android.app.Application
import com.fenrilix.sdk.SdkTestHost
import com.fenrilix.sdk.SdkTestHost.until
import com.fenrilix.sdk.api.auth.AuthStateManager
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.FenriLixSdk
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
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncRulesTest {
    /**
     * Getters resolve from whichever Koin context is current at each use, so they reach the graph
     * the test's session started.
     */
    private val shares get() = GlobalContext.get().get<ManagedSharesRepository>()
    private val files get() = GlobalContext.get().get<VirtualFilesRepository>()

    @After fun tearDown() { stopKoin() }

    /**
     * Clearing first keeps chunk requests from the session's initial sync out of the returned
     * list.
     */
    private fun sync(events: SdkTestHost.Events): List<FlowEvents.FetchChunkRequestEvent> {
        events.seen.clear()
        SdkTestHost.flowManager.emitEvent(FlowEvents.MetadataSyncRequestEvent(true))
        events.await<FlowEvents.MetadataSyncFinished>()
        return events.seen.filterIsInstance<FlowEvents.FetchChunkRequestEvent>()
    }

    /** Each share keeps the largest tick it applied; the next sync skips unchanged shares and catches up from that tick. */
    @Test
    fun catchUpStartsAtTheStoredTickAndSkipsUnchangedShares() = runBlocking {
        val events = SdkTestHost.syncedSession()
        val partner = StubServer.cloud.shares.getValue("s-partner")
        // After the initial sync the stored tick matches the stub server's tick for that share.
        val tick = shares.getLastAppliedLocalJournalTickByShareId("s-partner")
        assertEquals(partner.tick, tick)

        // Added with no hub message, so only the explicit sync below can pick it up; this advances
        // partner.tick.
        StubServer.cloud.add(partner, null, "missed.pdf", "%PDF-1.4".toByteArray(), "dan@filecloud.example") // no hub message
        val fetched = sync(events)
        // Only the changed share is fetched; the unchanged shares send no chunk request.
        assertEquals(setOf("s-partner"), fetched.map { it.shareId }.toSet())
        // The fetch resumes at the tick stored before the change, not from zero.
        assertEquals(tick, fetched.first().tickFrom)
        assertTrue(files.getAllVirtualFiles().any { it.publicName == "missed.pdf" })
        assertEquals(partner.tick, shares.getLastAppliedLocalJournalTickByShareId("s-partner"))
    }

    /** A sub-share comes with its parent's files when the parent is listed, else alone under its own folder. */
    @Test
    fun subShareFilesResolveToTheSubShareWithOrWithoutItsParent() = runBlocking {
        val events = SdkTestHost.syncedSession()
        val team = StubServer.cloud.shares.getValue("s-team")
        // The initial sync fetched nothing under s-team, so plan.txt arrived with its parent
        // s-projects.
        assertTrue(events.seen.filterIsInstance<FlowEvents.FetchChunkRequestEvent>().none { it.shareId == "s-team" })
        var plan = files.getAllVirtualFiles().first { it.publicName == "plan.txt" }
        assertEquals(team.mount, plan.parentId)
        // Looked up via the parent share, the file's internal name resolves to the sub-share.
        assertEquals("s-team", shares.getSubShareAwareShareId("s-projects", plan.internalName!!))

        // another user, who was given the sub-share only, signs in on this device
        val sdk = GlobalContext.get().get<FenriLixSdk>()
        sdk.logout(SdkTestHost.app, AuthStateManager.getInstance(SdkTestHost.app).current.idToken, false)
        // Logout clears the repositories asynchronously, so the test waits until both are empty.
        until { runBlocking { shares.getAllShares().isEmpty() && files.getAllVirtualFiles().isEmpty() } }
        StubServer.cloud.grant("eve@filecloud.example", "s-team", 3, 15)
        SdkTestHost.signIn("eve@filecloud.example")
        val fetched = sync(events)
        assertEquals(listOf("s-team"), fetched.map { it.shareId }.distinct())
        // Without the parent, s-team is fetched alone and its chunks are tagged with its mount as
        // sub-share name.
        assertEquals(team.mount, fetched.first().subShareInternalName)
        plan = files.getAllVirtualFiles().first { it.publicName == "plan.txt" }
        assertEquals(team.mount, plan.parentId)
        // This time the lookup uses the file's own stored shareId.
        assertEquals("s-team", shares.getSubShareAwareShareId(plan.shareId!!, plan.internalName!!))
    }
}
