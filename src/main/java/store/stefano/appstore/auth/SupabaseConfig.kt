/*
 * Holds the auth backend's fixed settings; the token and VIN-binding endpoint URLs are rebuilt
 * from projectUrl on every read.
 */
package store.stefano.appstore.auth

object SupabaseConfig {
    val projectUrl: String = "https://auth-backend.example"
    val anonKey: String = ""
    val authEmailDomain: String = "store-users.example"

    val authTokenUrl: String
        get() = "$projectUrl/auth/v1/token?grant_type=password"

    val bindVinUrl: String
        get() = "$projectUrl/rest/v1/rpc/bind_vin"
}
