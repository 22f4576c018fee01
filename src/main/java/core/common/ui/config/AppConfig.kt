package core.common.ui.config

object AppConfig {
    /** How long the app must stay in the background before the gate screen shows again. */
    @JvmStatic
    fun getResumeInterval(): Long = 60_000L
}
