/*
 * Robolectric tests of MainActivity with a stored session. They check the catalog grid's contents
 * and its first tile, and the side navigation that swaps the apps, settings and contact sections
 * and opens links from the contact cards.
 */
package store.stefano.appstore

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import store.stefano.appstore.store.AppListAdapter
import stubs.Host

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    @Test
    fun signedInShowsTheCatalogWithTitlesSizesAndInitials() {
        storeSession()
        val main = Host.launch()
        val binding = mainBinding(main)
        val adapter = binding.appsRecycler.adapter as AppListAdapter
        // The adapter is filled asynchronously, and 41 is the entry count these checks expect.
        waitUntil("catalog") { adapter.currentList.size == 41 }
        // Positions 0, 6 and 40 cover a whole size, a fractional size and an entry with no size.
        assertEquals(listOf("38 MB", "0.6 MB", "Size unknown"), listOf(0, 6, 40).map { adapter.currentList[it].status })
        val tile = tileView(main, 0)
        assertEquals("LynkScreen", tile.findViewById<TextView>(R.id.app_title)!!.text.toString())
        // The fallback text is the title's first letter: L for LynkScreen.
        assertEquals("L", tile.findViewById<TextView>(R.id.app_icon_fallback)!!.text.toString())
        assertEquals(VIN, binding.vinInput.text.toString())
    }

    @Test
    fun sideNavigationSwitchesSectionsAndContactCardsOpenTheirLinks() {
        storeSession()
        val binding = mainBinding(Host.launch())
        assertTrue(binding.navApps.isChecked)

        binding.navSettings.performClick()
        assertEquals(View.VISIBLE, binding.settingsContainer.visibility)
        assertEquals(View.GONE, binding.appsRecycler.visibility)
        assertTrue(binding.navSettings.isChecked)
        assertFalse(binding.navApps.isChecked)

        binding.navContact.performClick()
        assertEquals(View.VISIBLE, binding.contactContainer.visibility)
        assertEquals(View.GONE, binding.settingsContainer.visibility)
        assertTrue(binding.navContact.isChecked)
        val links = listOf(binding.contactHelpCard, binding.contactChatCard).map { card ->
            card.performClick()
            // Each card must start a VIEW intent. Taking each intent with nextStartedActivity
            // keeps the two clicks apart and in card order.
            shadowOf(app).nextStartedActivity.let { it.action to it.data.toString() }
        }
        assertEquals(
            listOf(Intent.ACTION_VIEW to "https://support.example/helper", Intent.ACTION_VIEW to "https://chat.example/community"),
            links,
        )
    }
}
