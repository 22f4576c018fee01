package core.common.ui.text

import app.strings.StringDecoders

/** The hidden-string decoder under the name the home screen uses. */
object DecodeInit {
    @JvmStatic
    fun deo(text: String): String = StringDecoders.decodeString(text)
}
