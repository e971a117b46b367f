/*
 * Finds the vehicle's VIN by trying three sources in turn and returning the first that passes
 * validation. The sources are the car property service reached through reflection, the hidden
 * system-properties getter, and a getprop shell call over the same key list. Every candidate goes
 * through normalize, so callers get either a 17-character uppercase VIN or null. All platform
 * access is reflective, so on devices without these classes each source simply yields null.
 */
package store.stefano.appstore.auth

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Reads the vehicle VIN. Tries in order:
 *  1. Car API CarPropertyManager (INFO_VIN)
 *  2. SystemProperties for known OEM keys
 *  3. `getprop` for the same keys
 */
object VinReader {

    private const val TAG = "VinReader"

    /** VehicleProperty.INFO_VIN */
    private const val INFO_VIN_PROPERTY_ID = 286261504

    private const val VEHICLE_AREA_GLOBAL = 0

    /**
     * Searched in this order by both the reflective lookup and the getprop fallback; the first key
     * holding a valid VIN wins.
     */
    private val SYSTEM_PROPERTY_KEYS = listOf(
        "persist.vehicle.vin",
        "persist.sys.vehicle.vin",
        "persist.vendor.vehicle.vin",
        "persist.geely.vehicle.vin",
        "ro.vehicle.vin",
        "ro.vendor.vehicle.vin",
        "persist.ecarx.vehicle.vin",
        "persist.sys.vin",
    )

    /**
     * Each source already returns a normalized VIN or null, so the first non-null result is
     * returned as is and logged with its source.
     */
    fun readVin(context: Context): String? {
        readViaCarProperty(context)?.let {
            Log.i(TAG, "VIN from CarPropertyManager")
            return it
        }
        for (key in SYSTEM_PROPERTY_KEYS) {
            readSystemProperty(key)?.let {
                Log.i(TAG, "VIN from system property $key")
                return it
            }
        }
        readViaGetProp()?.let {
            Log.i(TAG, "VIN from getprop")
            return it
        }
        Log.w(TAG, "could not read VIN from vehicle")
        return null
    }

    /**
     * Trims and uppercases, then demands exactly 17 letters or digits with none of I, O or Q. For
     * example " wba1234567890abcd" becomes WBA1234567890ABCD and is returned, while the same text
     * ending in O is rejected.
     */
    fun normalize(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        val vin = raw.trim().uppercase()
        if (vin.length != 17 || !vin.all { it.isLetterOrDigit() }) return null
        if (vin.any { it == 'I' || it == 'O' || it == 'Q' }) return null
        return vin
    }

    private fun readViaCarProperty(context: Context): String? {
        return try {
            val carClass = Class.forName("android.car.Car")
            val createCar = carClass.getMethod("createCar", Context::class.java)
            // A null car from the factory method ends this source at once with null.
            val car = createCar.invoke(null, context) ?: return null

            val vinRef = AtomicReference<String?>()
            val waitLatch = CountDownLatch(1)
            // The listener overload below returns a second car, released with the first.
            var listenerCar: Any? = null

            try {
                val listenerClass = Class.forName("android.car.Car\$CarServiceLifecycleListener")
                val mainHandler = Handler(Looper.getMainLooper())
                val connectListener = Proxy.newProxyInstance(
                    carClass.classLoader,
                    arrayOf(listenerClass),
                ) { _, method, args ->
                    if (method.name == "onLifecycleChanged" && args != null && args.size >= 2) {
                        val ready = args[1] as Boolean
                        if (ready) {
                            try {
                                vinRef.set(readVinFromConnectedCar(car))
                            } catch (e: Exception) {
                                Log.w(TAG, "CarProperty read failed: ${e.message}")
                            }
                        }
                        waitLatch.countDown()
                    }
                    null
                }

                // Without the listener overload, the code falls back to connect followed by a
                // fixed pause.
                val connectWithListener = try {
                    carClass.getMethod(
                        "createCar",
                        Context::class.java,
                        Handler::class.java,
                        Long::class.javaPrimitiveType,
                        listenerClass,
                    )
                } catch (_: NoSuchMethodException) {
                    null
                }

                if (connectWithListener != null) {
                    listenerCar = connectWithListener.invoke(
                        null, context, mainHandler, 5000L, connectListener,
                    )
                    // Waits up to 6 seconds, one second past the 5000 ms handed to createCar; if
                    // the latch never drops, vinRef stays null and this source returns null.
                    waitLatch.await(6, TimeUnit.SECONDS)
                } else {
                    val connect = carClass.getMethod("connect")
                    connect.invoke(car)
                    // This path has no readiness signal, so the read simply follows an 800 ms
                    // pause; any exception it throws is caught below and logged.
                    Thread.sleep(800)
                    vinRef.set(readVinFromConnectedCar(car))
                }
            } finally {
                // Runs on every path, including timeout and errors, so the car connections are
                // always released.
                for (connected in listOfNotNull(car, listenerCar)) {
                    try {
                        val disconnect = carClass.getMethod("disconnect")
                        disconnect.invoke(connected)
                    } catch (_: Exception) {
                        // Best effort
                    }
                }
            }

            normalize(vinRef.get())
        } catch (_: ClassNotFoundException) {
            null
        } catch (e: Exception) {
            Log.w(TAG, "Car API error: ${e.message}")
            null
        }
    }

    private fun readVinFromConnectedCar(car: Any): String? {
        val carClass = car.javaClass
        // Takes the service name from the static PROPERTY_SERVICE field and fetches that manager
        // from the connected car.
        val propertyServiceName = carClass.getField("PROPERTY_SERVICE").get(null) as String
        val getCarManager = carClass.getMethod("getCarManager", String::class.java)
        val manager = getCarManager.invoke(car, propertyServiceName) ?: return null

        val managerClass = manager.javaClass
        val getProperty = managerClass.getMethod(
            "getProperty",
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
        )
        // Reads INFO_VIN in the global area; the raw value comes back via toString and is
        // normalized by the caller.
        val propertyResult = getProperty.invoke(manager, INFO_VIN_PROPERTY_ID, VEHICLE_AREA_GLOBAL)
            ?: return null

        val resultClass = propertyResult.javaClass
        val getValue = resultClass.getMethod("getValue")
        return getValue.invoke(propertyResult)?.toString()
    }

    private fun readSystemProperty(key: String): String? {
        return try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val get = systemProperties.getMethod("get", String::class.java, String::class.java)
            // Calls the hidden SystemProperties.get with a blank default; any reflection failure,
            // including the class being unavailable, is treated as no VIN.
            val value = get.invoke(null, key, "") as String
            normalize(value)
        } catch (_: Exception) {
            null
        }
    }

    private fun readViaGetProp(): String? {
        for (key in SYSTEM_PROPERTY_KEYS) {
            try {
                val process = Runtime.getRuntime().exec(arrayOf("getprop", key))
                // Output is read to the end before waitFor is called; a failure on one key just
                // moves on to the next key.
                val output = BufferedReader(InputStreamReader(process.inputStream)).use {
                    it.readText().trim()
                }
                process.waitFor()
                normalize(output)?.let { return it }
            } catch (_: Exception) {
                // continue
            }
        }
        return null
    }
}
