// Stand-in for the Bukkit server API: a tick is 50 ms.
package org.bukkit.scheduler;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Timer timer = new Timer(true);
	/** Runs the task once, on the timer's own thread, after the given ticks. */
	public void scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
			}
		}, delay * 50);
	}
}
