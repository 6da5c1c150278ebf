/*
 * Turns accelerometer and magnetometer readings into two tilt values for the scene.
 * onSensorChanged builds a rotation matrix from the latest pair of readings and remaps it for the
 * current display rotation. It converts pitch and roll to factors of roughly -1..1, assigns them
 * to x and y by the device's natural orientation, and eases smoothedX and smoothedY toward them;
 * onRefresh copies these into tiltX and tiltY. With autoCenter, vertical tilt is measured from a
 * reference that resets when the wallpaper becomes visible or after the device is held away from
 * it for over two seconds. The controller registers as a visibility listener, so sensors are
 * dropped while hidden and registered again when shown.
 */
package com.drareza.ornmntl.bgparts;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.Keep;

import app.wallpaper.DelayedTask;

import com.drareza.ornmntl.OrnmntlScene;
import com.drareza.ornmntl.StarterTask;
import com.drareza.ornmntl.OrnmntlWallpaperService;

import java.util.ArrayList;

public class BgPartTiltController extends BgPart implements SensorEventListener, OrnmntlWallpaperService.VisibilityListener {
    public final SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;
    public float[] accelValues;
    public float[] magnetValues;
    public final Display display;
    public final boolean naturalPortrait;
    /**
     * Sampling period in microseconds passed to registerListener.
     */
    public final int sensorDelay;
    public @Keep float tiltX = 0;
    public @Keep float tiltY = 0;
    /**
     * Eased tilt, updated on each complete sensor reading; tiltX and tiltY take these values only
     * in onRefresh.
     */
    public float smoothedX = 0;
    public float smoothedY = 0;
    public final boolean autoCenter;
    /**
     * pendingReset and holdStart track how long the vertical tilt has stayed beyond the
     * recentering threshold.
     */
    public boolean pendingReset = false;
    public boolean resetRequested = false;
    /**
     * Negated vertical tilt at the last centering, added to y so that the centered position reads
     * as 0.
     */
    public double referenceTilt = 0;
    public long holdStart;

    public BgPartTiltController(OrnmntlScene scene, boolean _autoCenter, OrnmntlWallpaperService service){
        super(scene);

        autoCenter = _autoCenter;
        holdStart = 0;

        WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        int rotation = display.getRotation();

        // naturalPortrait is true for landscape orientation at rotation 90/270 or portrait at
        // 0/180, that is when the device's natural orientation is portrait, and false for the
        // other pairings. An undefined orientation counts as true. It selects which axis mapping
        // onSensorChanged uses.
        int orientation = service.getResources().getConfiguration().orientation;
        switch(orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
                naturalPortrait = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                naturalPortrait = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
                break;
            default:
                naturalPortrait = true;
                break;
        }

        // Half a frame, e.g. 16 ms frames give 8000 µs, about two readings per frame.
        sensorDelay = (int) Math.floor((1000 * scene.frameDurationMs) / 2);
        sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        registerAccelerometer();
        registerMagnetometer();
        // The engine's listener list is created lazily with room for one entry.
        if(scene.engine.visibilityListeners == null){
            scene.engine.visibilityListeners = new ArrayList<>(1);
        }
        scene.engine.visibilityListeners.add(this);
    }

    @Override
    public final void onVisibilityChanged(boolean visibility){
        if(visibility){
            // On becoming visible both sensors are registered again, and with autoCenter the next
            // complete reading becomes the new center.
            sensorManager.registerListener(this, accelerometer, sensorDelay);
            sensorManager.registerListener(this, magnetometer, sensorDelay);
            if(autoCenter){
                resetRequested = true;
            }
        } else {
            // Removes this listener from every sensor at once.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public final void onRefresh(){
        // Copying here means tiltX and tiltY change only at refresh time, not on each sensor
        // callback.
        tiltX = smoothedX;
        tiltY = smoothedY;
    }
    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only the latest array for each sensor type is kept, and nothing is computed until
            // both have arrived.
            accelValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magnetValues = event.values;
        }

