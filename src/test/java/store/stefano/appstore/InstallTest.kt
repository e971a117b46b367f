/*
 * Robolectric tests of the install flow against BackendStandIn, which serves APKs from
 * target/apks. Each test starts with a running backend, a stored session and an active licence,
 * then launches the store through Host and drives its grid and status panel. A download is judged
 * by the installer intent the app asks the system for, and installs and returns are played through
 * Host. Status text is awaited with waitUntil, since the app does its work on background threads.
 */
package store.stefano.appstore

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.stefano.appstore.databinding.ActivityMainBinding
import store.stefano.appstore.store.AppListAdapter
import store.stefano.appstore.store.AppPackages
import store.stefano.appstore.store.StoreCatalog
import stubs.BackendStandIn
import stubs.Host
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InstallTest : AppTest() {
    private val backend = BackendStandIn(File("target/apks"))
    private lateinit var main: Activity
    private lateinit var binding: ActivityMainBinding

    @Before
    fun openStore() {
        backend.start()
        storeSession()
        activeLicence()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun launch() {
        main = Host.launch()
        binding = mainBinding(main)
    }

    private fun select(position: Int) {
        tileView(main, position).performClick()
        // A tile click is handled asynchronously, so the test polls until the panel title names
        // the catalog entry at that position.
        waitUntil("selection") { binding.statusAppName.text == StoreCatalog.apps[position].title }
    }

    private fun tile(position: Int) = (binding.appsRecycler.adapter as AppListAdapter).currentList[position]

    /**
     * Polls until the status line equals the formatted resource string, so args must fill its
     * placeholders in order.
     */
    private fun status(id: Int, vararg args: Any) = waitUntil("status") { binding.statusLine.text.toString() == app.getString(id, *args) }

    private fun nextAsked(): Intent {
        // Peeks first so that waiting does not consume the intent; nextStartedActivity then
        // removes it, and the next call waits for a later one.
        waitUntil("intent") { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun installDownloadsHandsTheApkToTheInstallerThenOpensTheApp() {
        launch()
        val lines = mutableListOf<String>()
        binding.statusLine.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { lines += s.toString() }
        })
        select(0)
        binding.statusActionButton.performClick()
        val installer = nextAsked()
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        // The download is handed over as a FileProvider URI with read permission granted, not as a
        // file path.
        assertEquals("content://store.stefano.appstore.fileprovider/downloads/1.apk", installer.data.toString())
        assertTrue(installer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The watcher records every status text, so any line ending in 100% shows that progress
        // reached full. The collected lines appear in the failure message.
        assertTrue(lines.toString(), lines.any { it.endsWith("100%") })
        assertEquals("example.lynkscreen", AppPackages.resolvePackageName(app, StoreCatalog.apps[0]))

        Host.install("example.lynkscreen")
        // The store only notices the install after the return, so the tile is polled until it
        // reads installed.
        Host.comeBack()
        waitUntil("installed tile") { tile(0).status == app.getString(R.string.status_installed) }
        assertEquals(app.getString(R.string.action_open), tile(0).primaryLabel)
        assertEquals(app.getString(R.string.action_open), binding.statusActionButton.text.toString())

        binding.statusActionButton.performClick()
        assertEquals("example.lynkscreen", nextAsked().component!!.packageName)
        status(R.string.status_opened, "LynkScreen")
    }

    @Test
    fun aMissingApkShowsTheHttpErrorAndFreesTheTile() {
        launch()
        select(1)
        binding.statusActionButton.performClick()
        // Position 1 must fail with the backend's HTTP 404 quoted in the status. After that the
        // tile must offer Install again and be enabled.
        status(R.string.status_install_failed, "TV", "HTTP 404")
        waitUntil("free tile") { tile(1).primaryLabel == app.getString(R.string.action_install) && tile(1).primaryEnabled }
    }

    @Test
    fun openWithoutALauncherAndUninstallByButtonOrLongPress() {
        // The package name is stored before launch, so entry 2 resolves without any APK. The
        // package is installed without a launcher activity.
        AppPackages.savePackageName(app, StoreCatalog.apps[2], "example.nolauncher")
        Host.install("example.nolauncher", launcher = false)
        launch()
        select(2)
        waitUntil("installed") { binding.statusActionButton.text.toString() == app.getString(R.string.action_open) }
        binding.statusActionButton.performClick()
        status(R.string.status_no_launcher, "2GIS")

        binding.statusDeleteButton.performClick()
        val delete = nextAsked()
        assertEquals(Intent.ACTION_DELETE, delete.action)
        assertEquals("package:example.nolauncher", delete.data.toString())

        // Entry 3 has no stored or downloaded package name, so a long press reports an unknown
        // package and starts nothing, as the null check below confirms.
        tileView(main, 3).performLongClick()
        status(R.string.status_package_unknown, "Zona")
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun broadcastRequestsReachTheStore() {
        fun broadcast(action: String, id: Int) {
            // Each broadcast is limited to the app's package and carries a catalog id. The store
            // answers by starting an activity, and Host opens that activity as the new screen.
            app.sendBroadcast(Intent("store.stefano.appstore.$action").setPackage(app.packageName).putExtra("id", id))
            main = Host.open(nextAsked())
            binding = mainBinding(main)
        }
        broadcast("INSTALL", 1)
        // INSTALL with id 1 leads to the same URI as tapping tile 0, and UNINSTALL with id 1 names
        // that tile's package.
        assertEquals("content://store.stefano.appstore.fileprovider/downloads/1.apk", nextAsked().data.toString())
        broadcast("UNINSTALL", 1)
        assertEquals("package:example.lynkscreen", nextAsked().data.toString())
        // Id 99 is not in the catalog, so the only expected result is the unknown-app status,
        // which has no placeholders.
        broadcast("INSTALL", 99)
        status(R.string.status_unknown_app)
    }
}
