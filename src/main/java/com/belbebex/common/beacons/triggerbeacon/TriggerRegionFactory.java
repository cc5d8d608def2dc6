/*
 * Builds AltBeacon Regions for the trigger iBeacons that fare terminals broadcast: the trigger
 * proximity UUID plus an optional major and minor (0 = any).
 */
package com.belbebex.common.beacons.triggerbeacon;

import androidx.annotation.NonNull;

import com.belbebex.common.beacons.BeaconName;
import com.belbebex.common.beacons.BeaconUtils;
import com.belbebex.common.beacons.IBeaconRegionFactory;

import org.altbeacon.beacon.Region;

public class TriggerRegionFactory
{
	@NonNull
	public static Region createRegion(int major, int minor)
	{
		return IBeaconRegionFactory.createRegion(BeaconName.TRIGGER_IBEACON,
				BeaconUtils.getUuidForBeaconName(BeaconName.TRIGGER_IBEACON), major, minor);
	}

	@NonNull
	public static Region createDefaultRegion()
	{
		return createRegion(0, 0);
	}
}
