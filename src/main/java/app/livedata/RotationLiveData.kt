/*
 * Derives device orientation from accelerometer and magnetometer readings and publishes azimuth,
 * pitch and roll in radians with the latest accuracy. While observed, both sensors feed
 * onSensorChanged, which stores the reading and recomputes orientation from the latest value of
 * each sensor. displayRotation remaps axes so the angles follow the current screen rotation.
 */
package app.livedata

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import androidx.lifecycle.LiveData

class RotationLiveData(context: Context, var displayRotation: Int) : LiveData<RotationLiveData.RotationData>(), SensorEventListener {

    data class RotationData(val azimuth: Float, val pitch: Float, val roll: Float, val accuracy: Int)

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val accelerometerValues = FloatArray(3)
    private val magnetometerValues = FloatArray(3)
    private val rotationMatrix = FloatArray(9)
    /**
     * Holds the last computed angles, which onAccuracyChanged republishes with the new accuracy.
     */
    private val orientation = FloatArray(3)
    private var accuracy: Int = 0


    override fun onActive() {
        // getDefaultSensor returns null on devices without the sensor, and then that sensor is not
        // registered.
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { accelerometer ->
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI, SensorManager.SENSOR_DELAY_UI)
        }
        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.let { magnetometer ->
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI, SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onInactive() {
        // One call unregisters this listener from both sensors.
        sensorManager.unregisterListener(this)
    }

    fun updateOrientation() {
        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues)
        var remappedRotationMatrix = FloatArray(9)
        // Each case picks which device axes serve as the screen's X and Y for that rotation;
        // ROTATION_0 and any other value use the matrix as it is.
        when (displayRotation) {
            Surface.ROTATION_90 -> {
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, remappedRotationMatrix)
            }
            Surface.ROTATION_180 -> {
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, remappedRotationMatrix)
            }
            Surface.ROTATION_270 -> {
                SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, remappedRotationMatrix)
            }
            else -> {
                remappedRotationMatrix = rotationMatrix
            }
        }
        SensorManager.getOrientation(remappedRotationMatrix, orientation)
        val (azimuth, pitch, roll) = orientation
        value = RotationData(azimuth, pitch, roll, accuracy)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // The angles are not recomputed; only the accuracy in the published value changes.
        this.accuracy = accuracy
        val (azimuth, pitch, roll) = orientation
        value = RotationData(azimuth, pitch, roll, accuracy)
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Only the three axis values are copied into the reused buffer.
            System.arraycopy(event.values, 0, accelerometerValues, 0, accelerometerValues.size)
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magnetometerValues, 0, magnetometerValues.size)
        }
        updateOrientation()
    }
}
