/*
 * Lets the driver sign in. The car's VIN is read on a background thread when the screen opens and
 * whenever refresh is pressed. The login button checks the fields and the backend configuration,
 * then passes username, password and VIN to AuthManager on another thread. Results come back
 * through runOnUiThread, so only the main thread writes the views and the vin field. Success opens
 * MainActivity and finishes this screen.
 */
package store.stefano.appstore

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import store.stefano.appstore.auth.AuthManager
import store.stefano.appstore.auth.SupabaseConfig
import store.stefano.appstore.auth.VinReader
import store.stefano.appstore.databinding.ActivityLoginBinding
import kotlin.concurrent.thread

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding
    /**
     * Null until a read finds a VIN. Sign-in will not start while it is null, and each refresh
     * replaces it, including with null.
     */
    private var vin: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.refreshVinButton.setOnClickListener { readVin() }
        binding.loginButton.setOnClickListener { signIn() }
        // The first read runs right away, so the VIN is usually known before the driver has typed
        // anything.
        readVin()
    }

    private fun readVin() {
        binding.vinValue.text = getString(R.string.login_vin_reading)
        thread(name = "LoginVin") {
            val read = VinReader.readVin(this)
            runOnUiThread {
                vin = read
                binding.vinValue.text = read ?: getString(R.string.login_vin_not_found)
            }
        }
    }

    private fun signIn() {
        val username = binding.usernameInput.text?.toString()?.trim().orEmpty()
        val password = binding.passwordInput.text?.toString().orEmpty()
        val error = when {
            username.isEmpty() || password.isEmpty() -> R.string.error_empty_credentials
            // An unconfigured build still carries the template placeholder in its URL.
            SupabaseConfig.projectUrl.contains("YOUR_PROJECT_REF") -> R.string.error_supabase_not_configured
            else -> null
        }
        if (error != null) return showError(error)
        // The local copy keeps the VIN for the sign-in thread fixed, even if a refresh later
        // replaces the field.
        val vin = vin ?: return showError(R.string.login_error_no_vin)
        setWorking(true)
        thread(name = "LoginSignIn") {
            val result = AuthManager(this).signIn(username, password, vin)
            runOnUiThread {
                setWorking(false)
                // OK carries message 0, so it must never reach showError. setWorking(false) has
                // already run, so after any other result the form is usable again.
                if (result != AuthManager.SignInResult.OK) { showError(result.message); return@runOnUiThread }
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
    }

    private fun setWorking(working: Boolean) {
        binding.loginProgress.visibility = if (working) View.VISIBLE else View.GONE
        binding.loginButton.isEnabled = !working
        binding.refreshVinButton.isEnabled = !working
        // A new attempt hides the last error; only showError makes it visible again.
        if (working) binding.loginError.visibility = View.GONE
    }

    private fun showError(message: Int) {
        binding.loginError.setText(message)
        binding.loginError.visibility = View.VISIBLE
    }
}
