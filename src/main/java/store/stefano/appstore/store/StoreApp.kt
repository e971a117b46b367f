/*
 * Catalog entry whose id determines both its APK file name and its download URL.
 */
package store.stefano.appstore.store

data class StoreApp(
    val id: Int,
    val title: String,
    val category: String,
    val sizeBytes: Long,
) {
    fun apkFileName(): String = "$id.apk"

    fun downloadUrl(): String = "${StoreCatalog.RELEASE_BASE_URL}/${apkFileName()}"
}
