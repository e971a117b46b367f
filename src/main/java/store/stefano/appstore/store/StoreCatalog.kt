/*
 * Fixed in-memory app catalog with lookup by id or title. Ids double as APK file names, preference
 * keys and cache keys in AppPackages, so two entries sharing an id would share a file and a
 * recorded package name.
 */
package store.stefano.appstore.store

object StoreCatalog {
    /**
     * StoreApp.downloadUrl appends "/<id>.apk" to this base. For example, app 3 downloads from
     * RELEASE_BASE_URL + "/3.apk".
     */
    const val RELEASE_BASE_URL =
        "https://apks.example/lynkstore-apks/releases/download/v1.0"

    /**
     * List order is the order snapshot returns and the order find searches. sizeBytes values are
     * plain byte counts; the last entry has 0.
     */
    val apps: List<StoreApp> = listOf(
        StoreApp(1, "LynkScreen", "Lynk", 39_488_817),
        StoreApp(2, "TV", "Video", 41_078_302),
        StoreApp(3, "2GIS", "Navigation", 65_490_549),
        StoreApp(4, "Zona", "Video", 20_950_916),
        StoreApp(5, "PC Radio", "Radio", 20_490_602),
        StoreApp(6, "System Settings", "System", 2_053_710),
        StoreApp(7, "Simple Keyboard", "Keyboard", 620_016),
        StoreApp(8, "Yandex Browser", "Browser", 213_320_192),
        StoreApp(9, "MicroG", "System", 39_705_059),
        StoreApp(10, "VLC", "Video", 36_134_548),
        StoreApp(11, "HUD Speed", "Car", 16_109_288),
        StoreApp(12, "WhatsApp", "Communication", 128_936_491),
        StoreApp(13, "SmartTube", "Video", 21_589_935),
        StoreApp(14, "Kinopoisk", "Cinema", 69_482_726),
        StoreApp(15, "Yandex Music", "Music", 28_963_155),
        StoreApp(16, "Google Chrome", "Browser", 160_143_409),
        StoreApp(17, "Messenger Max", "Communication", 94_084_504),
        StoreApp(18, "Telegram", "Communication", 153_762_706),
        StoreApp(19, "YouTube Music", "Music", 74_483_651),
        StoreApp(20, "VK Video", "Video", 124_972_515),
        StoreApp(21, "Checkers", "Games", 3_391_576),
        StoreApp(22, "Litres", "Books", 156_142_373),
        StoreApp(23, "MediaStationX", "Video", 3_928_725),
        StoreApp(24, "Radio Record", "Radio", 33_209_844),
        StoreApp(25, "Calculator", "Tools", 3_974_788),
        StoreApp(26, "Chess", "Games", 76_338_443),
        StoreApp(27, "Yandex Radio", "Radio", 9_801_775),
        StoreApp(28, "Yandex Navigator", "Navigation", 85_563_284),
        StoreApp(29, "Carista", "Car", 51_248_765),
        StoreApp(30, "FM Play", "Radio", 7_208_694),
        StoreApp(31, "Lazy Media", "Video", 11_168_471),
        StoreApp(32, "Ott Player", "Video", 21_180_477),
        StoreApp(33, "Aida64", "System", 5_604_220),
        StoreApp(34, "Rutube", "Video", 21_541_340),
        StoreApp(35, "Lynk Language", "Lynk", 2_977_629),
        StoreApp(36, "Antiradar", "Navigation", 17_117_231),
        StoreApp(37, "AIMP", "Music", 45_352_503),
        StoreApp(38, "Angry Birds", "Games", 103_362_387),
        StoreApp(39, "USSR RADIO", "Radio", 33_089_190),
        StoreApp(40, "Lynk Keyboard", "Keyboard", 4_750_429),
        StoreApp(41, "Deepseek", "Tools", 0),
    )

    /**
     * A null or blank query returns null. Ids match by exact string comparison, so "03" or " 3"
     * does not find app 3. Titles match case-insensitively. The first entry in list order matching
     * either way wins.
     */
    fun find(query: String?): StoreApp? {
        if (query.isNullOrBlank()) {
            return null
        }
        return apps.firstOrNull {
            query == it.id.toString() ||
                query.equals(it.title, ignoreCase = true)
        }
    }
}