        if (accelValues != null && magnetValues != null) {
            float[] rotationMatrix = new float[9];
            float[] remappedMatrix = new float[9];
            // getRotationMatrix returns false when the readings give no usable orientation; such a
            // reading is skipped and the tilt is left unchanged.
            if (SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magnetValues)) {

                int rotation = display.getRotation();
                // Remapping ties the axes to the screen as it is currently rotated, so the pitch
                // and roll below follow the user's view.
                switch (rotation) {
                    case Surface.ROTATION_0:
                        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_Z, remappedMatrix);
                        break;
                    case Surface.ROTATION_90:
                        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, remappedMatrix);
                        break;
                    case Surface.ROTATION_180:
                        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_Z, remappedMatrix);
                        break;
                    case Surface.ROTATION_270:
                        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Y, remappedMatrix);
                        break;
                }

                float[] values = new float[3];
                // getOrientation fills azimuth, pitch and roll in radians; only pitch (values[1])
                // and roll (values[2]) are used.
                SensorManager.getOrientation(remappedMatrix, values);

                double pitchScale = 1.04;
                double rollScale = 1.02;
                float halfPi = (float) (Math.PI / 2);
                float factor1;
                float factor2;
                switch (rotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        // Dividing by π/2 turns angles into fractions of a quarter turn, slightly
                        // amplified; e.g. a roll of ±π/4 gives factor2 (0.785 − 1.571) / 1.571 ×
                        // 1.02 ≈ −0.51, and a roll of ±π/2 gives 0.
                        factor1 = (float)(values[1] / halfPi * pitchScale);
                        factor2 = (float)((Math.abs(values[2]) - halfPi) / halfPi * rollScale);
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        // In the landscape rotations the roll factor is clamped to -1..1, while
                        // the pitch factor is not.
                        factor1 = (float)Math.min(1, Math.max(-1, values[2] / halfPi * rollScale));
                        factor2 = (float)(-values[1] / halfPi * pitchScale);
                        break;
                    default:
                        // An unexpected rotation value yields no tilt.
                        factor1 = 0;
                        factor2 = 0;
                        break;
                }

                float x;
                float y;
                // Devices whose natural orientation is not portrait swap the two factors, with
                // signs that depend on the current rotation.
                if (naturalPortrait) {
                    x = factor1;
                    y = factor2;
                } else if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    x = factor2;
                    y = -factor1;
                } else {
                    x = -factor2;
                    y = factor1;
                }

                if(autoCenter){
                    if(resetRequested){
                        referenceTilt = -y;
                        resetRequested = false;
                    }else {
                        // The center moves only after the tilt stays more than 0.25 from it on
                        // every reading for over 2000 ms, and a single reading back inside cancels
                        // the wait; e.g. centered at y 0.3 (referenceTilt −0.3), holding y at 0.6
                        // for over two seconds makes referenceTilt −0.6.
                        if(Math.abs(y + referenceTilt) > 0.25){
                            if(pendingReset){
                                if(System.currentTimeMillis() - holdStart > 2000){
                                    pendingReset = false;
                                    referenceTilt = -y;
                                }
                            } else {
                                pendingReset = true;
                                holdStart = System.currentTimeMillis();
                            }
                        } else if(pendingReset){
                            pendingReset = false;
                        }
                    }

                }

                // Exponential easing: each reading moves the smoothed value a fraction
                // frameTicksPerFrame × 0.025 of the way to its target, e.g. 0.05 when
                // frameTicksPerFrame is 2; only y is offset by referenceTilt.
                double smoothing = scene.frameTicksPerFrame * 0.1 * 0.25;
                smoothedX = (float)(smoothedX + (x - smoothedX) * smoothing);
                smoothedY = (float)(smoothedY + (y + referenceTilt - smoothedY) * smoothing);
            }
        }
    }
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public final void registerAccelerometer(){
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer no listener is registered now, and a DelayedTask is posted to
        // run on the main thread after 2000 ms.
        if(accelerometer == null){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new DelayedTask(this, 16), 2000);
        } else {
            sensorManager.registerListener(this, accelerometer, sensorDelay);
        }
    }

    public final void registerMagnetometer(){
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Without a magnetometer no listener is registered now, and a StarterTask is posted to run
        // on the main thread after 3000 ms.
        if(magnetometer == null){
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new StarterTask(this, 11), 3000);
        } else {
            sensorManager.registerListener(this, magnetometer, sensorDelay);
        }
    }

}
