// Stand-in for the Bukkit server API: a tick is 50 ms.
package org.bukkit.scheduler;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Timer timer = new Timer(true);
	/**
	 * Runs the task once after the given ticks, holding the server's lock as its main-thread work
	 * does, so the task never runs beside an event.
	 */
	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (Bukkit.getServer()) {
					task.run();
				}
			}
		}, delay * 50);
	}
}
