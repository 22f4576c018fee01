package app.step.counter.data.db

/**
 * One day on which step counting was started.
 */
class StepRecord {
    var id: Long = 0
    var date: String = ""
}
