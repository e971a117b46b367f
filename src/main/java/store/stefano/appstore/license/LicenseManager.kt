/*
 * Keeps one license state per device in private preferences and refreshes it by posting the VIN
 * and device details to a remote check endpoint. check runs the lookup on a new thread. When there
 * is no VIN or the user is not signed in, it builds a pending or error state locally. Otherwise it
 * asks the server, then saves the result and delivers it on the main thread. markChecking can
 * record an interim checking state before that. canUse and blockedMessage read only the saved
 * state, so they reflect whatever the most recent save wrote.
 */
package store.stefano.appstore.license

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import store.stefano.appstore.R
import store.stefano.appstore.auth.AuthManager
import store.stefano.appstore.auth.SecureTokenStore
import store.stefano.appstore.auth.SupabaseConfig
import store.stefano.appstore.auth.VinReader

object LicenseManager {
    /**
     * Statuses are stored as plain strings, and server replies are lowercased into the same field,
     * so any status the server sends that is not listed here falls through to the unknown or "Not
     * checked" label.
     */
    const val STATUS_UNKNOWN = "unknown"
    const val STATUS_CHECKING = "checking"
    const val STATUS_ACTIVE = "active"
    const val STATUS_BLOCKED = "blocked"
    const val STATUS_EXPIRED = "expired"
    const val STATUS_PENDING = "pending"
    const val STATUS_ERROR = "error"
    const val STATUS_NOT_CONFIGURED = "not_configured"

    private const val DEFAULT_CHECK_URL =
        "https://project-ref.example/functions/v1/lynkstore-check"
    private const val PREFS = "license"
    private const val KEY_STATUS = "status"
    private const val KEY_VIN = "vin"
    private const val KEY_VIN_SOURCE = "vin_source"
    private const val KEY_SUBSCRIPTION_UNTIL = "subscription_until"
    private const val KEY_MESSAGE = "message"
    private const val KEY_CHECKED_AT = "checked_at"
    private const val KEY_INSTALL_ID = "install_id"

    /**
     * Bound to the main looper so that callbacks posted from the worker thread in check run on the
     * UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single client is shared by every request, and these timeouts bound how long the background
     * thread in check can stay blocked.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(12, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()
    private val jsonMedia = "application/json; charset=utf-8".toMediaType()

    /**
     * A snapshot of one check, and also the exact shape that save writes and cached rebuilds.
     */
    data class LicenseState(
        val status: String,
        val vin: String?,
        val vinSource: String = "",
        val subscriptionUntil: String = "",
        val message: String,
        val checkedAt: Long
    )

    /**
     * Before anything has been saved, this yields unknown status, a null VIN, empty strings and
     * checkedAt 0.
     */
    fun cached(context: Context): LicenseState {
        val sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return LicenseState(
            status = sp.getString(KEY_STATUS, STATUS_UNKNOWN) ?: STATUS_UNKNOWN,
            vin = sp.getString(KEY_VIN, null),
            vinSource = sp.getString(KEY_VIN_SOURCE, "") ?: "",
            subscriptionUntil = sp.getString(KEY_SUBSCRIPTION_UNTIL, "") ?: "",
            message = sp.getString(KEY_MESSAGE, "") ?: "",
            checkedAt = sp.getLong(KEY_CHECKED_AT, 0L)
        )
    }

    /**
     * Keeps the previous VIN when the new one fails normalization. It also keeps the previous
     * subscription date, so the end date stays available while the check runs.
     */
    fun markChecking(context: Context, vin: String?, vinSource: String): LicenseState {
        val current = cached(context)
        val next = LicenseState(
            status = STATUS_CHECKING,
            vin = VinReader.normalize(vin) ?: current.vin,
            vinSource = vinSource,
            subscriptionUntil = current.subscriptionUntil,
            message = context.getString(R.string.license_checking_server),
            checkedAt = System.currentTimeMillis()
        )
        save(context, next)
        return next
    }

