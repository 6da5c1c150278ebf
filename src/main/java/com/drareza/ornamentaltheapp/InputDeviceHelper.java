/*
 * Keeps a list of DeviceInfo records for input devices and finds one by its id;
 * MotionRangeComparator gives a sort order for a device's motion ranges.
 */
package com.drareza.ornamentaltheapp;

import android.view.InputDevice;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Comparator;

public class InputDeviceHelper extends InputDeviceBase {
	/**
	 * As a raw Comparator it casts both arguments to InputDevice.MotionRange, so any other element
	 * type throws ClassCastException.
	 */
	public static final class MotionRangeComparator implements Comparator {
		// orders by axis, with the gas and brake axes swapped
		@Override
		public final int compare( Object a, Object b )
		{
			int axisA = ((InputDevice.MotionRange)a).getAxis();
			int axisB = ((InputDevice.MotionRange)b).getAxis();
			if ( axisA == MotionEvent.AXIS_GAS )
				axisA = MotionEvent.AXIS_BRAKE;
			else if ( axisA == MotionEvent.AXIS_BRAKE )
				axisA = MotionEvent.AXIS_GAS;
			if ( axisB == MotionEvent.AXIS_GAS )
				axisB = MotionEvent.AXIS_BRAKE;
			else if ( axisB == MotionEvent.AXIS_BRAKE )
				axisB = MotionEvent.AXIS_GAS;
			// AXIS_GAS is 22 and AXIS_BRAKE 23, so after the swap brake sorts before gas; axis
			// numbers are small enough that the subtraction cannot overflow.
			return axisA - axisB;
		}
	}

	public static final class DeviceInfo {
		public int id;
		public String name, descriptor;
		public int sources, keyboardType, controllerNumber;
		public ArrayList<InputDevice.MotionRange> motionRanges;
		public ArrayList<InputDevice.MotionRange> axisRanges;
	}

	public final ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();

	/**
	 * Linear scan that returns the first record with a matching id, or null when none matches,
	 * including on an empty list.
	 */
	public final DeviceInfo findDeviceById( int  deviceId )
	{
		for ( int i = 0; i < devices.size(); ++i )
		{
			DeviceInfo device = devices.get( i );
			if ( device.id == deviceId )
				return device;
		}

		return null;
	}

	public int getVendorId(InputDevice e){throw new NullPointerException();}

	public int getProductId(InputDevice e){throw new NullPointerException();}

	public int getControllerNumber(InputDevice e){throw new NullPointerException();}

	public String getDescriptor(InputDevice e){throw new NullPointerException();}
}
