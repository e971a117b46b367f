/*
 * Persists the signed-in session (access and refresh tokens, user id and bound VIN) in an
 * encrypted preferences file, with keys encrypted by AES-SIV and values by AES-GCM under an
 * AES-256-GCM master key. The file and master key are created lazily on first property access, so
 * constructing the store does no disk or keystore work. Each setter writes asynchronously through
 * apply, and clear wipes every entry at once.
 */
package store.stefano.appstore.auth

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class SecureTokenStore(context: Context) {

    /**
     * Built once on first use; every later getter, setter and clear call reuses the same instance.
     */
    private val prefs: SharedPreferences by lazy {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            context,
            PREFS_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    var accessToken: String?
        get() = prefs.getString(KEY_ACCESS_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_ACCESS_TOKEN, value).apply()

    var refreshToken: String?
        get() = prefs.getString(KEY_REFRESH_TOKEN, null)
        set(value) = prefs.edit().putString(KEY_REFRESH_TOKEN, value).apply()

    var userId: String?
        get() = prefs.getString(KEY_USER_ID, null)
        set(value) = prefs.edit().putString(KEY_USER_ID, value).apply()

    var boundVin: String?
        get() = prefs.getString(KEY_BOUND_VIN, null)
        set(value) = prefs.edit().putString(KEY_BOUND_VIN, value).apply()

    fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * A session counts as valid only when the access token is present and not blank; the refresh
     * token, user id and VIN are not consulted.
     */
    fun hasValidSession(): Boolean = !accessToken.isNullOrBlank()

    companion object {
        private const val PREFS_NAME = "lynkstore_secure_auth"
        private const val KEY_ACCESS_TOKEN = "access_token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_BOUND_VIN = "bound_vin"
    }
}