    fun check(
        context: Context,
        vin: String?,
        vinSource: String,
        callback: (LicenseState) -> Unit
    ) {
        val appContext = context.applicationContext
        // The HTTP call blocks, so it runs on its own thread. The application context is used so
        // that no activity is held.
        Thread({
            val normalizedVin = VinReader.normalize(vin)
            // The order matters: a missing VIN is reported before sign-in is checked, and the
            // server is contacted only when both are present.
            val state = when {
                normalizedVin == null -> LicenseState(
                    STATUS_PENDING,
                    null,
                    vinSource,
                    "",
                    appContext.getString(R.string.license_vin_not_found),
                    System.currentTimeMillis()
                )
                !AuthManager(appContext).isAuthenticated() -> LicenseState(
                    STATUS_ERROR,
                    normalizedVin,
                    vinSource,
                    "",
                    appContext.getString(R.string.license_not_signed_in),
                    System.currentTimeMillis()
                )
                else -> try {
                    // Any exception from request becomes an error state that carries the exception
                    // message. This includes a non-2xx response, a body that is not a JSON object,
                    // or an unconfigured URL.
                    request(appContext, normalizedVin, vinSource)
                } catch (e: Exception) {
                    LicenseState(
                        STATUS_ERROR,
                        normalizedVin,
                        vinSource,
                        "",
                        e.message ?: "error",
                        System.currentTimeMillis()
                    )
                }
            }
            // The state is saved before the callback is posted, so cached already returns the new
            // state when the callback runs.
            save(appContext, state)
            mainHandler.post { callback(state) }
        }, "LynkStoreLicense").start()
    }

    /**
     * Access requires three things: being signed in, a saved active status, and a subscription
     * date that is not in the past. A blank or unparsable date counts as not expired.
     */
    fun canUse(context: Context): Boolean {
        if (!AuthManager(context).isAuthenticated()) return false
        val state = cached(context)
        return state.status == STATUS_ACTIVE && !isExpired(state.subscriptionUntil)
    }

    /**
     * Fills the blocked message with the localized label and the VIN, using the not-found text
     * when no VIN is saved.
     */
    fun blockedMessage(context: Context): String {
        val state = cached(context)
        val vin = state.vin ?: context.getString(R.string.license_vin_not_found)
        return context.getString(
            R.string.license_blocked_message,
            label(context, state),
            vin
        )
    }

    fun label(context: Context, state: LicenseState): String = when (state.status) {
        // An active state shows its end date only when the server supplied one.
        STATUS_ACTIVE -> if (state.subscriptionUntil.isNotBlank()) {
            context.getString(R.string.license_label_active_until, state.subscriptionUntil)
        } else {
            context.getString(R.string.license_label_active)
        }
        STATUS_BLOCKED -> context.getString(R.string.license_label_blocked)
        STATUS_EXPIRED -> context.getString(R.string.license_label_expired)
        STATUS_PENDING -> context.getString(R.string.license_label_pending)
        STATUS_ERROR -> context.getString(R.string.license_label_error)
        STATUS_CHECKING -> context.getString(R.string.license_label_checking)
        else -> context.getString(R.string.license_label_unknown)
    }

    fun label(state: LicenseState): String = label(state.status)

    /**
     * These are fixed English labels, not localized ones. Any status not listed here gives "Not
     * checked".
     */
    fun label(status: String): String = when (status) {
        STATUS_ACTIVE -> "Active"
        STATUS_BLOCKED -> "Blocked"
        STATUS_EXPIRED -> "Expired"
        STATUS_PENDING -> "Pending activation"
        STATUS_ERROR -> "Check error"
        STATUS_CHECKING -> "Checking access"
        else -> "Not checked"
    }

