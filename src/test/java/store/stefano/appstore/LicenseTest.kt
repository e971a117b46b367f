/*
 * Robolectric tests of the licence gate. They cover a settings check that BackendStandIn refuses
 * for the VIN, the rules LicenseManager.canUse reads from the license preferences, and a check
 * without a VIN that must end without a request.
 */
package store.stefano.appstore

import android.content.Context
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import store.stefano.appstore.license.LicenseManager
import store.stefano.appstore.store.AppListAdapter
import stubs.BackendStandIn
import stubs.Host
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LicenseTest : AppTest() {
    private val backend = BackendStandIn(File("target/apks"))

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun settingsCheckShowsTheRefusalAndInstallStaysLocked() {
        backend.start()
        // There is a session but no activeLicence, so the backend's refusal decides the state.
        storeSession()
        val main = Host.launch()
        val binding = mainBinding(main)
        binding.navSettings.performClick()
        binding.licenseCheckButton.performClick()
        // The status text must start with the blocked label and end with the backend's reason,
        // which names the VIN.
        waitUntil("refusal") { binding.licenseStatusText.text.startsWith(app.getString(R.string.license_label_blocked)) }
        assertTrue(binding.licenseStatusText.text.endsWith("No licence for VIN $VIN"))

        binding.navApps.performClick()
        tileView(main, 0).performClick()
        val locked = app.getString(R.string.action_locked)
        waitUntil("locked panel") { binding.statusActionButton.text.toString() == locked }
        assertFalse(binding.statusActionButton.isEnabled)
        assertEquals(locked, (binding.appsRecycler.adapter as AppListAdapter).currentList[0].primaryLabel)

        // performClick runs the listener even on a disabled view. This checks that the locked
        // action sends the driver to settings with the blocked status.
        binding.statusActionButton.performClick()
        assertEquals(View.VISIBLE, binding.settingsContainer.visibility)
        assertEquals(app.getString(R.string.status_license_blocked), binding.statusLine.text.toString())
    }

    @Test
    fun canUseNeedsASessionAndAnActiveLicenceNotPastItsDate() {
        val license = app.getSharedPreferences("license", Context.MODE_PRIVATE)
        license.edit().putString("status", LicenseManager.STATUS_ACTIVE).commit()
        // An active status alone is not enough without a stored session.
        assertFalse(LicenseManager.canUse(app))
        storeSession()
        assertTrue(LicenseManager.canUse(app))
        // A date far ahead keeps the licence usable and a past date revokes it. A blocked status
        // is refused even with an empty date.
        license.edit().putString("subscription_until", "2999-12-31").commit()
        assertTrue(LicenseManager.canUse(app))
        license.edit().putString("subscription_until", "2000-01-01").commit()
        assertFalse(LicenseManager.canUse(app))
        license.edit().putString("subscription_until", "").putString("status", LicenseManager.STATUS_BLOCKED).commit()
        assertFalse(LicenseManager.canUse(app))
    }

    @Test
    fun noVinGivesPendingWithoutARequest() {
        storeSession()
        // The backend is not running, so a request would end in an error state
        var result: LicenseManager.LicenseState? = null
        // With a null VIN the callback still arrives asynchronously, and both the result and the
        // cached state must read pending.
        LicenseManager.check(app, null, "settings") { result = it }
        waitUntil("result") { result != null }
        assertEquals(LicenseManager.STATUS_PENDING, result!!.status)
        assertEquals(LicenseManager.STATUS_PENDING, LicenseManager.cached(app).status)
    }
}
