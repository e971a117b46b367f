package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemProperties
import stubs.AndroidKeyStoreStandIn
import stubs.BackendStandIn
import stubs.Host

/**
 * The app's start, not a test: runs the app with Robolectric as its host on a car-sized screen.
 * It installs the stand-ins (key store; backend with the account driver / drive-safe, serving
 * target/apks), gives the car its VIN (-Dvin), starts the launcher activity from the manifest,
 * plays the user's steps (-Dsteps, see README) and writes the screen it shows to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var hostThreads: Set<Thread>

    @Test
    fun start() {
        AndroidKeyStoreStandIn.install()
        val backend = BackendStandIn(File("target/apks")).addAccount("driver@store-users.example", "drive-safe").start()
        try {
            hostThreads = Thread.getAllStackTraces().keys
            ShadowSystemProperties.override("persist.vehicle.vin", System.getProperty("vin", "WLYNK1234AB567890"))
            var screen = settle(Host.launch())
            for (step in System.getProperty("steps").orEmpty().split(';').map(String::trim).filter(String::isNotEmpty)) {
                println("step: $step")
                screen = settle(play(screen, step.split(Regex("\\s+"), limit = 3)))
            }
            Host.screenshot(screen, File("target/start.png"))
            println("screen: ${screen.javaClass.simpleName}, written to target/start.png")
        } finally {
            backend.stop()
        }
    }

    private fun play(screen: Activity, words: List<String>): Activity {
        val arg = words.getOrElse(1) { "" }
        when (words[0]) {
            "type" -> view<TextView>(screen, arg).text = words.getOrElse(2) { "" }
            "click" -> view<View>(screen, arg).let { if (it.isEnabled) it.performClick() else println("$arg is disabled") }
            "tile" -> tile(screen, arg.toInt()).performClick()
            "hold" -> tile(screen, arg.toInt()).performLongClick()
            "installer" -> { Host.install(arg, launcher = words.getOrNull(2) != "nolauncher"); return Host.comeBack() }
            "broadcast" -> app.sendBroadcast(
                Intent("store.stefano.appstore.${arg.uppercase()}").setPackage(app.packageName)
                    .putExtra("id", words.getOrElse(2) { "0" }.toInt())
            )
            "shot" -> Host.screenshot(screen, File("target/$arg.png"))
            else -> error("unknown step ${words[0]}")
        }
        return screen
    }

    private fun <T : View> find(screen: Activity, name: String): T? =
        screen.findViewById(app.resources.getIdentifier(name, "id", app.packageName))

    private fun <T : View> view(screen: Activity, name: String): T =
        find(screen, name) ?: error("no view $name on ${screen.javaClass.simpleName}")

    private fun tile(screen: Activity, position: Int): View {
        val grid = view<RecyclerView>(screen, "apps_recycler")
        grid.scrollToPosition(position)
        Host.layout(screen)
        return grid.findViewHolderForAdapterPosition(position)?.itemView ?: error("no tile $position")
    }

    /** Lets the app's background work finish, follows the activities it starts, and reports what it asked of the system. */
    private fun settle(screen: Activity): Activity {
        var shown: Activity
        var next = screen
        do {
            shown = next
            val deadline = System.currentTimeMillis() + 30_000
            do {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(25)
            } while (System.currentTimeMillis() < deadline && Thread.getAllStackTraces().any { (thread, stack) ->
                    // The app's own threads still at work; idle pool workers and loopers wait for work
                    thread.isAlive && !thread.isDaemon && thread !in hostThreads &&
                        stack.none { it.methodName == "getTask" || it.methodName == "nativePollOnce" }
                })
            next = Host.follow(shown)
        } while (next !== shown)
        while (true) {
            val asked = shadowOf(app).nextStartedActivity ?: break
            println("the app asked the system for: ${asked.action} ${asked.dataString.orEmpty()} ${asked.type.orEmpty()}")
        }
        println("status: " + listOf("status_line", "login_error", "vin_value", "license_status_text")
            .mapNotNull { name -> find<TextView>(shown, name)?.takeIf { it.isShown }?.text }
            .joinToString(" | "))
        return shown
    }
}
