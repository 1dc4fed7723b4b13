/*
 * Counts today's steps from the step-counter sensor. The first getTodayStep call on a
 * SensorManager registers a listener that keeps the latest count since boot. Each call then
 * subtracts a base that ToolFile stores the first time a new date is seen. All state is static and
 * shared by every caller.
 */
package com.galrevex.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galrevex.view.ToolFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's steps from the step counter: its count since boot, less the first count seen today.
 */
public class StepUtil {
    private static SensorManager registered;
    /**
     * Holds -1 until the sensor delivers its first reading, and getTodayStep returns 0 until then.
     */
    private static float count = -1;
    private static final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            count = event.values[0];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private static SensorManager manager(Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static boolean isSupportStep(Context context) {
        return manager(context).getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }

    public static int getTodayStep(Context context) {
        SensorManager manager = manager(context);
        // Registers once per SensorManager instance; a different manager registers the same
        // listener again.
        if (registered != manager) {
            registered = manager;
            manager.registerListener(listener, manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (count < 0) {
            return 0;
        }
        // The date is formatted in the device's time zone, so the count resets at local midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // On the first reading of a new date, the current count becomes the base and that call
        // returns 0. If the count is 5200 at the first call today, base 5200 is stored, and a
        // later count of 5650 returns 450.
        if (!today.equals(ToolFile.getString("step_date"))) {
            ToolFile.putString("step_date", today);
            ToolFile.putString("step_base", String.valueOf((int) count));
        }
        return (int) count - Integer.parseInt(ToolFile.getString("step_base"));
    }
}
