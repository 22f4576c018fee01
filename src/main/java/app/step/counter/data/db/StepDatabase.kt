/*
 * A single SQLite file at version 1 holds the step_record table of ids and date text. getInstance
 * returns one instance per process; it is built on the application context and guarded by
 * double-checked locking on a volatile field. StepDao runs its SQL through the helper's readable
 * and writable databases.
 */
package app.step.counter.data.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The step records database: one row per day on which counting was started.
 */
class StepDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "step_database.db", null, 1) {

    val stepDao = StepDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE step_record (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    class StepDao(private val helper: SQLiteOpenHelper) {

        /** The number of step records: every day on which counting was started. */
        fun getRecordCount(): Int =
            helper.readableDatabase.rawQuery("SELECT COUNT(*) FROM step_record", null).use {
                // COUNT(*) always returns one row, so an empty table gives 0.
                if (it.moveToFirst()) it.getInt(0) else 0
            }

        /**
         * Dates match only as exact text, so callers must write and look up the same format. With
         * no match the result is null.
         */
        fun getStepRecord(date: String): StepRecord? =
            helper.readableDatabase.rawQuery("SELECT id, date FROM step_record WHERE date = ?", arrayOf(date)).use {
                if (it.moveToFirst()) StepRecord().apply { id = it.getLong(0); this.date = it.getString(1) } else null
            }

        fun insert(record: StepRecord) {
            // insert returns the new row id, or -1 on failure, and that value is stored on the
            // record.
            record.id = helper.writableDatabase.insert("step_record", null, ContentValues().apply { put("date", record.date) })
        }
    }

    companion object {
        @Volatile
        private var instance: StepDatabase? = null

        fun getInstance(context: Context?): StepDatabase =
            instance ?: synchronized(this) {
                // The first call needs a non-null context. Using the application context keeps the
                // instance from holding an activity.
                instance ?: StepDatabase(context!!.applicationContext).also { instance = it }
            }
    }
}
