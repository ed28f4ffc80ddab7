// Stand-in for the Bukkit server API: a player that joined with a set of permissions.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final Set<String> permissions;

	public Player(String name, Set<String> permissions) {
		super(name);
		this.permissions = permissions;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void performCommand(String commandLine) {
		Bukkit.getServer().dispatchCommand(this, commandLine);
	}

	@Override
	public void sendMessage(String message) {
		super.sendMessage("[to " + getName() + "] " + message);
	}
}
