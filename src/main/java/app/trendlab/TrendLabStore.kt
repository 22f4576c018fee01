package app.trendlab

/**
 * The current and previous campaign levels; API calls send them along.
 */
object TrendLabStore {
    @Volatile
    var current: Pair<TrendEntry?, TrendEntry?>? = null

    class TrendEntry(val level: Any?, val value: Any?, val entries: List<Entry>?)

    class Entry(val key: String, val priority: Int)
}
