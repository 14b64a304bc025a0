// Small working replacement for Toasty (es.dmoral:toasty, not served here): the calls the app makes,
// each making a plain android Toast with the given text and duration.
package es.dmoral.toasty

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object Toasty {
    fun error(context: Context, message: CharSequence, duration: Int): Toast =
        Toast.makeText(context, message, duration)

    fun error(context: Context, @StringRes message: Int, duration: Int): Toast =
        Toast.makeText(context, message, duration)

    fun success(context: Context, @StringRes message: Int, duration: Int): Toast =
        Toast.makeText(context, message, duration)

    fun info(context: Context, @StringRes message: Int, duration: Int): Toast =
        Toast.makeText(context, message, duration)
}
