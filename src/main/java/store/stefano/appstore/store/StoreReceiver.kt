/*
 * Forwards each received broadcast to MainActivity. The activity is started in a new task, with
 * the action, app id and package name copied over and auto-action set.
 */
package store.stefano.appstore.store

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import store.stefano.appstore.MainActivity

class StoreReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_INSTALL = "store.stefano.appstore.INSTALL"
        const val ACTION_UNINSTALL = "store.stefano.appstore.UNINSTALL"
        const val EXTRA_ID = "id"
        const val EXTRA_PACKAGE = "package"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val launch = Intent(context, MainActivity::class.java)
        // The flag is required because the activity is started from a receiver's non-Activity
        // context.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A null intent or missing action defaults to install.
        launch.action = intent?.action ?: ACTION_INSTALL
        // A missing id is forwarded as 0.
        launch.putExtra(EXTRA_ID, intent?.getIntExtra(EXTRA_ID, 0) ?: 0)
        launch.putExtra(EXTRA_PACKAGE, intent?.getStringExtra(EXTRA_PACKAGE))
        launch.putExtra(MainActivity.EXTRA_AUTO_ACTION, true)
        context.startActivity(launch)
    }
}
