// Stands in for the state behind the cloud service (domains, users, companies, shares and sub-shares
// with ACL tokens, folders and files with their bytes, ticks, public links, sessions). Every answer of
// the replacement server (StubServer.kt) is computed from this. Written for this project.
package stubserver

import com.fenrilix.sdk.model.fileops.FileJournalEvent
import com.fenrilix.sdk.model.fs.FileLock
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.model.fs.ShareAcl
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.imageio.ImageIO

const val FOLDER = 16
const val SUBSHARE_FOLDER = 0x20
const val WRITE_RIGHT = 2

class Company(val id: String, val name: String, var linksEnabled: Boolean = true, var enforceDefault: Boolean = false,
              var linkExpireDays: Int = 30, var linkDownloadLimit: Int = 0)

class Account(val email: String, val domain: String, var firstName: String, var lastName: String, val companyId: String,
              var title: String? = null, var telephone: String? = null, var picture: String? = null,
              var quota: Long = 100L * 1024 * 1024, var locked: Boolean = false)

class Node(val vf: RfVirtualFile, var bytes: ByteArray = ByteArray(0))

/** A share, or a sub-share (parentId set) whose root is the folder `mount` of its parent share. */
class Share(val id: String, var name: String, val domain: String, val companyId: String,
            val parentId: String? = null, val mount: String? = null) {
    var tick = 0L
    val acl = LinkedHashMap<String, ShareAcl>()      // by user email
    val files = LinkedHashMap<String, Node>()        // by internal name, deleted ones kept for catch-up
}

class Upload(val share: Share, val vf: RfVirtualFile, val type: Int, val deviceId: String?, val user: Account) {
    val data = ByteArrayOutputStream()
}

class PublicLink(val id: String, val shareId: String, val internalName: String, val by: String, val expires: Long,
                 val downloadLimit: Int?, val password: String?, val collaborators: List<String>)

class Cloud(val defaultDomain: String = "filecloud.example") {
    val authority = "https://auth.$defaultDomain"
    val domains = linkedSetOf(defaultDomain)
    val companies = LinkedHashMap<String, Company>()
    val accounts = LinkedHashMap<String, Account>()
    val shares = LinkedHashMap<String, Share>()
    val uploads = HashMap<String, Upload>()              // by transmit id
    val transmits = HashMap<String, String>()            // transmit id -> internal name, for retries
    val links = LinkedHashMap<String, PublicLink>()
    val cookies = HashMap<String, String>()              // .ASPXAUTH value -> email
    var hub: ((Share?, String?, Int, String) -> Unit)? = null   // share, user, message type, message

    fun account(email: String) = accounts.getOrPut(email) {
        val domain = email.substringAfter('@').takeIf { it in domains } ?: defaultDomain
        Account(email, domain, email.substringBefore('@'), "", companies.keys.first())
    }

    fun cookieOf(email: String) = cookies.entries.firstOrNull { it.value == email }?.key
        ?: UUID.randomUUID().toString().also { cookies[it] = email }

    fun userOfToken(token: String) =
        shares.values.firstNotNullOfOrNull { s -> s.acl.values.firstOrNull { it.aclToken == token }?.byUserId }

    fun sharesOf(email: String, domain: String) = shares.values.filter { email in it.acl && it.domain == domain }
    fun domainsOf(a: Account) = (listOf(a.domain) + shares.values.filter { a.email in it.acl }.map { it.domain }).distinct()
    fun used(email: String) = shares.values.flatMap { it.files.values }.filter { it.vf.user == email && !it.vf.deleted }
        .sumOf { it.bytes.size.toLong() }

    fun root(s: Share): Share = s.parentId?.let { shares[it] }?.let { root(it) } ?: s

    /** Records a change: the tick of the share tree (a sub-share counts with its parent) grows and the file carries it. */
    @Synchronized fun touch(s: Share, vf: RfVirtualFile, create: Boolean = false) {
        val r = root(s)
        r.tick++; s.tick = r.tick
        vf.shareTick = s.tick; vf.tick = s.tick; vf.updateTick = s.tick
        if (create) vf.createTick = s.tick
        vf.shareId = s.id
    }

