// Stands in for the OpenID Connect sign-in provider behind AppAuth (AuthClient.BASE_URL, e.g.
// https://auth.filecloud.example): discovery, authorize (redirects with code and state), token
// (authorization_code and refresh_token grants), end-session. Plain: it signs in whoever asks (the
// login_hint, else the first seeded user). Tokens are HS256 JWTs with the claims the app reads.
// Written for this project; served by StubServer.kt.
package stubserver

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.net.URLEncoder
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object SignIn {
    class Grant(val email: String, val device: String, val nonce: String?, val clientId: String)

    private val key = SecretKeySpec("stub-server-signing-key".toByteArray(), "HmacSHA256")
    private val codes = HashMap<String, Grant>()
    private val refreshTokens = HashMap<String, Grant>()

    fun route(c: Cloud, r: Req): Resp {
        val iss = "https://${r.host}"
        val q = r.query
        return when (r.path) {
            "/.well-known/openid-configuration" -> ok(buildJsonObject {
                put("issuer", iss); put("authorization_endpoint", "$iss/connect/authorize")
                put("token_endpoint", "$iss/connect/token"); put("end_session_endpoint", "$iss/connect/endsession")
                put("jwks_uri", "$iss/.well-known/jwks")
                putJsonArray("response_types_supported") { add(JsonPrimitive("code")) }
                putJsonArray("subject_types_supported") { add(JsonPrimitive("public")) }
                putJsonArray("id_token_signing_alg_values_supported") { add(JsonPrimitive("HS256")) }
            }.toString())
            "/.well-known/jwks" -> ok("""{"keys":[]}""")
            "/connect/authorize" -> {
                val back = q["redirect_uri"] ?: return ok("""{"error":"invalid_request"}""", 400)
                // Unlike an OpenID Connect provider, authorize asks for no credentials and checks
                // neither client_id nor redirect_uri against a registration; the user is the
                // login_hint when it holds an '@', else the first seeded account.
                val a = c.account(q["login_hint"]?.takeIf { '@' in it } ?: c.accounts.keys.first())
                val args = if (a.locked) mapOf("error" to "access_denied") else {
                    val code = UUID.randomUUID().toString()
                    val device = Regex("deviceId:(\\S+)").find(q["acr_values"].orEmpty())?.groupValues?.get(1) ?: UUID.randomUUID().toString()
                    codes[code] = Grant(a.email, device, q["nonce"], q["client_id"].orEmpty())
                    mapOf("code" to code)
                } + listOfNotNull(q["state"]?.let { "state" to it })
                redirect(back, args)
            }
            "/connect/token" -> {
                val f = form(r.text())
                val code = f["grant_type"] == "authorization_code"
                // The token request is not matched against its authorize request: redirect_uri,
                // client_id and any PKCE code_verifier go unchecked, and a refresh grant returns
                // the same refresh token again.
                val g = (if (code) codes.remove(f["code"]) else refreshTokens[f["refresh_token"]])
                if (g == null || c.accounts[g.email]?.locked == true) return ok("""{"error":"invalid_grant"}""", 400)
                tokens(c, iss, g, code, if (code) UUID.randomUUID().toString().also { refreshTokens[it] = g } else f["refresh_token"]!!)
            }
            "/connect/endsession" -> {
                subject(q["id_token_hint"].orEmpty())?.let { sub -> refreshTokens.values.removeIf { it.email == sub } }
                // The post_logout_redirect_uri is followed without being checked against a
                // registered one, as a provider would.
                q["post_logout_redirect_uri"]?.let { redirect(it, listOfNotNull(q["state"]?.let { s -> "state" to s }).toMap()) }
                    ?: ok("{}")
            }
            else -> ok("""{"error":"not_found"}""", 404)
        }
    }

    private fun redirect(to: String, args: Map<String, String>) = Resp(302, headers = mapOf("Location" to to +
        (if ('?' in to) "&" else "?") + args.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }))

    private fun tokens(c: Cloud, iss: String, g: Grant, withNonce: Boolean, refresh: String): Resp {
        val a = c.accounts.getValue(g.email)
        val now = System.currentTimeMillis() / 1000
        val access = jwt(buildJsonObject {
            put("iss", iss); put("sub", a.email); put("aud", "domain_api"); put("client_id", g.clientId)
            put("iat", now); put("exp", now + 3600); put("email", a.email)
            put("primary_domain", a.domain); put("device_id", g.device)
            putJsonArray("domains") { c.domainsOf(a).drop(1).forEach { add(JsonPrimitive(it)) } }   // besides the primary one
        })
        val id = jwt(buildJsonObject {
            put("iss", iss); put("sub", a.email); put("aud", g.clientId); put("iat", now); put("exp", now + 3600)
            put("email", a.email); put("name", "${a.firstName} ${a.lastName}".trim())
            if (withNonce && g.nonce != null) put("nonce", g.nonce)
        })
        return ok(buildJsonObject {
            put("access_token", access); put("id_token", id); put("refresh_token", refresh); put("token_type", "Bearer")
            put("expires_in", 3600); put("scope", "openid profile offline_access domain_api")
        }.toString())
    }

    private fun b64(b: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(b)
    private fun sign(s: String) = b64(Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal(s.toByteArray()))

    fun jwt(claims: JsonObject): String {
        val body = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + b64(claims.toString().toByteArray())
        return body + "." + sign(body)
    }

    /** The `sub` of a token this provider signed, else null. */
    fun subject(token: String): String? {
        val parts = token.split('.')
        if (parts.size != 3 || sign(parts[0] + "." + parts[1]) != parts[2]) return null
        return json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject["sub"]?.jsonPrimitive?.content
    }
}
