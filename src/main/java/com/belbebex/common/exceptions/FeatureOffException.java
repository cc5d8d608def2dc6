/*
 * A feature a task needs (Bluetooth, location…) is present but switched off.
 */
package com.belbebex.common.exceptions;

import com.belbebex.common.Feature;

public class FeatureOffException extends AvailabilityException
{
	public final Feature feature;

	private FeatureOffException(Feature feature)
	{
		super(feature.getName() + " is switched off.");
		this.feature = feature;
	}

	public static FeatureOffException forFeature(Feature feature)
	{
		return new FeatureOffException(feature);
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
