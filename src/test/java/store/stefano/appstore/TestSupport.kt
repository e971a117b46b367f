package store.stefano.appstore

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.stefano.appstore.auth.SecureTokenStore
import store.stefano.appstore.databinding.ActivityLoginBinding
import store.stefano.appstore.databinding.ActivityMainBinding
import stubs.AndroidKeyStoreStandIn
import stubs.Host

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

/** The tile at that position of the store's grid, laid out as the screen shows it. */
fun tileView(main: Activity, position: Int): View {
    Host.layout(main)
    return mainBinding(main).appsRecycler.findViewHolderForAdapterPosition(position)!!.itemView
}

abstract class AppTest {
    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUpHost() {
        AndroidKeyStoreStandIn.install()
        // FileProvider keeps its roots per authority for the process, but every Robolectric test
        // has a data folder of its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** A session as the sign-in leaves it, stored directly. */
    protected fun storeSession(vin: String? = VIN) {
        SecureTokenStore(app).apply { accessToken = "token"; userId = "user"; boundVin = vin }
    }

    /** The licence state a passed check leaves; the check itself stays in force for the app. */
    protected fun activeLicence() {
        app.getSharedPreferences("license", Context.MODE_PRIVATE).edit().putString("status", "active").commit()
    }

    companion object {
        const val VIN = "WLYNK1234AB567890"
    }
}
