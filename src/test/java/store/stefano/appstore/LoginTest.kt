/*
 * Robolectric tests of LoginActivity against BackendStandIn with two accounts. They cover the
 * field and VIN checks made before any request, a sign-in that stores the token and bound VIN,
 * failures that leave no session, and signing out from settings. Tests that need a VIN set the
 * persist.vehicle.vin system property.
 */
package store.stefano.appstore

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemProperties
import store.stefano.appstore.auth.AuthManager
import store.stefano.appstore.auth.SecureTokenStore
import stubs.BackendStandIn
import stubs.Host
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    private val backend = BackendStandIn(File("target/apks"))
        .addAccount("driver@store-users.example", "drive-safe")
        .addAccount("other@store-users.example", "other-pass")

    @After
    fun stopBackend() = backend.stop()

    private fun signIn(user: String, password: String): LoginActivity {
        val login = Host.launch() as LoginActivity
        val binding = loginBinding(login)
        // Waits until the VIN read has finished, found or not, so the click sees the final vin
        // field.
        waitUntil("VIN") { binding.vinValue.text.toString() != app.getString(R.string.login_vin_reading) }
        binding.usernameInput.setText(user)
        binding.passwordInput.setText(password)
        binding.loginButton.performClick()
        return login
    }

    private fun errorOf(login: LoginActivity, expected: Int) {
        val binding = loginBinding(login)
        waitUntil("error") { binding.loginError.text.toString() == app.getString(expected) }
    }

    @Test
    fun checksTheFieldsAndTheVinBeforeAnyRequest() {
        val login = signIn("", "")
        // No VIN property is set here, so the read finds none. Empty fields are still reported
        // before the missing VIN.
        assertEquals(app.getString(R.string.login_vin_not_found), loginBinding(login).vinValue.text.toString())
        // After the fields are filled, the only thing left to block the attempt is the missing
        // VIN.
        errorOf(login, R.string.error_empty_credentials)
        loginBinding(login).usernameInput.setText("driver")
        loginBinding(login).passwordInput.setText("drive-safe")
        loginBinding(login).loginButton.performClick()
        errorOf(login, R.string.login_error_no_vin)
    }

    @Test
    fun signInKeepsTheTokenBindsTheVinAndOpensTheStore() {
        backend.start()
        ShadowSystemProperties.override("persist.vehicle.vin", VIN)
        val login = signIn("driver", "drive-safe")
        // Finishing marks the successful path; Host.follow then yields the activity that was
        // started.
        waitUntil("main screen") { login.isFinishing }
        val main = Host.follow(login)
        assertTrue(main is MainActivity)
        assertEquals(VIN, mainBinding(main).vinInput.text.toString())
        assertFalse(SecureTokenStore(app).accessToken.isNullOrBlank())
        assertEquals(VIN, AuthManager(app).boundVin())
    }

    @Test
    fun aWrongPasswordOrAVinBoundElsewhereLeavesNoSession() {
        backend.start()
        ShadowSystemProperties.override("persist.vehicle.vin", VIN)
        errorOf(signIn("driver", "wrong"), R.string.login_error_failed)
        assertFalse(AuthManager(app).isAuthenticated())

        // Another account binds the VIN first. After sign-out, driver passes the password step but
        // the bind is refused, so nothing is stored.
        val first = signIn("other", "other-pass")
        waitUntil("first binding") { first.isFinishing }
        AuthManager(app).signOut()
        errorOf(signIn("driver", "drive-safe"), R.string.login_error_bind_vin)
        assertFalse(AuthManager(app).isAuthenticated())
    }

    @Test
    fun signOutClearsTheStoreAndShowsTheLogin() {
        storeSession()
        val main = Host.launch()
        // Sign-out is reached through the settings section. Afterwards the next screen must be the
        // login, with the session and stored VIN gone.
        mainBinding(main).navSettings.performClick()
        mainBinding(main).signOutButton.performClick()
        assertTrue(Host.follow(main) is LoginActivity)
        assertFalse(AuthManager(app).isAuthenticated())
        assertEquals(null, AuthManager(app).boundVin())
    }
}
