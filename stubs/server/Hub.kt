// Stands in for the SignalR hub RfHub of the client gateway (https://clientgateway.<domain>/signalr).
// Wire format: the one of the client stand-in in stubs/lib/microsoft/aspnet/signalr/client
// (hubs/HubConnection.java): a WebSocket at /signalr/connect, authenticated by the cookie .ASPXAUTH that
// the full profile handed out; client calls {"H","M","A","I"} answered {"I"} (or {"I","E"}); the server
// calls the client with {"M":[{"H":"RfHub","M":"ReciveEnvelope","A":[Envelope]}]}. SendMessage's
// Envelope.Message lists the share ids (ShareList) whose changes the connection gets. Written for this project.
package stubserver

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

object Hub {
    class Conn(val email: String, val out: OutputStream) { @Volatile var shares = setOf<String>() }

    val conns = CopyOnWriteArrayList<Conn>()

    fun accept(r: Req, inp: InputStream, out: OutputStream) {
        val cookie = r.headers["Cookie"].orEmpty().split(';').map { it.trim() }
            .firstOrNull { it.startsWith(".ASPXAUTH=") }?.substringAfter('=')
        val email = cookie?.let { StubServer.cloud.cookies[it] }
        if (email == null || r.path != "/signalr/connect") return StubServer.write(out, ok("""{"Message":"unauthorized"}""", 401))
        val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
            .digest((r.headers["Sec-WebSocket-Key"] + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        out.write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
        out.flush()
        val c = Conn(email, out)
        conns += c
        try {
            while (true) {
                val (op, data) = frame(inp) ?: break
                when (op) {
                    1 -> call(c, String(data))
                    8 -> { send(c, 8, data); break }
                    9 -> send(c, 10, data)
                }
            }
        } catch (e: IOException) {
        } finally { conns -= c }
    }

    private fun call(c: Conn, text: String) {
        val call = json.parseToJsonElement(text).jsonObject
        val id = call["I"]?.jsonPrimitive?.content
        val method = call["M"]?.jsonPrimitive?.content
        if (!method.equals("SendMessage", true)) return send(c, 1, """{"I":"$id","E":"no method $method"}""".toByteArray())
        val envelope = call["A"]!!.jsonArray[0].jsonObject
        val message = json.parseToJsonElement(envelope["Message"]!!.jsonPrimitive.content).jsonObject
        c.shares = message["ShareList"]?.jsonArray?.map { it.jsonPrimitive.content }?.toSet().orEmpty()
        send(c, 1, """{"I":"$id"}""".toByteArray())
    }

    /**
     * An envelope to the connections concerned: to `user`'s connections when given (ACL changes, UserLocked),
     * else to those listening to the share (a sub-share is listened to under its parent's id).
     */
    fun notify(s: Share?, user: String?, type: Int, message: String) {
        val receiver = user ?: s!!.let { it.parentId ?: it.id }
        val envelope = buildJsonObject {
            put("MessageType", type); put("RnaReciver", receiver); put("RnaSender", "RfHub"); put("Message", message)
        }
        val frame = """{"M":[{"H":"RfHub","M":"ReciveEnvelope","A":[$envelope]}]}""".toByteArray()
        conns.filter { if (user != null) it.email == user else receiver in it.shares }.forEach { send(it, 1, frame) }
    }

    private fun frame(i: InputStream): Pair<Int, ByteArray>? {
        val b0 = i.read()
        if (b0 < 0) return null
        val b1 = i.read()
        val len = when (val n = b1 and 0x7F) { 126 -> DataInputStream(i).readUnsignedShort().toLong(); 127 -> DataInputStream(i).readLong(); else -> n.toLong() }
        val mask = if (b1 and 0x80 != 0) i.readNBytes(4) else null
        val data = i.readNBytes(len.toInt())
        if (mask != null) for (k in data.indices) data[k] = (data[k].toInt() xor mask[k % 4].toInt()).toByte()
        return (b0 and 0x0F) to data
    }

    private fun send(c: Conn, op: Int, data: ByteArray) = synchronized(c.out) {
        try {
            c.out.write(0x80 or op)
            when {
                data.size < 126 -> c.out.write(data.size)
                data.size < 65536 -> { c.out.write(126); c.out.write(data.size shr 8); c.out.write(data.size and 0xFF) }
                else -> { c.out.write(127); c.out.write(java.nio.ByteBuffer.allocate(8).putLong(data.size.toLong()).array()) }
            }
            c.out.write(data)
            c.out.flush()
        } catch (e: IOException) { conns -= c }
    }
}
