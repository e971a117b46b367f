package stubs

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Stand-in for the parts of the device that Robolectric, the app's host here, leaves to the
 * caller: the activity manager that starts the activities the app asks for, the system installer
 * that adds a package, and the screen, drawn into a PNG.
 */
object Host {
    private val app get() = RuntimeEnvironment.getApplication()
    private var shown: ActivityController<out Activity>? = null

    /** Starts the launcher activity that the manifest names, as the home screen would. */
    fun launch(): Activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** Starts the activity the intent names, then whatever activity of this app it starts in turn. */
    fun open(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(type, intent).create()
        // Like the system, an activity that finishes in onCreate is not started or resumed
        if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
        shown = controller
        return follow(controller.get())
    }

    /** The activity of this app that was asked for last, started; or the given one when none was. */
    fun follow(current: Activity): Activity {
        shadowOf(Looper.getMainLooper()).idle()
        var next: Intent? = null
        while (shadowOf(app).peekNextStartedActivity()?.component?.packageName == app.packageName) {
            next = shadowOf(app).nextStartedActivity
        }
        return next?.let(::open) ?: current
    }

    /** The user comes back to the activity shown last from another app, such as the installer. */
    fun comeBack(): Activity = shown!!.pause().stop().restart().start().resume().get()

    /** Plays the system installer: the package is installed, with a launcher activity if asked. */
    fun install(packageName: String, launcher: Boolean = true) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
        })
        if (launcher) {
            val main = ComponentName(packageName, "$packageName.MainActivity")
            pm.addActivityIfNotPresent(main)
            pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /** Lays the activity's window out at the screen's size, as the display would. */
    fun layout(activity: Activity): View {
        val metrics = activity.resources.displayMetrics
        val decor = activity.window.decorView
        decor.measure(
            View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY),
        )
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        return decor
    }

    /** Draws the activity's window at the screen's size into a PNG file. */
    fun screenshot(activity: Activity, file: File) {
        val metrics = activity.resources.displayMetrics
        val decor = layout(activity)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
