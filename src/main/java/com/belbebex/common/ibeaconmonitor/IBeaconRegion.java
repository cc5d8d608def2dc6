/*
 * An iBeacon region as the monitor reports it to its notifiers and as requests describe one: an
 * identifier, a display name, the proximity UUID, major and minor (0 = any) and the time of the
 * event that produced it.
 */
package com.belbebex.common.ibeaconmonitor;

import java.util.Date;

public class IBeaconRegion
{
	private String identifier;
	private String name;
	private final String uuid;
	private final int major;
	private final int minor;
	private Date date = new Date();

	public IBeaconRegion(String uuid, int major, int minor)
	{
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
		this.identifier = uuid + ":" + major + ":" + minor;
	}

	public IBeaconRegion(String identifier, String name, String uuid, int major, int minor, Date date)
	{
		this(uuid, major, minor);
		this.identifier = identifier;
		this.name = name;
		this.date = date;
	}

	public String getIdentifier()
	{
		return identifier;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getUuid()
	{
		return uuid;
	}

	public int getMajor()
	{
		return major;
	}

	public int getMinor()
	{
		return minor;
	}

	public Date getDate()
	{
		return date;
	}
}
