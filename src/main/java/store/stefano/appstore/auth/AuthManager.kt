package store.stefano.appstore.auth

import android.content.Context
import androidx.annotation.StringRes
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import store.stefano.appstore.R

/**
 * The driver's session: password sign-in against the auth server, then the car's VIN bound to the
 * account. Tokens, user id and VIN live in SecureTokenStore.
 */
class AuthManager(context: Context) {
    private val store = SecureTokenStore(context.applicationContext)

    enum class SignInResult(@StringRes val message: Int) {
        OK(0),
        FAILED(R.string.login_error_failed),
        NETWORK(R.string.login_error_network),
        NO_TOKEN(R.string.login_error_no_token),
        BIND_REFUSED(R.string.login_error_bind_vin),
        BIND_NETWORK(R.string.login_error_bind_vin_network),
    }

    fun isAuthenticated(): Boolean = store.hasValidSession()

    fun boundVin(): String? = store.boundVin

    fun signOut() = store.clear()

    /**
     * Blocks, so callers run it off the main thread. Nothing is stored unless both the sign-in and
     * the VIN binding succeed, so a failure leaves no session.
     */
    fun signIn(username: String, password: String, vin: String): SignInResult {
        val body = JSONObject()
            .put("email", "$username@${SupabaseConfig.authEmailDomain}")
            .put("password", password)
        val session = try {
            post(SupabaseConfig.authTokenUrl, body, null)
        } catch (_: IOException) {
            return SignInResult.NETWORK
        } ?: return SignInResult.FAILED
        val json = runCatching { JSONObject(session) }.getOrNull() ?: return SignInResult.NO_TOKEN
        val accessToken = json.optString("access_token")
        if (accessToken.isBlank()) return SignInResult.NO_TOKEN
        try {
            post(SupabaseConfig.bindVinUrl, JSONObject().put("vin", vin), accessToken)
        } catch (_: IOException) {
            return SignInResult.BIND_NETWORK
        } ?: return SignInResult.BIND_REFUSED
        store.accessToken = accessToken
        store.refreshToken = json.optString("refresh_token")
        store.userId = json.optJSONObject("user")?.optString("id")
        store.boundVin = vin
        return SignInResult.OK
    }

    /** The body of a 2xx response, or null for any other code. */
    private fun post(url: String, payload: JSONObject, bearer: String?): String? {
        val request = Request.Builder()
            .url(url)
            .addHeader("Accept", "application/json")
            .addHeader("apikey", SupabaseConfig.anonKey)
            .post(payload.toString().toRequestBody(jsonMedia))
        if (bearer != null) request.addHeader("Authorization", "Bearer $bearer")
        client.newCall(request.build()).execute().use { response ->
            return if (response.isSuccessful) response.body?.string().orEmpty() else null
        }
    }

    private companion object {
        val client: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
        val jsonMedia = "application/json; charset=utf-8".toMediaType()
    }
}
