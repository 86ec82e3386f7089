/*
 * Exercises the Room repositories and CloudDriveContentProvider directly, with no sign-in and no
 * stub server. Each test first sets up the provider, which makes Koin available, and only then
 * reads repositories from GlobalContext. The tests cover sorting, deleting rows through sync,
 * resolving sub-shares and their tokens, per-share sync flags, and the provider's decrypted reads.
 * Rows come from the file helper, so every test shares its naming and tick conventions.
 */
package com.fenrilix.sdk.data

import android.app.Application
import android.net.Uri
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.data.repository.ManagedSharesRepository
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.data.repository.models.SortCriteria
import com.fenrilix.sdk.model.fs.ManagedShare
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.model.fs.ShareAcl
import com.fenrilix.sdk.provider.CloudDriveContentProvider
import com.fenrilix.sdk.utils.EncryptionUtils
import com.fenrilix.sdk.utils.FileHelper
import java.io.FileNotFoundException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The SDK's Koin module is started by CloudDriveContentProvider, as on a device before the app starts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {
    /**
     * Read through a getter because Koin is started per test by the provider and stopped after it.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun startProvider() {
        Robolectric.setupContentProvider(CloudDriveContentProvider::class.java)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Rows are in share s1 at shareTick 7, with the internal name as "i-" plus the public name.
     * Lookups by internal name below use that prefix. Attributes are 16 for a folder and 32 for a
     * file.
     */
    private fun file(name: String, parent: String, folder: Boolean = false, deleted: Boolean = false) =
        RfVirtualFile(
            shareId = "s1", parentId = parent, internalName = "i-$name", publicName = name, uploadName = "u-$name",
            attributes = if (folder) 16 else 32, deleted = deleted, shareTick = 7
        )

    @Test
    fun syncedFilesAreStoredListedFoldersFirstAndDeletedOnesRemoved() = runBlocking {
        val files = koin.get<VirtualFilesRepository>()
        // With every row at shareTick 7, the call returns 8.
        val tick = files.processVirtualFiles(listOf(file("b.txt", "s1"), file("Zeta", "s1", folder = true), file("a.pdf", "s1")))
        assertEquals(8L, tick)
        val sorted = files.getVirtualFilesSorted("s1", "s1", SortCriteria.NAME_ASC).first()
        // Folders come before files in both directions. Ascending gives Zeta, then a.pdf, then
        // b.txt, even though "Z" sorts after "a" by name. Descending still puts Zeta first.
        assertEquals(listOf("Zeta", "a.pdf", "b.txt"), sorted.map { it.publicName })
        assertEquals(listOf("Zeta", "b.txt", "a.pdf"),
            files.getVirtualFilesSorted("s1", "s1", SortCriteria.NAME_DESC).first().map { it.publicName })

        // Sending the same row again with deleted set removes it from Room.
        files.processVirtualFiles(listOf(file("a.pdf", "s1", deleted = true)))
        assertNull(files.getVirtualFileByInternalName("i-a.pdf"))
    }

    @Test
    fun subSharesTokensAndSyncFlagsAreReadPerShare() = runBlocking {
        val shares = koin.get<ManagedSharesRepository>()
        // The top-level share is stored with a null domain token and the sub-share with
        // "domain-token". The sub-share's subShareInternalName is the internal name of the Reports
        // folder synced below.
        shares.upsertMangedShare(ManagedShare(shareId = "s1", shareName = "Team", shareAcl = ShareAcl(aclToken = "acl-1")),
            "cookie", 0, "filecloud.example", null)
        shares.upsertMangedShare(ManagedShare(shareId = "sub1", shareName = "Sub", parentShareId = "s1",
            subShareInternalName = "i-Reports", shareType = 1, shareAcl = ShareAcl(aclToken = "acl-2")),
            "cookie", 0, "filecloud.example", "domain-token")
        koin.get<VirtualFilesRepository>().processVirtualFiles(
            listOf(file("Reports", "s1", folder = true), file("q1.pdf", "i-Reports"), file("top.txt", "s1")))

        // A file inside i-Reports and the folder itself both resolve to sub1. A share with no
        // matching sub-share comes back unchanged as "other".
        assertEquals("sub1", shares.getSubShareAwareShareId("s1", "i-q1.pdf"))
        assertEquals("sub1", shares.getSubShareAwareShareId("s1", "i-Reports"))
        assertEquals("other", shares.getSubShareAwareShareId("other", "i-top.txt"))
        // The token returned for the sub-share is the domain token passed to its upsert.
        val tokenAndDomain = shares.getTokenAndDomainByShareId("sub1")!!
        assertEquals("domain-token", tokenAndDomain.token)
        assertEquals("filecloud.example", tokenAndDomain.domain)

        // The sync flag starts false and is kept per share: setting it on s1 leaves sub1 false.
        assertFalse(shares.getShareSyncFlag("s1"))
        shares.updateShareSyncFlag("s1", true)
        assertTrue(shares.getShareSyncFlag("s1"))
        assertFalse(shares.getShareSyncFlag("sub1"))
    }

    @Test
    fun providerHandsOutDecryptedBytesOfDownloadedFile() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // The provider decrypts with the key and IV in Settings. The same key encrypts the cache
        // copy written below.
        Settings.init(context)
        Settings.instance.setSecret(EncryptionUtils.generateKey())
        Settings.instance.setIvSpec(EncryptionUtils.generateIvSpecs())
        val files = koin.get<VirtualFilesRepository>()
        files.processVirtualFiles(listOf(file("note.txt", "p1")))
        files.updateDownloadedTimestamp("i-note.txt", true)
        // The path segments are share id, parent id, internal name and public name, matching the
        // row made above.
        val uri = Uri.parse("content://com.fenrilix.clouddrive.provider/files/s1/p1/i-note.txt/note.txt")

        // marked downloaded but missing on disk: refused, and the flag is reset
        try {
            context.contentResolver.openInputStream(uri)
            throw AssertionError("expected FileNotFoundException")
        } catch (expected: FileNotFoundException) {
        }
        // The refused read also clears the downloaded flag, so it is set again before the second
        // attempt.
        assertFalse(files.getVirtualFileByInternalName("i-note.txt")!!.downloaded)

        files.updateDownloadedTimestamp("i-note.txt", true)
        // The encrypted copy is written where FileHelper places the cache file for these ids. The
        // provider must read it back as plain text.
        val cached = koin.get<FileHelper>().createFileFromIds("s1", "p1", "i-note.txt")
        cached.parentFile!!.mkdirs()
        cached.outputStream().use { EncryptionUtils.encrypt("hello cloud".byteInputStream(), it) }
        assertEquals("hello cloud", context.contentResolver.openInputStream(uri)!!.reader().readText())
        // The MIME type follows the .txt name.
        assertEquals("text/plain", context.contentResolver.getType(uri))
    }
}
