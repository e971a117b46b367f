/*
 * Immutable per-app row state pairing a catalog entry with display text and button enablement.
 */
package store.stefano.appstore.store

data class AppUiState(
    val app: StoreApp,
    val status: String,
    val primaryLabel: String,
    val primaryEnabled: Boolean,
    val deleteEnabled: Boolean,
    val selected: Boolean = false,
)
