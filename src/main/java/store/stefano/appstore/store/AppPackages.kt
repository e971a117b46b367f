/*
 * Tracks, for each catalog app, whether its APK has been downloaded into app-specific external
 * storage and whether the package inside it is installed. Package names come first from
 * SharedPreferences; otherwise they are parsed from the downloaded APK and then saved. Installed
 * results are cached in memory by app id. snapshot always re-queries PackageManager and refreshes
 * the cache, isInstalled reads the cache first, and clearInstallCache forces fresh lookups.
 */
package store.stefano.appstore.store

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object AppPackages {
    private const val PREFS = "store"
    /**
     * A cached value is returned unchanged until clearInstallCache runs or snapshot overwrites it.
     */
    private val installedCache = ConcurrentHashMap<Int, Boolean>()

    data class AppInstallState(
        val installed: Boolean,
        val downloaded: Boolean,
        val packageName: String?,
    )

    fun clearInstallCache() {
        installedCache.clear()
    }

    /**
     * LinkedHashMap keeps the input order of apps. If two apps share an id, the later state
     * replaces the earlier one but keeps the first position.
     */
    fun snapshot(context: Context, apps: List<StoreApp>): Map<Int, AppInstallState> {
        val result = LinkedHashMap<Int, AppInstallState>(apps.size)
        for (app in apps) {
            val downloaded = isDownloaded(context, app)
            val pkg = resolvePackageName(context, app)
            // With no stored package name and no parseable APK, the app counts as not installed.
            val installed = pkg?.let { isPackageInstalled(context, it) } ?: false
            installedCache[app.id] = installed
            result[app.id] = AppInstallState(installed, downloaded, pkg)
        }
        return result
    }

    /**
     * Creates the folder as a side effect so callers can write into it. For example, app id 7 maps
     * to LynkStore/7.apk.
     */
    fun downloadedFile(context: Context, app: StoreApp): File {
        val dir = File(
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "LynkStore",
        )
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, app.apkFileName())
    }

    fun isDownloaded(context: Context, app: StoreApp): Boolean {
        val file = downloadedFile(context, app)
        // An empty file left by a failed download is treated as not downloaded.
        return file.exists() && file.length() > 0L
    }

    fun resolvePackageName(context: Context, app: StoreApp): String? {
        // A blank stored value is ignored and falls through to parsing the APK.
        prefs(context).getString(prefKey(app.id), null)?.takeIf { it.isNotBlank() }?.let {
            return it
        }
        val file = downloadedFile(context, app)
        if (!file.exists()) {
            return null
        }
        // A failed parse saves nothing, so the next call tries to parse again.
        val pkg = parsePackageName(context.packageManager, file) ?: return null
        savePackageName(context, app, pkg)
        return pkg
    }

    fun parsePackageName(packageManager: PackageManager, apkFile: File): String? {
        val flags = PackageManager.GET_META_DATA
        return try {
            // API 33 and above use the PackageInfoFlags overload; older releases use the int-flags
            // overload.
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageArchiveInfo(
                    apkFile.absolutePath,
                    PackageManager.PackageInfoFlags.of(flags.toLong()),
                )
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageArchiveInfo(apkFile.absolutePath, flags)
            }
            info?.packageName
        } catch (_: Exception) {
            null
        }
    }

    fun isInstalled(context: Context, app: StoreApp): Boolean {
        installedCache[app.id]?.let { return it }
        // An unresolved package returns false without caching, so a later download can still be
        // detected.
        val pkg = resolvePackageName(context, app) ?: return false
        val installed = isPackageInstalled(context, pkg)
        installedCache[app.id] = installed
        return installed
    }

    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            // NameNotFoundException means the package is not installed; other exceptions propagate
            // to the caller.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun savePackageName(context: Context, app: StoreApp, packageName: String) {
        // apply() writes asynchronously, but later reads in this process already see the new
        // value.
        prefs(context).edit().putString(prefKey(app.id), packageName).apply()
    }

    /**
     * For example, app 12 uses the key "package_12".
     */
    private fun prefKey(appId: Int) = "package_$appId"

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
