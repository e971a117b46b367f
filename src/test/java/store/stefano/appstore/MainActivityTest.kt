package store.stefano.appstore

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    @Test
    fun signedInShowsTheCatalogAndItsSectionsSwitch() {
        storeSession()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val binding = mainBinding(activity)
        waitUntil("catalog") { binding.appsRecycler.adapter?.itemCount == 41 }
        assertTrue(binding.navApps.isChecked)
        assertEquals(VIN, binding.vinInput.text.toString())

        binding.navSettings.performClick()
        assertEquals(View.VISIBLE, binding.settingsContainer.visibility)
        assertEquals(View.GONE, binding.appsRecycler.visibility)
        assertTrue(binding.navSettings.isChecked)
        assertFalse(binding.navApps.isChecked)

        binding.navContact.performClick()
        assertEquals(View.VISIBLE, binding.contactContainer.visibility)
        assertEquals(View.GONE, binding.settingsContainer.visibility)
        assertTrue(binding.navContact.isChecked)
    }
}
