/*
 * Robolectric tests of store rules that need no backend. They cover how AppPackages resolves and
 * caches package names and install state, and how StoreCatalog.find matches ids and titles.
 */
package store.stefano.appstore

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import store.stefano.appstore.store.AppPackages
import store.stefano.appstore.store.StoreCatalog
import stubs.Host
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StoreRulesTest : AppTest() {
    private val first = StoreCatalog.apps[0]

    @Test
    fun packageNameIsStoredFromTheApkAndTheStoredOneWins() {
        assertNull(AppPackages.resolvePackageName(app, first))
        val apk = File("target/apks/1.apk").copyTo(AppPackages.downloadedFile(app, first))
        // A blank stored name does not count, so the name is read from the downloaded APK. It
        // still resolves after the file is deleted, and a stored real name then wins.
        AppPackages.savePackageName(app, first, " ")
        assertEquals("example.lynkscreen", AppPackages.resolvePackageName(app, first))
        apk.delete()
        assertEquals("example.lynkscreen", AppPackages.resolvePackageName(app, first))
        AppPackages.savePackageName(app, first, "example.renamed")
        assertEquals("example.renamed", AppPackages.resolvePackageName(app, first))
    }

    @Test
    fun installedAnswerIsCachedUntilCleared() {
        AppPackages.clearInstallCache()
        AppPackages.savePackageName(app, first, "example.cached")
        assertFalse(AppPackages.isInstalled(app, first))
        Host.install("example.cached")
        // The earlier false is cached, so a fresh install stays unseen until clearInstallCache
        // runs.
        assertFalse(AppPackages.isInstalled(app, first))
        AppPackages.clearInstallCache()
        assertTrue(AppPackages.isInstalled(app, first))
    }

    @Test
    fun findTakesExactIdsAndTitlesIgnoringCase() {
        assertEquals(3, StoreCatalog.find("3")?.id)
        // Ids match only as exact strings; titles ignore case but must otherwise match exactly.
        // Blank and null both give null.
        assertNull(StoreCatalog.find("03"))
        assertNull(StoreCatalog.find(" 3"))
        assertEquals(18, StoreCatalog.find("tELEGRAM")?.id)
        assertNull(StoreCatalog.find("Tele gram"))
        assertNull(StoreCatalog.find(" "))
        assertNull(StoreCatalog.find(null))
    }
}
