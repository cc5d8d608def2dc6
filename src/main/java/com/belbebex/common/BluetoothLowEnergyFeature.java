/*
 * Reports and enables Bluetooth LE as an optional feature: availability comes from the AltBeacon
 * BeaconManager, and enabling goes through FeatureUtils with the caller's request code.
 */
package com.belbebex.common;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.belbebex.common.utils.FeatureUtils;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BleNotAvailableException;

public class BluetoothLowEnergyFeature implements Feature
{
	public static final String TAG = BluetoothLowEnergyFeature.class.getSimpleName();
	public static final String NAME = "Bluetooth Low Energy (BLE)";

	@Override
	public void enableWithFragment(Fragment fragment, int requestCode)
	{
		FeatureUtils.requestBluetoothEnable(fragment, requestCode);
	}

	@Override
	public void enableWithActivity(Activity activity, int requestCode)
	{
		FeatureUtils.requestBluetoothEnable(activity, requestCode);
	}

	/**
	 * @return {@code True} if this feature must always be available and functionable all time.
	 */
	@Override
	public boolean isRequired()
	{
		return false;
	}

	@Availability
	@Override
	public int checkAvailability(Context context)
	{
		try
		{
			// BeaconManager.checkAvailability returns true when Bluetooth is enabled, giving ON or
			// OFF, and throws BleNotAvailableException when the device lacks BLE.
			return BeaconManager.getInstanceForApplication(context).checkAvailability() ? Availability.ON : Availability.OFF;
		}
		catch (BleNotAvailableException | NullPointerException e)
		{
			// Both a missing BLE radio and a null pointer during the lookup map to NOT_AVAILABLE
			// instead of escaping to the caller.
			return Availability.NOT_AVAILABLE;
		}
	}

	@Override
	public String getName()
	{
		return NAME;
	}
}
