// Stands in for the cloud service the app talks to: the client gateway (https://clientgateway.<domain>),
// the file cache (https://filecache01.<domain>) and the SignalR hub RfHub, plus (SignIn.kt) the
// sign-in provider, all on 127.0.0.1:443 over HTTPS, routed by path. State: Cloud.kt. Written for
// this project. Start: StubServer.start() in-process, or main() (see the README).
// It writes target/stub-server/hosts (for -Djdk.net.hosts.file) and target/stub-server/truststore.p12
// (for -Djavax.net.ssl.trustStore, password changeit): the host names the app builds reach it unchanged.
package stubserver

import com.fenrilix.sdk.model.AuthCheckDto
import com.fenrilix.sdk.model.CompanyDefault
import com.fenrilix.sdk.model.GetUserProfileResponse
import com.fenrilix.sdk.model.PublicLinkDto
import com.fenrilix.sdk.model.PublicLinkRequest
import com.fenrilix.sdk.model.PublicLinkResponse
import com.fenrilix.sdk.model.PublicLinkSettings
import com.fenrilix.sdk.model.UpdateUserProfileRequest
import com.fenrilix.sdk.model.UserCompaniesResponse
import com.fenrilix.sdk.model.UserCompanyDto
import com.fenrilix.sdk.model.UserPrimaryCompany
import com.fenrilix.sdk.model.UserProfileDto
import com.fenrilix.sdk.model.fileops.FileChunkUploadResponseData
import com.fenrilix.sdk.model.fileops.FileChunkUploadResponseResult
import com.fenrilix.sdk.model.fileops.FileJournalEvent
import com.fenrilix.sdk.model.fileops.FileJournalResponse
import com.fenrilix.sdk.model.fileops.FileJournalResponseData
import com.fenrilix.sdk.model.fileops.InvalidPositionData
import com.fenrilix.sdk.model.fs.Chunk
import com.fenrilix.sdk.model.fs.DomainMaster
import com.fenrilix.sdk.model.fs.DomainMasterResponse
import com.fenrilix.sdk.model.fs.FileLock
import com.fenrilix.sdk.model.fs.ManagedShare
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.model.fs.SharingCompany
import com.fenrilix.sdk.model.fs.User
import kotlinx.serialization.json.Json
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.Socket
import java.net.URLDecoder
import java.security.KeyStore
import java.util.TreeMap
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; isLenient = true }

class Req(val method: String, val path: String, val query: Map<String, String>, val headers: Map<String, String>, val body: ByteArray) {
    val host = headers["Host"].orEmpty().substringBefore(':')
    fun text() = String(body)
}

class Resp(val status: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json",
           val headers: Map<String, String> = emptyMap())

fun ok(body: String, status: Int = 200) = Resp(status, body.toByteArray())
inline fun <reified T> reply(v: T, status: Int = 200) = Resp(status, json.encodeToString(v).toByteArray())
fun form(s: String) = s.split('&').filter { '=' in it }
    .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

fun main() {
    val c = StubServer.start()
    println("stub server on https://${StubServer.address}:443 for ${StubServer.hosts(c).joinToString()}")
    println("JVM settings: -Djdk.net.hosts.file=${File(StubServer.dir, "hosts").absolutePath} " +
        "-Djavax.net.ssl.trustStore=${File(StubServer.dir, "truststore.p12").absolutePath} -Djavax.net.ssl.trustStorePassword=changeit")
    Thread.currentThread().join()
}

object StubServer {
    val dir = File(System.getProperty("stub.dir", "target/stub-server"))
    /** The loopback address it listens on (another one lets two test runs share the machine). */
    val address: String = System.getProperty("stub.address", "127.0.0.1")
    @Volatile var cloud: Cloud = Cloud.seeded().also { it.hub = Hub::notify }
        private set
    private var started = false

    fun hosts(c: Cloud) = c.domains.flatMap { listOf("clientgateway.$it", "filecache01.$it") } +
        c.authority.removePrefix("https://") + (1..8).map { "domainauth.partner$it.example" }