    private fun request(context: Context, vin: String, vinSource: String): LicenseState {
        val url = checkUrl(context)
        // An unconfigured build still carries the template placeholder in its URL.
        if (url.contains("YOUR_PROJECT_REF")) {
            throw IllegalStateException("Supabase URL not configured")
        }

        // The payload combines the VIN with a per-install identifier, the platform Android ID and
        // the device model.
        val payload = JSONObject()
            .put("vin", vin)
            .put("vin_source", vinSource)
            .put("install_id", installId(context))
            .put("android_id", androidId(context))
            .put("package_name", context.packageName)
            .put("app_version", "1.0")
            .put("device", "${Build.MANUFACTURER} ${Build.MODEL}")
            .put("android_sdk", Build.VERSION.SDK_INT)
            .toString()

        // The token may be absent. The request is then sent with only the apikey header.
        val accessToken = SecureTokenStore(context).accessToken

        val requestBuilder = Request.Builder()
            .url(url)
            .addHeader("Content-Type", "application/json")
            .addHeader("Accept", "application/json")
            .addHeader("apikey", SupabaseConfig.anonKey)
            .post(payload.toRequestBody(jsonMedia))

        if (!accessToken.isNullOrBlank()) {
            requestBuilder.addHeader("Authorization", "Bearer $accessToken")
        }

        // use closes the response. The body is read before the status check so that an error can
        // include the server's text.
        client.newCall(requestBuilder.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IllegalStateException("HTTP ${response.code}: $text")
            }
            val json = JSONObject(text)
            // A reply without a status field defaults to pending, and missing dates or messages
            // become empty strings.
            return LicenseState(
                status = json.optString("status", STATUS_PENDING).lowercase(),
                vin = vin,
                vinSource = vinSource,
                subscriptionUntil = json.optString("subscription_until", ""),
                message = json.optString("message", ""),
                checkedAt = System.currentTimeMillis()
            )
        }
    }

    /**
     * Reads check_url from a bundled asset. A missing asset, invalid JSON, or an absent or blank
     * key all fall back to the default URL.
     */
    private fun checkUrl(context: Context): String {
        return try {
            val text = context.assets.open("license_config.json")
                .bufferedReader()
                .use { it.readText() }
            JSONObject(text).optString("check_url", DEFAULT_CHECK_URL).ifBlank {
                DEFAULT_CHECK_URL
            }
        } catch (_: Exception) {
            DEFAULT_CHECK_URL
        }
    }

    /**
     * A random UUID is created on first use and kept in the same preferences file, so it persists
     * until the app's data is cleared.
     */
    private fun installId(context: Context): String {
        val sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val current = sp.getString(KEY_INSTALL_ID, null)
        if (current != null) return current
        val id = UUID.randomUUID().toString()
        sp.edit().putString(KEY_INSTALL_ID, id).apply()
        return id
    }

    /**
     * Returns an empty string when the platform returns null or throws.
     */
    private fun androidId(context: Context): String {
        return try {
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            ).orEmpty()
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Compares at day granularity. Today is formatted and parsed back to midnight, so a
     * subscription ending today still counts as valid, and only strictly earlier dates expire.
     */
    private fun isExpired(subscriptionUntil: String): Boolean {
        if (subscriptionUntil.isBlank()) return false
        return try {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
            val until = format.parse(subscriptionUntil)
            val today = format.parse(format.format(Date()))
            until != null && today != null && until.before(today)
        } catch (_: Exception) {
            false
        }
    }

    /**
     * apply updates the in-memory preferences immediately and writes to disk later, so a cached
     * call right after this already sees the new values. Putting a null VIN removes the key, which
     * cached then reads back as null.
     */
    private fun save(context: Context, state: LicenseState) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_STATUS, state.status)
            .putString(KEY_VIN, state.vin)
            .putString(KEY_VIN_SOURCE, state.vinSource)
            .putString(KEY_SUBSCRIPTION_UNTIL, state.subscriptionUntil)
            .putString(KEY_MESSAGE, state.message)
            .putLong(KEY_CHECKED_AT, state.checkedAt)
            .apply()
    }
}
