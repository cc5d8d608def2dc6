/*
 * Monitors a set of iBeacon regions through the shared RegionBootstrap and tells its notifiers,
 * on the main thread, when the device enters or leaves one of them and when a region's state is
 * determined (1 inside, 0 outside). startMonitoring starts every added region; regions added
 * while monitoring start at once. Disposal stops monitoring and drops the notifiers.
 */
package com.belbebex.common.ibeaconmonitor;

import android.os.Handler;
import android.os.Looper;

import com.belbebex.common.AbstractDisposable;
import com.belbebex.common.beaconmanagerhelper.RegionBootstrap;
import com.belbebex.common.beacons.BeaconUtils;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class IBeaconRegionMonitor extends AbstractDisposable
{
	public interface Notifier
	{
		void onBeaconEntered(IBeaconRegion region);

		void onBeaconExited(IBeaconRegion region);

		void onBeaconStateChanged(int state, IBeaconRegion region);
	}

	private final RegionBootstrap regionBootstrap;
	private final Map<String, Region> regions = new ConcurrentHashMap<>();
	private final Set<Notifier> notifiers = new CopyOnWriteArraySet<>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean monitoring;

	private final MonitorNotifier monitorNotifier = new MonitorNotifier()
	{
		@Override
		public void didEnterRegion(Region region)
		{
			final IBeaconRegion r = toIBeaconRegion(region);
			if (r == null) return;
			mainHandler.post(() -> {
				for (Notifier n : notifiers) n.onBeaconEntered(r);
			});
		}

		@Override
		public void didExitRegion(Region region)
		{
			final IBeaconRegion r = toIBeaconRegion(region);
			if (r == null) return;
			mainHandler.post(() -> {
				for (Notifier n : notifiers) n.onBeaconExited(r);
			});
		}

		@Override
		public void didDetermineStateForRegion(final int state, Region region)
		{
			final IBeaconRegion r = toIBeaconRegion(region);
			if (r == null) return;
			mainHandler.post(() -> {
				for (Notifier n : notifiers) n.onBeaconStateChanged(state, r);
			});
		}
	};

	public IBeaconRegionMonitor(RegionBootstrap regionBootstrap)
	{
		this.regionBootstrap = regionBootstrap;
	}

	/** Only regions this monitor added are reported; the others belong to other users of the bootstrap. */
	private IBeaconRegion toIBeaconRegion(Region region)
	{
		if (region == null || !regions.containsKey(region.getUniqueId()) || isDisposed())
		{
			return null;
		}
		Identifier uuid = region.getId1();
		Identifier major = region.getId2();
		Identifier minor = region.getId3();
		String uuidText = uuid == null ? null : uuid.toString();
		String name = uuidText == null ? null : BeaconUtils.getBeaconNameForUuid(uuidText);
		return new IBeaconRegion(region.getUniqueId(), name == null ? region.getUniqueId() : name, uuidText,
				major == null ? 0 : major.toInt(), minor == null ? 0 : minor.toInt(), new Date());
	}

	public void addNotifier(Notifier notifier)
	{
		if (notifier != null) notifiers.add(notifier);
	}

	public void addRegion(Region region)
	{
		regions.put(region.getUniqueId(), region);
		if (monitoring) regionBootstrap.startMonitoring(region);
	}

	public void removeRegion(Region region)
	{
		Region removed = regions.remove(region.getUniqueId());
		if (monitoring && removed != null) regionBootstrap.stopMonitoring(removed);
	}

	public synchronized void startMonitoring()
	{
		if (isDisposed()) return;
		if (!monitoring)
		{
			regionBootstrap.addMonitorNotifier(monitorNotifier);
			monitoring = true;
		}
		for (Region region : regions.values())
		{
			regionBootstrap.startMonitoring(region);
		}
	}

	public synchronized void stopMonitoring()
	{
		if (!monitoring) return;
		monitoring = false;
		for (Region region : regions.values())
		{
			regionBootstrap.stopMonitoring(region);
		}
		regionBootstrap.removeMonitorNotifier(monitorNotifier);
	}

	@Override
	public void onDispose()
	{
		stopMonitoring();
		regions.clear();
		notifiers.clear();
	}
}
