package store.stefano.appstore.ui

import android.graphics.Typeface
import android.widget.TextView

/**
 * The app's one typeface, a system family created on first use. Each view keeps its own style,
 * so bold text stays bold.
 */
object LynkTypeface {
    private val typeface: Typeface by lazy { Typeface.create("sans-serif-medium", Typeface.NORMAL) }

    fun applyTo(vararg views: TextView) {
        views.forEach { it.setTypeface(typeface, it.typeface?.style ?: Typeface.NORMAL) }
    }
}
