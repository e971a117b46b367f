/*
 * Runs the store's main screen: a grid of catalog apps, a status panel for the selected app, and
 * settings and contact sections switched from a side navigation. Almost every state change ends in
 * refreshAppList, which reads install states on a background thread and then, on the UI thread,
 * rebuilds the adapter's items and redraws the status panel. An install downloads the package on a
 * worker thread with progress, records its package name and hands the file to the system
 * installer; uninstall and open go through system intents. The busy map, selectedApp,
 * statusMessage and installStates are shared by the grid and the panel.
 */
package store.stefano.appstore

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.GridLayoutManager
import store.stefano.appstore.auth.AuthManager
import store.stefano.appstore.auth.VinReader
import store.stefano.appstore.databinding.ActivityMainBinding
import store.stefano.appstore.license.LicenseManager
import store.stefano.appstore.license.LicenseManager.LicenseState
import store.stefano.appstore.store.AppIconLoader
import store.stefano.appstore.store.AppListAdapter
import store.stefano.appstore.store.AppPackages
import store.stefano.appstore.store.AppPackages.AppInstallState
import store.stefano.appstore.store.AppUiState
import store.stefano.appstore.store.StoreApp
import store.stefano.appstore.store.StoreCatalog
import store.stefano.appstore.store.StoreReceiver
import store.stefano.appstore.ui.GridSpacingItemDecoration
import store.stefano.appstore.ui.LynkTypeface
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.concurrent.thread

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var authManager: AuthManager
    private lateinit var adapter: AppListAdapter
    private lateinit var iconLoader: AppIconLoader
    /**
     * Maps an app id to its in-progress message. An entry blocks a second install or uninstall of
     * that app, replaces its status text and disables its buttons until setBusy removes it.
     */
    private val busy = mutableMapOf<Int, String>()
    /**
     * Placeholder with unknown status, replaced by the cached state in onCreate before any view
     * shows it.
     */
    private var licenseState = LicenseState(LicenseManager.STATUS_UNKNOWN, null, "", "", "", 0L)
    private var section = Section.APPS
    private var selectedApp: StoreApp? = null
    private var statusMessage: String? = null
    /**
     * Last snapshot applied by refreshAppList; updateStatusPanel reads it, so before the first
     * refresh finishes every app reads as not installed.
     */
    private var installStates: Map<Int, AppInstallState> = emptyMap()
    /**
     * Each refresh takes the next number, so a result can tell whether a newer refresh has started
     * since.
     */
    private var refreshGeneration = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the night theme is in force when this activity first
        // inflates.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        super.onCreate(savedInstanceState)
        authManager = AuthManager(this)
        // Returns before binding is assigned, so nothing below may run for a signed-out user.
        if (!authManager.isAuthenticated()) {
            startActivity(Intent(this, LoginActivity::class.java)); finish(); return
        }
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        WindowCompat.setDecorFitsSystemWindows(window, true)
        iconLoader = AppIconLoader(this)
        adapter = AppListAdapter(iconLoader, ::onAppSelected, ::uninstallApp)
        // The same span count feeds the layout manager and the spacing decoration, so gaps line up
        // with the columns.
        val spans = resources.getInteger(R.integer.lynk_grid_span)
        val gap = resources.getDimensionPixelSize(R.dimen.lynk_grid_spacing)
        binding.appsRecycler.layoutManager = GridLayoutManager(this, spans)
        binding.appsRecycler.addItemDecoration(GridSpacingItemDecoration(spans, gap))
        binding.appsRecycler.adapter = adapter
        binding.appsRecycler.setHasFixedSize(true)
        LynkTypeface.applyTo(
            binding.sideNavHeader, binding.navApps, binding.navSettings, binding.navContact,
            binding.statusAppName, binding.statusLine, binding.statusDetail,
            binding.statusActionButton, binding.statusDeleteButton
        )
        binding.navApps.setOnClickListener { showSection(Section.APPS) }
        binding.navSettings.setOnClickListener { showSection(Section.SETTINGS) }
        binding.navContact.setOnClickListener { showSection(Section.CONTACT) }
        binding.licenseCheckButton.setOnClickListener { checkLicense() }
        binding.signOutButton.setOnClickListener { signOut() }
        binding.contactHelpCard.setOnClickListener { openLink("https://support.example/helper") }
        binding.contactChatCard.setOnClickListener { openLink("https://chat.example/community") }
        binding.statusActionButton.setOnClickListener { selectedApp?.let(::onPrimaryAction) }
        binding.statusDeleteButton.setOnClickListener { selectedApp?.let(::uninstallApp) }
        // Loads the stored license state before the views are drawn. The VIN field prefers the VIN
        // bound at sign-in over the one in the license state.
        licenseState = LicenseManager.cached(this)
        binding.vinInput.setText(authManager.boundVin() ?: licenseState.vin.orEmpty())
        updateLicenseViews()
        showSection(Section.APPS)
        // Posted so icon preloading starts after the first layout pass rather than during
        // onCreate.
        binding.appsRecycler.post { iconLoader.preload(StoreCatalog.apps) }
        // Only on a fresh start, so a recreated activity does not repeat the auto action of its
        // launch intent.
        if (savedInstanceState == null) handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Checked again on every resume, and the activity closes if the user is no longer signed
        // in.
        if (!authManager.isAuthenticated()) {
            startActivity(Intent(this, LoginActivity::class.java)); finish(); return
        }
        // Clearing the cache lets installs and uninstalls finished in system screens while paused
        // show up in the refreshed list.
        AppPackages.clearInstallCache()
        refreshAppList()
        binding.appsRecycler.post { iconLoader.preload(StoreCatalog.apps) }
    }

    /**
     * setIntent keeps getIntent in step with the latest intent before it is handled.
     */
    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); setIntent(intent); handleIntent(intent) }

    private fun showSection(target: Section) {
        section = target
        binding.appsRecycler.visibility = if (section == Section.APPS) View.VISIBLE else View.GONE
        binding.settingsContainer.visibility = if (section == Section.SETTINGS) View.VISIBLE else View.GONE
        binding.contactContainer.visibility = if (section == Section.CONTACT) View.VISIBLE else View.GONE
        // The status panel belongs to the apps grid and hides with it.
        binding.statusPanel.visibility = if (section == Section.APPS) View.VISIBLE else View.GONE
        setNavChecked(binding.navApps, section == Section.APPS)
        setNavChecked(binding.navSettings, section == Section.SETTINGS)
        setNavChecked(binding.navContact, section == Section.CONTACT)
        refreshAppList()
    }
    private fun setNavChecked(v: CheckedTextView, checked: Boolean) { v.isChecked = checked }
    /**
     * Clears the old status message so the panel shows the newly chosen app's own state.
     */
    private fun onAppSelected(app: StoreApp) { selectedApp = app; statusMessage = null; refreshAppList(); updateStatusPanel() }

    private fun refreshAppList() {
        // Example: refresh A takes 1 and refresh B takes 2; if A's snapshot arrives after B
        // started, 1 differs from 2 and A's result is dropped.
        val generation = ++refreshGeneration
        // License permission, a copy of busy and the selected id are read here on the UI thread,
        // so the worker never reads this mutable state.
        val allowed = LicenseManager.canUse(this)
        val busySnapshot = busy.toMap()
        val selected = selectedApp?.id
        thread(name = "RefreshAppList") {
            val states = AppPackages.snapshot(this, StoreCatalog.apps)
            runOnUiThread {
                // Results of an older refresh are dropped once a newer one has started
                if (isFinishing || generation != refreshGeneration) return@runOnUiThread
                installStates = states
                val items = StoreCatalog.apps.map { app ->
                    val inst = states.getValue(app.id)
                    val busyMessage = busySnapshot[app.id]
                    AppUiState(
                        app = app,
                        status = busyMessage ?: when {
                            inst.installed -> getString(R.string.status_installed)
                            inst.downloaded -> getString(R.string.status_downloaded)
                            else -> formatSize(app.sizeBytes)
                        },
                        primaryLabel = when {
                            busyMessage != null -> getString(R.string.action_working)
                            !allowed -> getString(R.string.action_locked)
                            inst.installed -> getString(R.string.action_open)
                            else -> getString(R.string.action_install)
                        },
                        primaryEnabled = busyMessage == null && (allowed || inst.installed),
                        deleteEnabled = busyMessage == null && inst.installed,
                        selected = selected == app.id
                    )
                }
                adapter.submitList(items)
                updateStatusPanel()
            }
        }
    }

    private fun updateStatusPanel() {
        // With nothing selected, the panel shows an idle title, any status message and no buttons.
        val app = selectedApp; if (app == null) {
            binding.statusAppName.text = getString(R.string.status_panel_idle)
            binding.statusLine.text = statusMessage ?: getString(R.string.status_panel_hint)
            binding.statusDetail.text = ""
            binding.statusActionButton.visibility = View.GONE
            binding.statusDeleteButton.visibility = View.GONE
            return
        }
        val busyMessage = busy[app.id]
        val inst = installStates[app.id]
        binding.statusAppName.text = app.title
        // Priority is busy message, then status message, then install state, unlike the grid
        // items, which never show statusMessage.
        binding.statusLine.text = busyMessage ?: statusMessage ?: when {
            inst?.installed == true -> getString(R.string.status_installed)
            inst?.downloaded == true -> getString(R.string.status_downloaded)
            else -> getString(R.string.status_ready_to_install)
        }
        binding.statusDetail.text = buildString {
            append(app.category)
            append("\n")
            append(formatSize(app.sizeBytes))
            inst?.packageName?.let { append("\n$it") }
        }
        val allowed = LicenseManager.canUse(this)
        val installed = inst?.installed == true
        binding.statusActionButton.text = when {
            busyMessage != null -> getString(R.string.action_working)
            !allowed -> getString(R.string.action_locked)
            installed -> getString(R.string.action_open)
            else -> getString(R.string.action_install)
        }
        binding.statusActionButton.isEnabled = busyMessage == null && (allowed || installed)
        binding.statusActionButton.visibility = View.VISIBLE
        // Delete appears only for an installed app that is not busy.
        binding.statusDeleteButton.visibility = if (installed && busyMessage == null) View.VISIBLE else View.GONE
    }

    private fun onPrimaryAction(app: StoreApp) {
        selectedApp = app
        // Without a usable license the user is sent to settings, where the license check lives,
        // and nothing is installed or opened.
        if (!LicenseManager.canUse(this)) {
            showSection(Section.SETTINGS)
            setStatus(getString(R.string.status_license_blocked))
            updateStatusPanel()
            return
        }
        if (AppPackages.isInstalled(this, app)) openApp(app) else installApp(app)
    }

    private fun installApp(app: StoreApp) {
        // Guard against starting a second download of the same app while one is running.
        if (busy.containsKey(app.id)) return
        selectedApp = app
        setBusy(app.id, getString(R.string.status_downloading))
        setStatus(getString(R.string.status_download_started, app.title))
        thread(name = "StoreDownload-${app.id}") {
            try {
                val file = AppPackages.downloadedFile(this, app)
                // An already downloaded file is reused, so only the installer step runs.
                if (!AppPackages.isDownloaded(this, app)) {
                    // Progress arrives on the worker thread and is posted to the UI thread, where
                    // busy and the views change.
                    download(app, file) { pct ->
                        runOnUiThread {
                            setBusy(app.id, getString(R.string.status_downloading_percent, pct))
                            setStatus(getString(R.string.status_download_progress, app.title, pct))
                        }
                    }
                }
                // The package name is read from the downloaded file and stored, so open and
                // uninstall can resolve it later.
                AppPackages.parsePackageName(packageManager, file)?.let { AppPackages.savePackageName(this, app, it) }
                // The cached icon is dropped and reloaded, now that the downloaded file is
                // present.
                iconLoader.invalidate(app)
                iconLoader.preload(listOf(app))
                runOnUiThread {
                    setBusy(app.id, getString(R.string.status_installing))
                    setStatus(getString(R.string.status_installer_opened, app.title))
                    launchInstaller(file, app)
                    // Busy is cleared as soon as the installer intent is sent; the outcome is not
                    // awaited, and the refresh in onResume picks it up.
                    setBusy(app.id, null)
                    refreshAppList()
                }
            } catch (err: Exception) {
                runOnUiThread {
                    setBusy(app.id, null)
                    setStatus(getString(R.string.status_install_failed, app.title, err.message ?: "error"))
                    refreshAppList()
                }
            }
        }
    }

    private fun uninstallApp(app: StoreApp) {
        if (busy.containsKey(app.id)) return
        selectedApp = app
        // Without a known package name the system cannot be asked to uninstall, so only a message
        // is shown.
        val pkg = AppPackages.resolvePackageName(this, app)
        if (pkg == null) { setStatus(getString(R.string.status_package_unknown, app.title)); updateStatusPanel(); return }
        // ACTION_DELETE with a package: URI asks the system to uninstall that package; the result
        // is not observed here.
        val intent = Intent(Intent.ACTION_DELETE).apply {
            data = Uri.parse("package:$pkg")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            startActivity(intent)
            setStatus(getString(R.string.status_uninstall_sent, app.title))
        } catch (_: ActivityNotFoundException) {
            setStatus(getString(R.string.status_uninstall_unsupported, app.title))
        }
        updateStatusPanel()
    }

    private fun openApp(app: StoreApp) {
        val pkg = AppPackages.resolvePackageName(this, app)
        if (pkg == null) { setStatus(getString(R.string.status_package_unknown, app.title)); return }
        // A package with no launcher activity returns null here and gets its own message.
        val launch = packageManager.getLaunchIntentForPackage(pkg)
        if (launch == null) { setStatus(getString(R.string.status_no_launcher, app.title)); return }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(launch)
        setStatus(getString(R.string.status_opened, app.title))
    }

    private fun launchInstaller(file: File, app: StoreApp) {
        // The installer gets a content URI with a read grant instead of a raw file path; the
        // authority must match a FileProvider declared as packageName.fileprovider.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            setStatus(getString(R.string.status_installer_unavailable, app.title))
        }
    }

    private fun download(app: StoreApp, target: File, onProgress: (Int) -> Unit) {
        // Data goes to a .part file and is renamed only after a complete copy, so the target path
        // never holds a partial download.
        val tmp = File(target.absolutePath + ".part")
        val conn = openConnection(app.downloadUrl())
        try {
            val code = conn.responseCode
            // error throws IllegalStateException, which installApp catches and reports.
            if (code !in 200..299) error("HTTP $code")
            val total = contentLength(conn)
            conn.inputStream.use { stream -> FileOutputStream(tmp).use { out -> copyWithProgress(stream, out, total, onProgress) } }
            if (target.exists() && !target.delete()) error("cannot replace old file")
            if (!tmp.renameTo(target)) error("cannot finish download")
        } finally {
            conn.disconnect()
        }
    }

    /**
     * Example: total 1,000,000 and a first 65,536-byte read give pct 6, since 6 >= -1 + 3 it is
     * reported and last becomes 6; the next report needs pct 9 or 100.
     */
    private fun copyWithProgress(input: InputStream, out: FileOutputStream, total: Long, onProgress: (Int) -> Unit) {
        val buffer = ByteArray(64 * 1024)
        var copied = 0L
        var last = -1
        while (true) {
            val count = input.read(buffer); if (count == -1) break
            out.write(buffer, 0, count)
            copied += count
            if (total > 0) {
                val pct = (copied * 100 / total).toInt()
                // Report only every 3 percent, plus completion
                if (pct >= last + 3 || pct == 100) { onProgress(pct); last = pct }
            }
        }
        // With an unknown length no progress is reported while copying, only 100 at the end.
        if (total <= 0) onProgress(100)
    }

    // Follows redirects by hand, up to 5 hops
    private fun openConnection(raw: String): HttpURLConnection {
        var next = raw
        repeat(5) {
            val url = URL(next)
            val conn = url.openConnection() as HttpURLConnection
            conn.instanceFollowRedirects = false
            conn.connectTimeout = 15000
            conn.readTimeout = 60000
            conn.setRequestProperty("User-Agent", "LynkStore/1.0")
            val code = conn.responseCode
            if (code !in 300..399) return conn
            val loc = conn.getHeaderField("Location"); conn.disconnect()
            if (loc.isNullOrBlank()) error("redirect without location")
            next = URL(url, loc).toString()
        }
        error("too many redirects")
    }

    /**
     * A missing or non-numeric header gives -1, which switches copyWithProgress to the
     * completion-only report.
     */
    private fun contentLength(conn: HttpURLConnection): Long = conn.getHeaderField("Content-Length")?.toLongOrNull() ?: -1L
    /**
     * Example: 5,242,880 bytes is 5.0 MB with one decimal; 15,728,640 bytes is under the 10 MB
     * mark's opposite, shown as 15 MB. Locale.ROOT keeps the decimal point a dot.
     */
    private fun formatSize(size: Long): String {
        if (size <= 0) return getString(R.string.status_unknown_size)
        val mb = size / 1024.0 / 1024.0
        return if (mb < 10) String.format(Locale.ROOT, "%.1f MB", mb) else String.format(Locale.ROOT, "%.0f MB", mb)
    }

    private fun checkLicense() {
        // The VIN bound at sign-in wins; VinReader is asked only when none is bound, and the field
        // shows whichever was used.
        val vin = authManager.boundVin() ?: VinReader.readVin(this)
        binding.vinInput.setText(vin.orEmpty())
        // The checking state is shown at once, before the check's result arrives in the callback.
        licenseState = LicenseManager.markChecking(this, vin, "settings")
        updateLicenseViews()
        setStatus(getString(R.string.status_checking_license))
        LicenseManager.check(this, vin, "settings") { result ->
            licenseState = result
            updateLicenseViews()
            setStatus(LicenseManager.label(this, licenseState))
            // Refreshing after the result locks or unlocks the install buttons to match the new
            // license state.
            refreshAppList()
        }
    }

    private fun signOut() {
        // Signs out first, so LoginActivity starts with no session.
        authManager.signOut()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }
    private fun updateLicenseViews() {
        binding.licenseStatusText.text = LicenseManager.label(this, licenseState) + "\n" + licenseState.message
    }

    private fun handleIntent(intent: Intent?) {
        // Only intents that carry EXTRA_AUTO_ACTION set to true trigger an action.
        if (intent == null || !intent.getBooleanExtra(EXTRA_AUTO_ACTION, false)) return
        // A positive numeric EXTRA_ID is used as the key in text form; otherwise the package extra
        // is used, which may be null.
        val id = intent.getIntExtra(StoreReceiver.EXTRA_ID, 0).takeIf { it > 0 }?.toString() ?: intent.getStringExtra(StoreReceiver.EXTRA_PACKAGE)
        val app = StoreCatalog.find(id)
        if (app == null) { setStatus(getString(R.string.status_unknown_app)); return }
        selectedApp = app
        when (intent.action) {
            // ACTION_UNINSTALL uninstalls; any other action, including none, installs.
            StoreReceiver.ACTION_UNINSTALL -> uninstallApp(app)
            else -> installApp(app)
        }
    }

    private fun openLink(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: Exception) {
            setStatus(getString(R.string.status_link_failed))
        }
    }

    /**
     * The message stays until the next setStatus or until onAppSelected clears it.
     */
    private fun setStatus(message: String) { statusMessage = message; updateStatusPanel() }
    private fun setBusy(appId: Int, message: String?) {
        // A null message ends the busy state; each change triggers a full refresh so grid and
        // panel follow it.
        if (message == null) busy.remove(appId) else busy[appId] = message
        refreshAppList()
    }

    private enum class Section { APPS, SETTINGS, CONTACT }
    /**
     * Extra key that handleIntent checks before acting on an incoming intent.
     */
    companion object { const val EXTRA_AUTO_ACTION = "auto_action" }
}