    /** A share's files with those of its sub-shares, which lie in the sub-share's folder (`mount`) of the share. */
    private fun tree(s: Share): List<RfVirtualFile> = s.files.values.map { it.vf.copy() } + shares.values.filter { it.parentId == s.id }
        .flatMap { sub -> tree(sub).map { if (it.parentId == sub.id) it.copy(shareId = s.id, parentId = sub.mount) else it.copy(shareId = s.id) } }

    /** Catch-up: the changes of a share from tick `from` on (inclusive, the client asks from its last tick + 1). */
    @Synchronized fun changes(s: Share, from: Long, take: Int) =
        tree(s).filter { it.shareTick >= from }.sortedBy { it.shareTick }.take(take)

    @Synchronized fun add(s: Share, parent: String?, name: String, bytes: ByteArray? = null, user: String? = null,
                          attributes: Int = if (bytes == null) FOLDER else 0): Node {
        val now = System.currentTimeMillis()
        val id = UUID.randomUUID().toString()
        val vf = RfVirtualFile(creationTime = now, lastAccessTime = now, lastWriteTime = now, uploadName = id,
            internalName = id, parentId = parent ?: s.id, publicName = name, attributes = attributes,
            isFile = bytes != null, fileSize = bytes?.size?.toLong() ?: 0, allocationSize = bytes?.size?.toLong() ?: 0,
            user = user ?: s.acl.keys.firstOrNull(), fileLock = FileLock())
        val node = Node(vf, bytes ?: ByteArray(0))
        s.files[id] = node
        touch(s, vf, true)
        return node
    }

    // --- changes made on the server side (another device or an administrator); each tells the hub ---

    /** A file written by someone else: listeners of the share get a journal message. */
    fun putFile(shareId: String, parent: String?, name: String, bytes: ByteArray, user: String? = null): RfVirtualFile {
        val s = shares.getValue(shareId)
        val vf = add(s, parent, name, bytes, user).vf
        hub?.invoke(s, null, 0, json.encodeToString(FileJournalEvent(UUID.randomUUID().toString(), 0, vf, "server")))
        return vf
    }

    @Synchronized fun grant(email: String, shareId: String, shareRights: Int = 7, fileRights: Int = 15, by: String? = null): ShareAcl {
        val s = shares.getValue(shareId)
        // the ACL type the app reads: 0 read-only, 1 write, 2 owner (all share rights)
        val type = if (fileRights and WRITE_RIGHT == 0) 0 else if (shareRights == 7) 2 else 1
        val acl = ShareAcl(s.id, type, shareRights, fileRights, UUID.randomUUID().toString(), by ?: email)
        s.acl[email] = acl
        hub?.invoke(s, email, 12, """{"DomainEventType":3}""")
        return acl
    }

    @Synchronized fun revoke(email: String, shareId: String) {
        val s = shares.getValue(shareId)
        s.acl.remove(email)
        hub?.invoke(s, email, 12, """{"DomainEventType":3}""")
    }

    @Synchronized fun renameShare(shareId: String, name: String) {
        val s = shares.getValue(shareId)
        s.name = name
        hub?.invoke(s, null, 12, """{"DomainEventType":8}""")
    }

    @Synchronized fun deleteShare(shareId: String) {
        val s = shares.remove(shareId) ?: return
        hub?.invoke(s, null, 12, """{"DomainEventType":1}""")
    }

    @Synchronized fun lockUser(email: String) {
        val a = accounts.getValue(email)
        a.locked = true
        hub?.invoke(null, email, 12, """{"DomainEventType":13}""")
    }