    /** Starts the server once per JVM (later calls only return the state). */
    @JvmStatic @Synchronized fun start(): Cloud {
        if (started) return cloud
        val socket = tls().serverSocketFactory.createServerSocket(443, 50, InetAddress.getByName(address))
        thread(isDaemon = true, name = "stub-server") {
            while (true) { val s = socket.accept(); thread(isDaemon = true) { serve(s) } }
        }
        started = true
        return cloud
    }

    /** Fresh seeded state (for a test that needs it). */
    @JvmStatic fun reset(): Cloud { cloud = Cloud.seeded().also { it.hub = Hub::notify }; return cloud }

    /** Hosts file and a self-signed certificate naming every served host; made again when the host list changes. */
    private fun tls(): SSLContext {
        dir.mkdirs()
        val names = hosts(cloud)
        val hostsFile = File(dir, "hosts")
        val text = "127.0.0.1 localhost\n" + names.joinToString("") { "$address $it\n" }
        val ks = File(dir, "server.p12")
        val pass = "changeit".toCharArray()
        if (!ks.exists() || !hostsFile.exists() || hostsFile.readText() != text) {
            ks.delete()
            val p = ProcessBuilder("${System.getProperty("java.home")}/bin/keytool", "-genkeypair", "-alias", "stub",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=${names[0]}",
                "-ext", "SAN=" + names.joinToString(",") { "dns:$it" }, "-keystore", ks.path, "-storetype", "PKCS12",
                "-storepass", "changeit").inheritIO().start()
            check(p.waitFor() == 0) { "keytool failed" }
            val cert = KeyStore.getInstance("PKCS12").apply { ks.inputStream().use { load(it, pass) } }.getCertificate("stub")
            KeyStore.getInstance("PKCS12").apply { load(null, pass); setCertificateEntry("stub", cert) }
                .let { t -> File(dir, "truststore.p12").outputStream().use { t.store(it, pass) } }
            hostsFile.writeText(text)
        }
        val key = KeyStore.getInstance("PKCS12").apply { ks.inputStream().use { load(it, pass) } }
        // default providers: under Robolectric that is Conscrypt, which breaks the JDK's own TLS classes there
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(key, pass) }
        return SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
    }

    // --- HTTP/1.1 (keep-alive, Content-Length or chunked bodies) and the WebSocket upgrade of the hub ---

    private fun line(i: InputStream): String? {
        val b = StringBuilder()
        while (true) {
            val c = i.read()
            if (c < 0) return if (b.isEmpty()) null else b.toString()
            if (c == '\n'.code) return b.toString().trimEnd('\r')
            b.append(c.toChar())
        }
    }

    private fun serve(s: Socket) = try {
        s.use {
            val inp = BufferedInputStream(s.getInputStream())
            val out = BufferedOutputStream(s.getOutputStream())
            while (true) {
                val start = line(inp) ?: break
                if (start.isEmpty()) continue
                val (method, target) = start.split(' ')
                val h = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
                // A header name sent twice keeps only its last value here, whereas HTTP treats
                // repeated fields as one comma-joined list.
                while (true) { val l = line(inp); if (l.isNullOrEmpty()) break; h[l.substringBefore(':').trim()] = l.substringAfter(':').trim() }
                val body = if (h["Transfer-Encoding"]?.contains("chunked", true) == true) {
                    // Chunk extensions are dropped, and after the zero-size chunk only one more
                    // line is read, so trailer fields, which HTTP/1.1 allows, are not consumed as
                    // part of the body and would be read as the next request line.
                    generateSequence { line(inp)!!.substringBefore(';').trim().toInt(16).takeIf { it > 0 } }
                        .map { n -> inp.readNBytes(n).also { line(inp) } }.fold(ByteArray(0)) { a, b -> a + b }.also { line(inp) }
                } else inp.readNBytes(h["Content-Length"]?.toInt() ?: 0)
                val req = Req(method, URLDecoder.decode(target.substringBefore('?').replace("+", "%2B"), "UTF-8"), form(target.substringAfter('?', "")), h, body)
                if (h["Upgrade"].equals("websocket", true)) { Hub.accept(req, inp, out); break }
                val resp = try { route(req) } catch (e: Exception) {
                    e.printStackTrace(); ok(json.encodeToString(FileJournalResponse(8, e.toString())), 500)
                }
                write(out, resp)
                // The connection stays open unless the request says Connection: close, whatever
                // its HTTP version, whereas an HTTP/1.0 client expects a close unless it asked for
                // keep-alive.
                if (h["Connection"].equals("close", true)) break
            }
        }
    } catch (e: IOException) { }

    fun write(out: OutputStream, r: Resp) {
        val head = StringBuilder("HTTP/1.1 ${r.status} ${REASONS[r.status] ?: "Status"}\r\n")
        (r.headers + mapOf("Content-Type" to r.type, "Content-Length" to "${r.body.size}")).forEach { (k, v) -> head.append("$k: $v\r\n") }
        out.write("$head\r\n".toByteArray())
        out.write(r.body)
        out.flush()
    }

    private val REASONS = mapOf(200 to "OK", 201 to "Created", 202 to "Accepted", 206 to "Partial Content", 302 to "Found",
        400 to "Bad Request", 401 to "Unauthorized", 403 to "Forbidden", 404 to "Not Found", 409 to "Conflict",
        416 to "Range Not Satisfiable", 423 to "Locked", 500 to "Internal Server Error", 507 to "Insufficient Storage")

    // --- routes ---

    fun route(r: Req): Resp {
        val c = cloud
        val p = r.path.trim('/').split('/')
        val domain = r.host.removePrefix("clientgateway.")
        synchronized(c) {
            return when {
                p[0] == "connect" || p[0] == ".well-known" -> SignIn.route(c, r)
                p[0] != "api" || p.size < 2 -> ok("""{"Message":"not found"}""", 404)
                p[1] == "authority" && domain in c.domains -> reply(AuthCheckDto(AuthCheckDto.AuthData(c.authority), "OK"))
                p[1] == "subdomains" && "${p[2]}.$domain" in c.domains -> reply(AuthCheckDto(AuthCheckDto.AuthData(c.authority), "OK"))
                p[1] == "client" && p[2] == "catchup" -> catchup(c, r)
                p[1] == "uploads" -> chunk(c, r, p[2])
                p[1] in setOf("users", "publiclinks", "client", "shares") -> {
                    val u = caller(c, r) ?: return ok("""{"Code":0,"Message":"unauthorized"}""", 401)
                    if (p[1] == "shares") files(c, r, u, p) else gateway(c, r, u, domain, p)
                }
                else -> ok("""{"Message":"not found"}""", 404)
            }
        }
    }

    /** The user of the bearer token (the app's interceptor sends one) or of an ACL token sent as "DomainToken x". */
    fun caller(c: Cloud, r: Req): Account? {
        val auth = r.headers["Authorization"] ?: return null
        val token = auth.substringAfter(' ', auth)
        val email = SignIn.subject(token) ?: c.userOfToken(token) ?: return null
        return c.accounts[email]?.takeUnless { it.locked }
    }

    private fun gateway(c: Cloud, r: Req, u: Account, domain: String, p: List<String>): Resp = when {
        p[1] == "users" && p.size == 4 -> {
            val a = c.accounts[p[2]]
            when {
                a == null -> ok("""{"Message":"no such user"}""", 404)
                a !== u -> ok("""{"Message":"not your profile"}""", 403)
                p[3] == "companies" -> c.companies.getValue(a.companyId).let { co ->
                    reply(UserCompaniesResponse(listOf(UserCompanyDto(co.name,
                        CompanyDefault(co.enforceDefault, co.linkExpireDays, co.linkDownloadLimit), PublicLinkSettings(co.linksEnabled))), "OK"))
                }
                r.method == "PATCH" -> {
                    val q = json.decodeFromString<UpdateUserProfileRequest>(r.text())
                    q.firstName?.let { a.firstName = it }; q.lastName?.let { a.lastName = it }; q.title?.let { a.title = it }
                    q.telephone?.let { a.telephone = it }; q.profilePicture?.let { a.picture = it }
                    profile(c, a)
                }
                else -> profile(c, a)
            }
        }
        p[1] == "publiclinks" -> {
            val q = json.decodeFromString<PublicLinkRequest>(r.text())
            val s = c.shares[q.shareId]
            val node = s?.files?.get(q.internalName)?.takeUnless { it.vf.deleted }
            val co = s?.let { c.companies.getValue(it.companyId) }
            when {
                s == null || node == null -> ok("""{"Message":"no such file"}""", 404)
                u.email !in s.acl -> ok("""{"Message":"no access"}""", 403)
                !co!!.linksEnabled -> ok("""{"Message":"public links are disabled for ${co.name}"}""", 403)
                else -> {
                    val days = if (co.enforceDefault) co.linkExpireDays else q.daysToExpire
                    val link = PublicLink(UUID.randomUUID().toString(), s.id, node.vf.internalName!!, u.email,
                        System.currentTimeMillis() + days * 86_400_000L, if (co.enforceDefault) co.linkDownloadLimit else q.downloadLimit,
                        q.password.takeIf { q.enablePassword == true }, q.collaborators.orEmpty().map { it.email })
                    c.links[link.id] = link
                    reply(PublicLinkResponse(PublicLinkDto("https://clientgateway.${s.domain}/l/${link.id}"), "OK"))
                }
            }
        }
        p[1] == "client" && p[2] == "fullprofile" -> {
            val shares = c.sharesOf(u.email, domain)
            val companies = shares.map { c.companies.getValue(it.companyId) }.distinct()
                .map { SharingCompany(it.id, it.name, if (it.id == u.companyId) 0 else 1) }
            reply(DomainMasterResponse(DomainMaster(User(u.email, "${u.firstName} ${u.lastName}".trim()), shares.map { s ->
                ManagedShare(s.id, s.id, s.name, s.name, s.tick, 1, false, s.name, s.acl.getValue(u.email), true, "/${s.name}",
                    if (s.parentId == null) 0 else 1, s.parentId, s.mount, null, s.companyId, c.companies.getValue(s.companyId).name, false)
            }, c.cookieOf(u.email), listOf("filecache01.$domain"), companies.toMutableList(), companies), "OK", null))
        }
        else -> ok("""{"Message":"not found"}""", 404)
    }

    private fun profile(c: Cloud, a: Account) = c.companies.getValue(a.companyId).let { co ->
        reply(GetUserProfileResponse(UserProfileDto(a.email, a.email, a.firstName, a.title, a.lastName, a.picture,
            UserPrimaryCompany(co.id, co.name), a.telephone), "OK"))
    }

    /** Changes of a share from `tickfrom` on, at most `ticktake`; authorised by the share's ACL token. */
    private fun catchup(c: Cloud, r: Req): Resp {
        val s = c.shares[r.query["shareId"]] ?: return ok("""{"Message":"no such share"}""", 404)
        val acl = s.acl.entries.firstOrNull { it.value.aclToken == r.query["token"] }
        if (acl == null || c.accounts[acl.key]?.locked == true) return ok("""{"Message":"bad token"}""", 403)
        val files = c.changes(s, r.query["tickfrom"]?.toLong() ?: 0, r.query["ticktake"]?.toInt() ?: 500)
        return reply(Chunk(files, s.tick, files.lastOrNull()?.shareTick ?: s.tick))
    }

    // --- file cache ---

    private fun journal(code: Int, status: Int, type: Int, vf: RfVirtualFile?, ev: FileJournalEvent?, msg: String, url: String? = null) =
        reply(FileJournalResponse(code, msg, FileJournalResponseData(ev?.transmitId, url, false,
            FileJournalEvent(ev?.transmitId, type, vf?.copy(), ev?.deviceId))), status)

    private fun files(c: Cloud, r: Req, u: Account, p: List<String>): Resp {
        val s = c.shares[p[2]] ?: return journal(10, 404, 0, null, null, "no such share")
        val acl = s.acl[u.email] ?: return journal(0, 403, 0, null, null, "no access to share")
        val name = p.getOrNull(4)
        val node = name?.let { n -> s.files.values.firstOrNull { (it.vf.uploadName == n || it.vf.internalName == n) && !it.vf.deleted } }
        if (r.method == "GET") {
            node ?: return ok("""{"Message":"no such file"}""", 404)
            if (p.getOrNull(5) == "convert") {
                val pdf = if (node.bytes.copyOfRange(0, minOf(5, node.bytes.size)).decodeToString() == "%PDF-") node.bytes
                else Cloud.pdf(r.query["fileName"] ?: node.vf.publicName.orEmpty(),
                    *node.bytes.decodeToString().take(2000).lines().filter { l -> l.all { it >= ' ' } }.take(30).toTypedArray())
                return Resp(200, pdf, "application/pdf")
            }
            // Only a single range of the form bytes=from-to or bytes=from- is handled; a suffix
            // range such as bytes=-500 or a list of ranges, both valid in HTTP, is not parsed this
            // way.
            val range = r.headers["Range"]?.removePrefix("bytes=")?.split('-') ?: return Resp(200, node.bytes, "application/octet-stream")
            val from = range[0].toInt()
            val to = minOf(range[1].toIntOrNull() ?: Int.MAX_VALUE, node.bytes.size - 1)
            if (from > to) return Resp(416, headers = mapOf("Content-Range" to "bytes */${node.bytes.size}"))
            return Resp(206, node.bytes.copyOfRange(from, to + 1), "application/octet-stream",
                mapOf("Content-Range" to "bytes $from-$to/${node.bytes.size}"))
        }
        val ev = json.decodeFromString<FileJournalEvent>(r.text())
        val vf = ev.virtualFile ?: return journal(6, 400, ev.clientEventJournalType, null, ev, "no file in event")
        if (acl.fileShareRights and WRITE_RIGHT == 0) return journal(0, 403, ev.clientEventJournalType, vf, ev, "read-only share")
        if (node != null && node.vf.fileLock?.isLocked == true && node.vf.fileLock?.lockedBy != u.email)
            return journal(15, 423, ev.clientEventJournalType, node.vf, ev, "locked by ${node.vf.fileLock?.lockedBy}")
        val url = "https://${r.host}/api/uploads/${ev.transmitId}"
        if (r.method == "POST") {
            c.uploads[ev.transmitId]?.let { return journal(3, 200, 0, it.vf, ev, "duplicate", url) }
            c.transmits[ev.transmitId]?.let { return journal(3, 200, 0, s.files[it]?.vf, ev, "duplicate") }
            val parent = vf.parentId.takeUnless { it == null || it == s.mount || it == s.id } ?: s.id
            if (parent != s.id && s.files[parent]?.vf?.let { !it.deleted && it.attributes and FOLDER != 0 } != true)
                return journal(13, 404, 0, vf, ev, "parent not found")
            if (s.files.values.any { it.vf.parentId == parent && !it.vf.deleted && it.vf.publicName.equals(vf.publicName, true) })
                return journal(7, 409, 0, vf, ev, "already exists")
            val now = System.currentTimeMillis()
            val id = vf.internalName ?: UUID.randomUUID().toString()
            val folder = vf.attributes and FOLDER != 0
            val made = vf.copy(internalName = id, uploadName = vf.uploadName ?: id, parentId = parent, isFile = !folder, allocationSize = vf.fileSize,
                user = u.email, deleted = false, fileLock = FileLock(), creationTime = vf.creationTime.takeIf { it > 0 } ?: now,
                lastWriteTime = vf.lastWriteTime.takeIf { it > 0 } ?: now, uploadUrl = null)
            if (!folder) {
                c.uploads[ev.transmitId ?: id] = Upload(s, made, 0, ev.deviceId, u)
                return journal(1, 200, 0, made, ev, "upload the content", url)
            }
            s.files[id] = Node(made)
            c.transmits[ev.transmitId ?: id] = id
            return changed(c, s, made, 0, ev, true)
        }
        node ?: return journal(10, 404, ev.clientEventJournalType, vf, ev, "no such file")
        val type = ev.clientEventJournalType
        if (r.method == "DELETE") {
            fun drop(n: Node) {
                s.files.values.filter { it.vf.parentId == n.vf.internalName && !it.vf.deleted }.forEach { drop(it) }
                n.vf.deleted = true; n.bytes = ByteArray(0); c.touch(s, n.vf)
            }
            drop(node)
            return changed(c, s, node.vf, 1, ev)
        }
        when (type) {
            2 -> {
                if (s.files.values.any { it !== node && it.vf.parentId == node.vf.parentId && !it.vf.deleted && it.vf.publicName.equals(vf.publicName, true) })
                    return journal(7, 409, type, node.vf, ev, "already exists")
                node.vf.publicName = vf.publicName
                node.vf.lastWriteTime = vf.lastWriteTime.takeIf { it > 0 } ?: System.currentTimeMillis()
            }
            3 -> {
                val next = node.vf.copy(uploadName = vf.uploadName ?: ev.transmitId, fileSize = vf.fileSize, allocationSize = vf.fileSize,
                    fileHash = vf.fileHash, lastWriteTime = vf.lastWriteTime.takeIf { it > 0 } ?: System.currentTimeMillis(), user = u.email)
                c.uploads[ev.transmitId ?: UUID.randomUUID().toString()] = Upload(s, next, 3, ev.deviceId, u)
                return journal(1, 200, 3, next, ev, "upload the content", url)
            }
            13 -> node.vf.fileLock = FileLock(true, u.email)
            14 -> node.vf.fileLock = FileLock(false, "")
            else -> return journal(5, 400, type, node.vf, ev, "not implemented")
        }
        return changed(c, s, node.vf, type, ev)
    }

    /** A committed change: a new tick, the journal answer, and a message to the hub's listeners of the share. */
    private fun changed(c: Cloud, s: Share, vf: RfVirtualFile, type: Int, ev: FileJournalEvent?, create: Boolean = false): Resp {
        c.touch(s, vf, create)
        val out = FileJournalEvent(ev?.transmitId, type, vf.copy(), ev?.deviceId)
        c.hub?.invoke(s, null, 0, json.encodeToString(out))
        return journal(1, 200, type, vf, ev, "OK")
    }

    /**
     * Content upload of a file created (POST) or given a new version (PUT type 3): POST <Url>?position=N with the
     * bytes from N. 202 while bytes are missing, 201 with the journal event when complete, 400 with
     * InvalidPositionData when N is not the count received so far, 507 with Code 3003 when the user's quota is full.
     */
    private fun chunk(c: Cloud, r: Req, id: String): Resp {
        val up = c.uploads[id] ?: return reply(FileChunkUploadResponseResult(10, "no such upload"), 404)
        val have = up.data.size().toLong()
        val expected = up.vf.fileSize
        val pos = r.query["position"]?.toLong() ?: have
        if (pos != have || pos + r.body.size > expected)
            return reply(FileChunkUploadResponseResult(2, "invalid position", FileChunkUploadResponseData(null, have, expected,
                expected > 5 * 1024 * 1024, InvalidPositionData(have, expected))), 400)
        if (c.used(up.user.email) + have + r.body.size > up.user.quota) {
            c.uploads.remove(id)
            return reply(FileChunkUploadResponseResult(3003, "storage limit exceeded"), 507)
        }
        up.data.write(r.body)
        val now = up.data.size().toLong()
        if (now < expected)
            return reply(FileChunkUploadResponseResult(1, "continue", FileChunkUploadResponseData(null, now, expected, expected > 5 * 1024 * 1024)), 202)
        c.uploads.remove(id)
        val s = up.share
        val node = s.files[up.vf.internalName]?.takeIf { up.type == 3 }
        if (node == null) s.files[up.vf.internalName!!] = Node(up.vf, up.data.toByteArray())
        else { node.vf.apply { uploadName = up.vf.uploadName; fileSize = now; allocationSize = now; fileHash = up.vf.fileHash
            lastWriteTime = up.vf.lastWriteTime; user = up.vf.user; hasHistory = true }; node.bytes = up.data.toByteArray() }
        val vf = node?.vf ?: up.vf
        c.transmits[id] = vf.internalName!!
        val ev = FileJournalEvent(id, up.type, vf, up.deviceId)
        changed(c, s, vf, up.type, ev, node == null)
        return reply(FileChunkUploadResponseResult(1, "done", FileChunkUploadResponseData(FileJournalEvent(id, up.type, vf.copy(), up.deviceId),
            now, expected, expected > 5 * 1024 * 1024)), 201)
    }
}
