/*
 * Counts steps since the service started. onCreate registers for the step counter if the device
 * has one. onStartCommand posts the ongoing notification and goes foreground, and a bound client
 * gets the service through StepBinder to set the listener. The first reading becomes the baseline,
 * and later readings are split into single increments.
 */
package com.renrenia.jbbaccts.ui.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.renrenia.jbbaccts.R

/**
 * Foreground service that counts the steps walked since it started, from the device's step
 * counter sensor, and reports every count on the way to its progress listener, one call each.
 */
class StepService : Service(), SensorEventListener {

    inner class StepBinder : Binder() {
        fun getService(): StepService = this@StepService
    }

    private val binder = StepBinder()
    private var sensorManager: SensorManager? = null
    /**
     * -1 means no reading yet. Step counter totals are cumulative since boot and never negative,
     * so the first event replaces it.
     */
    private var baseSteps = -1f
    /**
     * Last count passed on. It still rises while no listener is set, so those steps are not
     * replayed to a later listener.
     */
    private var reported = 0
    private var progressListener: ((Int) -> Unit)? = null

    fun setProgressListener(listener: (Int) -> Unit) {
        progressListener = listener
    }

    override fun onCreate() {
        super.onCreate()
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        sensorManager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from Android O; on older versions the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.step_service_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_step_service)
            .setContentTitle(getString(R.string.step_service_running))
            .setOngoing(true)
            .build()
        startForeground(NOTIFICATION_ID, notification)
        // START_STICKY lets the system recreate the service after it is killed. A new instance
        // starts from a fresh baseline, so counting restarts at 0.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor?.type != Sensor.TYPE_STEP_COUNTER) return
        // Example: a first total of 5000 sets the base, and a next total of 5003 makes the loop
        // below call the listener with 1, 2 and 3.
        val total = event.values[0]
        if (baseSteps < 0) baseSteps = total
        // The sensor may jump several steps between events; the listener stops at an exact count
        while (reported < (total - baseSteps).toInt()) progressListener?.invoke(++reported)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        progressListener = null
        super.onDestroy()
    }

    private companion object {
        const val CHANNEL_ID = "step_service"
        const val NOTIFICATION_ID = 1001
    }
}
