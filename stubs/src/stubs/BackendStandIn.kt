package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.json.JSONObject

/**
 * Stand-in for the servers the app calls, none of which can be had here: the sign-in and VIN
 * binding service (SupabaseConfig.projectUrl), the licence server (LicenseManager's check URL)
 * and the APK release host (StoreCatalog.RELEASE_BASE_URL). One HTTPS server on 127.0.0.1:443;
 * stubs/hosts points those host names here and stubs/standin.p12 is its certificate, which the
 * JVM trusts through javax.net.ssl.trustStore (surefire's argLine).
 *
 * - POST /auth/v1/token?grant_type=password: the accounts given to addAccount; tokens and user id,
 *   or 400 for a wrong password or unknown account.
 * - POST /rest/v1/rpc/bind_vin: needs a Bearer token issued here; binds the VIN to that user, 409
 *   for a VIN bound to another user.
 * - POST /functions/v1/lynkstore-check: always refuses; it never answers "active".
 * - GET /lynkstore-apks/releases/download/v1.0/<name>: the file of that name in apkDir, or 404.
 */
class BackendStandIn(private val apkDir: File) {
    private val passwords = ConcurrentHashMap<String, String>()
    private val userIds = ConcurrentHashMap<String, String>()
    private val tokenUsers = ConcurrentHashMap<String, String>()
    private val vinOwners = ConcurrentHashMap<String, String>()
    private var server: HttpsServer? = null

    fun addAccount(email: String, password: String): BackendStandIn {
        passwords[email] = password
        userIds.putIfAbsent(email, UUID.randomUUID().toString())
        return this
    }

    fun start(): BackendStandIn {
        val password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply {
            FileInputStream(System.getProperty("javax.net.ssl.trustStore")).use { load(it, password) }
        }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
        val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
            httpsConfigurator = HttpsConfigurator(ssl)
            executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
            createContext("/auth/v1/token") { it.answer(::token) }
            createContext("/rest/v1/rpc/bind_vin") { it.answer(::bindVin) }
            createContext("/functions/v1/lynkstore-check") { it.answer(::licence) }
            createContext("/lynkstore-apks/releases/download/v1.0/", ::download)
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun token(exchange: HttpExchange, body: JSONObject): Pair<Int, JSONObject> {
        val email = body.optString("email")
        val known = passwords[email]
        if (exchange.requestMethod != "POST" || exchange.requestURI.query != "grant_type=password" ||
            known == null || known != body.optString("password")
        ) {
            return 400 to JSONObject().put("error", "invalid_grant").put("error_description", "Invalid login credentials")
        }
        val access = UUID.randomUUID().toString()
        val userId = userIds.getValue(email)
        tokenUsers[access] = userId
        return 200 to JSONObject()
            .put("access_token", access)
            .put("token_type", "bearer")
            .put("refresh_token", UUID.randomUUID().toString())
            .put("user", JSONObject().put("id", userId).put("email", email))
    }

    private fun bindVin(exchange: HttpExchange, body: JSONObject): Pair<Int, JSONObject> {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val user = token?.let { tokenUsers[it] } ?: return 401 to JSONObject().put("message", "not signed in")
        val vin = body.optString("vin")
        if (vin.isBlank()) return 400 to JSONObject().put("message", "no VIN")
        val owner = vinOwners.putIfAbsent(vin, user)
        if (owner != null && owner != user) return 409 to JSONObject().put("message", "VIN bound to another account")
        return 200 to JSONObject().put("vin", vin).put("user_id", user)
    }

    private fun licence(exchange: HttpExchange, body: JSONObject): Pair<Int, JSONObject> =
        200 to JSONObject()
            .put("status", "blocked")
            .put("message", "No licence for VIN ${body.optString("vin")}")

    private fun HttpExchange.answer(handler: (HttpExchange, JSONObject) -> Pair<Int, JSONObject>) {
        val text = requestBody.bufferedReader().use { it.readText() }
        val (code, json) = handler(this, runCatching { JSONObject(text) }.getOrElse { JSONObject() })
        val bytes = json.toString().toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    private fun download(exchange: HttpExchange) {
        val file = File(apkDir, exchange.requestURI.path.substringAfterLast('/'))
        if (exchange.requestMethod != "GET" || !file.isFile) {
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
            return
        }
        exchange.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
        exchange.sendResponseHeaders(200, file.length())
        exchange.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
    }
}
