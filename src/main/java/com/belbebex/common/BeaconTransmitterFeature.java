/*
 * Narrows Bluetooth LE availability to devices where BeaconTransmitterUtils accepts transmission,
 * passing along whether the feature is required.
 */
package com.belbebex.common;

import android.content.Context;

import com.belbebex.common.beaconmanagerhelper.BeaconTransmitterUtils;

public class BeaconTransmitterFeature extends BluetoothLowEnergyFeature
{
	public static final String TAG = BeaconTransmitterFeature.class.getSimpleName();
	public static final String NAME = "Beacon Transmitter";

	public final boolean required;

	public BeaconTransmitterFeature(boolean required)
	{
		this.required = required;
	}

	/**
	 * @return {@code True} if this feature must always be available and functionable all time.
	 */
	@Override
	public boolean isRequired()
	{
		return required;
	}

	@Override
	public String getName()
	{
		return NAME;
	}

	@Availability
	@Override
	public int checkAvailability(Context context)
	{
		int availability = super.checkAvailability(context);
		// A device without BLE stays NOT_AVAILABLE without consulting the transmitter check.
		if (Availability.NOT_AVAILABLE == availability)
		{
			return availability;
		}

		if (BeaconTransmitterUtils.isTransmissionAcceptable(context, required))
		{
			// ON or OFF passes through unchanged, so a BLE radio that is merely switched off still
			// reports OFF and can be enabled.
			return availability;
		}

		return Availability.NOT_AVAILABLE;
	}
}
