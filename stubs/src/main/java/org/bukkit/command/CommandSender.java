// Stand-in for the Bukkit server API: messages go to standard output, colour codes left out.
package org.bukkit.command;

public class CommandSender {

	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println(message.replaceAll("§.", ""));
	}
}
