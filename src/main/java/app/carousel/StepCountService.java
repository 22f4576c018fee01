/*
 * A bound service that listens to the device's step-counter sensor and keeps its latest reading.
 * Clients read that reading through the IStepCounterInterface binder. The listener is registered
 * in onCreate and removed in onDestroy.
 */
package app.carousel;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.weldeza.stepcount.stepcounter.IStepCounterInterface;

/**
 * 计步服务：读取设备的计步传感器，通过 {@link IStepCounterInterface} 提供步数
 */
public final class StepCountService extends Service implements SensorEventListener {

    private SensorManager sensorManager;
    /**
     * The field is volatile because the sensor callback writes it on the main thread while binder
     * threads read it through getStepCount.
     */
    private volatile int stepCount;

    private final IStepCounterInterface.Stub binder = new IStepCounterInterface.Stub() {
        @Override
        public int getStepCount() {
            return stepCount;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (sensor != null) {
                // If the device has no step-counter sensor, nothing is registered and the count
                // stays 0.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor != null && event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // A step-counter event holds the total steps since the last reboot as a float, and the
            // cast drops any fraction.
            stepCount = (int) event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            // Unregistering here stops sensor events from reaching a destroyed service.
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }
}