    companion object {
        /** A user with a few shares (one read-only, from a partner company, and a sub-share) and files of each kind. */
        fun seeded(): Cloud = Cloud().apply {
            domains += listOf("beta.drive.example", "acme.beta.drive.example")
            companies["c1"] = Company("c1", "Fenrilix Demo")
            companies["c2"] = Company("c2", "Partner Co", linksEnabled = false)
            val ana = Account("ana@filecloud.example", defaultDomain, "Ana", "Pop", "c1", "Engineer", "+40 700 000 000")
            accounts[ana.email] = ana
            accounts["dan@filecloud.example"] = Account("dan@filecloud.example", defaultDomain, "Dan", "Ionescu", "c2")

            val projects = Share("s-projects", "Projects", defaultDomain, "c1").also { shares[it.id] = it }
            grant(ana.email, projects.id)
            val docs = add(projects, null, "Docs").vf.internalName
            val media = add(projects, null, "Media").vf.internalName
            add(projects, docs, "report.pdf", pdf("Quarterly report"))
            add(projects, docs, "notes.txt", "Notes\nfirst line\n".toByteArray())
            add(projects, media, "photo.jpg", image("jpg"))
            add(projects, media, "clip.mp4", mp4())
            add(projects, media, "song.mp3", mp3())
            add(projects, null, "archive.zip", zip("readme.txt", "zipped text"))
            val team = add(projects, null, "Team", attributes = FOLDER or SUBSHARE_FOLDER).vf.internalName!!

            val sub = Share("s-team", "Team", defaultDomain, "c1", projects.id, team).also { shares[it.id] = it }
            grant(ana.email, sub.id, 3, 15)
            add(sub, null, "plan.txt", "Team plan".toByteArray())

            val partner = Share("s-partner", "Partner Files", defaultDomain, "c2").also { shares[it.id] = it }
            grant("dan@filecloud.example", partner.id)
            grant(ana.email, partner.id, 1, 1, by = "dan@filecloud.example")
            add(partner, null, "brochure.pdf", pdf("Partner brochure"), "dan@filecloud.example")
            add(partner, null, "logo.png", image("png"), "dan@filecloud.example")
        }

        fun image(format: String): ByteArray {
            val img = BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 32) for (y in 0 until 32) img.setRGB(x, y, (x * 8 shl 16) or (y * 8 shl 8) or 0x80)
            return ByteArrayOutputStream().also { ImageIO.write(img, format, it) }.toByteArray()
        }

        /** A one-page PDF showing the given lines. */
        fun pdf(vararg lines: String): ByteArray {
            val text = lines.withIndex().joinToString(" ") { (i, l) ->
                "BT /F1 14 Tf 50 ${750 - 20 * i} Td (${l.replace(Regex("[()\\\\]"), "\\\\$0")}) Tj ET"
            }
            return pdfOf(listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length ${text.length} >>\nstream\n$text\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"))
        }

        /** A PDF file of the objects [objs] (object 1 first, the catalog), with its cross-reference table. */
        fun pdfOf(objs: List<String>): ByteArray {
            val sb = StringBuilder("%PDF-1.4\n")
            val offsets = objs.mapIndexed { i, o -> sb.length.also { sb.append("${i + 1} 0 obj\n$o\nendobj\n") } }
            val xref = sb.length
            sb.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { sb.append(String.format("%010d 00000 n \n", it)) }
            sb.append("trailer\n<< /Size ${objs.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
            return sb.toString().toByteArray(Charsets.ISO_8859_1)
        }

        fun zip(name: String, text: String) = ByteArrayOutputStream().also { b ->
            ZipOutputStream(b).use { it.putNextEntry(ZipEntry(name)); it.write(text.toByteArray()) }
        }.toByteArray()

        /** An MP4 file header (ftyp box) and an empty media data box. */
        fun mp4() = byteArrayOf(0, 0, 0, 24) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0) +
            "isommp41".toByteArray() + byteArrayOf(0, 0, 0, 8) + "mdat".toByteArray()

        /** An ID3 tag header followed by one silent MPEG-1 Layer III frame. */
        fun mp3() = "ID3".toByteArray() + byteArrayOf(3, 0, 0, 0, 0, 0, 0) +
            byteArrayOf(0xFF.toByte(), 0xFB.toByte(), 0x90.toByte(), 0x64) + ByteArray(413)
    }
}
