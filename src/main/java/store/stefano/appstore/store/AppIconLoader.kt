/*
 * Loads app icons through three layers: an in-memory LRU cache keyed by app id, PNG files under
 * the cache directory, and finally the icon of the installed package or of the downloaded archive.
 * Whatever the last layer finds is redrawn into a square bitmap of iconSizePx and stored in both
 * caches, so later calls skip the package manager. load checks both caches on the calling thread
 * and starts a background thread only on a miss, posting the result to the main executor. preload
 * warms the caches on one thread, and invalidate drops both cached copies so the next load
 * rebuilds them.
 */
package store.stefano.appstore.store

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.LruCache
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

class AppIconLoader(context: Context) {
    private val appContext = context.applicationContext
    private val packageManager = appContext.packageManager
    /**
     * No sizeOf override is given, so each entry counts as one and at most 96 drawables are kept.
     */
    private val memoryCache = LruCache<Int, Drawable>(96)
    private val diskDir = File(appContext.cacheDir, "app_icons").apply { mkdirs() }
    /**
     * 96 dp in pixels, never below 96: density 2.75 gives 264 px, while density 0.75 gives 72,
     * which is raised to 96.
     */
    private val iconSizePx: Int =
        (96 * appContext.resources.displayMetrics.density).toInt().coerceAtLeast(96)

    fun preload(apps: List<StoreApp>) {
        // No callback here; the results only fill the memory and disk caches.
        thread(name = "IconPreload") {
            apps.forEach { loadSync(it) }
        }
    }

    fun load(app: StoreApp, onResult: (Drawable?) -> Unit) {
        memoryCache.get(app.id)?.let {
            onResult(it)
            return
        }
        // The disk decode runs on the calling thread; only a miss in both caches pays for a new
        // thread.
        loadFromDisk(app.id)?.let {
            memoryCache.put(app.id, it)
            onResult(it)
            return
        }
        thread(name = "IconLoad-${app.id}") {
            val drawable = loadSync(app)
            // Cache hits call onResult synchronously on the caller's thread, while this path
            // always delivers on the main thread.
            appContext.mainExecutor.execute { onResult(drawable) }
        }
    }

    fun invalidate(app: StoreApp) {
        memoryCache.remove(app.id)
        diskFile(app.id).delete()
    }

    private fun loadSync(app: StoreApp): Drawable? {
        // The caches are checked again because another thread, such as preload, may have filled
        // them since load looked.
        memoryCache.get(app.id)?.let { return it }
        loadFromDisk(app.id)?.let {
            memoryCache.put(app.id, it)
            return it
        }

        // The installed package wins; the downloaded archive is read only when no installed
        // package resolves or the lookup fails.
        val raw = loadFromInstalled(app) ?: loadFromApk(app)
        return raw?.let { drawable ->
            val normalized = normalizeDrawable(drawable)
            memoryCache.put(app.id, normalized)
            // normalizeDrawable always returns a BitmapDrawable, so the disk copy is written for
            // every icon found here.
            saveToDisk(app.id, normalized)
            normalized
        }
    }

    private fun loadFromInstalled(app: StoreApp): Drawable? {
        val packageName = AppPackages.resolvePackageName(appContext, app) ?: return null
        return try {
            loadDrawable(packageManager.getApplicationInfo(packageName, 0))
        } catch (_: PackageManager.NameNotFoundException) {
            null
        }
    }

    private fun loadFromApk(app: StoreApp): Drawable? {
        val file = AppPackages.downloadedFile(appContext, app)
        if (!file.exists() || file.length() <= 0L) return null
        val info: PackageInfo = readArchiveInfo(file.absolutePath) ?: return null
        val appInfo: ApplicationInfo = info.applicationInfo ?: return null
        // Parsed archive info has no path to its resources, so both source dirs point at the file
        // so that the icon can be read from it.
        appInfo.sourceDir = file.absolutePath
        appInfo.publicSourceDir = file.absolutePath
        appInfo.enabled = true
        return loadDrawable(appInfo)
    }

    private fun readArchiveInfo(apkPath: String): PackageInfo? {
        val flags = PackageManager.GET_ACTIVITIES or PackageManager.GET_META_DATA
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageArchiveInfo(
                apkPath,
                PackageManager.PackageInfoFlags.of(flags.toLong()),
            )
        } else {
            @Suppress("DEPRECATION")
            packageManager.getPackageArchiveInfo(apkPath, flags)
        }
    }

    /**
     * The unbadged icon is tried first; if it throws, the badged icon is used, and null is
     * returned if both throw.
     */
    private fun loadDrawable(appInfo: ApplicationInfo): Drawable? = try {
        appInfo.loadUnbadgedIcon(packageManager)
    } catch (_: Exception) {
        try {
            appInfo.loadIcon(packageManager)
        } catch (_: Exception) {
            null
        }
    }

    private fun normalizeDrawable(drawable: Drawable): Drawable {
        val bitmap = drawable.toBitmap(iconSizePx)
        return BitmapDrawable(appContext.resources, bitmap).apply {
            setBounds(0, 0, bitmap.width, bitmap.height)
        }
    }

    private fun Drawable.toBitmap(size: Int): Bitmap {
        // Bitmap drawables are rescaled straight to size by size, so a non-square bitmap is
        // stretched rather than letterboxed.
        if (this is BitmapDrawable && bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
            return Bitmap.createScaledBitmap(bitmap, size, size, true)
        }
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Adaptive icons fill the whole bitmap. Other drawables are scaled to fit it, centred and
        // keeping their aspect ratio; an unknown size counts as the full size.
        if (this is AdaptiveIconDrawable) {
            setBounds(0, 0, size, size)
            draw(canvas)
        } else {
            val width = if (intrinsicWidth > 0) intrinsicWidth else size
            val height = if (intrinsicHeight > 0) intrinsicHeight else size
            // For a 48x24 drawable and size 264, scale is 5.5, giving w 264 and h 132, so the
            // bounds are (0, 66, 264, 198).
            val scale = size.toFloat() / maxOf(width, height)
            val w = (width * scale).toInt()
            val h = (height * scale).toInt()
            setBounds((size - w) / 2, (size - h) / 2, (size + w) / 2, (size + h) / 2)
            draw(canvas)
        }
        return bitmap
    }

    private fun loadFromDisk(appId: Int): Drawable? {
        val file = diskFile(appId)
        if (!file.exists()) return null
        // A file that fails to decode counts as a miss, and the icon is rebuilt from the package.
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return null
        return BitmapDrawable(appContext.resources, bitmap)
    }

    private fun saveToDisk(appId: Int, drawable: Drawable) {
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return
        try {
            // Write errors are ignored; the icon is still served from memory, and the disk copy is
            // simply missing.
            FileOutputStream(diskFile(appId)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (_: Exception) {
        }
    }

    private fun diskFile(appId: Int) = File(diskDir, "$appId.png")
}
