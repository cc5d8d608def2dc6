/*
 * A feature a task needs (Bluetooth LE, NFC…) does not exist on this device.
 */
package com.belbebex.common.exceptions;

import com.belbebex.common.Feature;

public class FeatureNotAvailableException extends AvailabilityException
{
	public final Feature feature;

	private FeatureNotAvailableException(Feature feature)
	{
		super(feature.getName() + " is not available on this device.");
		this.feature = feature;
	}

	public static FeatureNotAvailableException forFeature(Feature feature)
	{
		return new FeatureNotAvailableException(feature);
	}

	public Feature getFeature()
	{
		return feature;
	}

	public String getFeatureName()
	{
		return feature.getName();
	}
}
