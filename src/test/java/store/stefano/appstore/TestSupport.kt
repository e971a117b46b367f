package store.stefano.appstore

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.stefano.appstore.auth.SecureTokenStore
import store.stefano.appstore.databinding.ActivityLoginBinding
import store.stefano.appstore.databinding.ActivityMainBinding
import stubs.AndroidKeyStoreStandIn

/**
 * Runs the main looper until the condition holds, giving the app's background threads time; a VIN
 * read alone takes five seconds, as the car service never connects under Robolectric.
 */
fun waitUntil(what: String = "condition", condition: () -> Boolean) {
    repeat(2000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out waiting for $what")
}

private fun Activity.root() = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

fun mainBinding(activity: Activity): ActivityMainBinding = ActivityMainBinding.bind(activity.root())

fun loginBinding(activity: Activity): ActivityLoginBinding = ActivityLoginBinding.bind(activity.root())

abstract class AppTest {
    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun installKeyStore() = AndroidKeyStoreStandIn.install()

    /** A session as the sign-in leaves it, stored directly. */
    protected fun storeSession(vin: String? = VIN) {
        SecureTokenStore(app).apply { accessToken = "token"; userId = "user"; boundVin = vin }
    }

    companion object {
        const val VIN = "WLYNK1234AB567890"
    }
}
