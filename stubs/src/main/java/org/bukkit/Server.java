// Stand-in for the Bukkit server API: a console server that loads one plug-in jar and lets the
// console join players and break blocks.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final Map<String, Player> players = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender("CONSOLE");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private JavaPlugin plugin;

	public Server() {
		// Each new Server replaces the static one, unlike Bukkit.setServer, which throws when a
		// server is already set.
		Bukkit.server = this;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** The server's own commands are not rebuilt: the command line is shown with who issued it. */
	public void dispatchCommand(CommandSender sender, String commandLine) {
		System.out.println(sender.getName() + " issued server command: /" + commandLine);
	}

	/** Makes the class that plugin.yml names as main and enables it. */
	public void load(ClassLoader loader) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public synchronized void join(String name, String... permissions) {
		players.put(name, new Player(name, Set.of(permissions)));
	}

	public synchronized void breakBlock(String name, Material type) {
		pluginManager.callEvent(new BlockBreakEvent(new Block(type), players.get(name)));
	}

	public synchronized void stop() {
		// Only calls onDisable. Unlike Bukkit's plugin manager, it leaves the plug-in's listeners
		// and scheduled tasks in place unless the plug-in removes them itself.
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] words = in.nextLine().trim().split("\\s+");
			if (words[0].equals("stop")) {
				break;
			} else if (words[0].equals("join") && words.length > 1) {
				server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
			} else if (words[0].equals("break") && words.length == 3 && server.players.containsKey(words[1])
					&& Arrays.stream(Material.values()).anyMatch(m -> m.name().equals(words[2]))) {
				server.breakBlock(words[1], Material.valueOf(words[2]));
			} else {
				System.out.println("Use: join <name> [permission ...] | break <joined name> <MATERIAL> | stop; MATERIAL is one of "
						+ Arrays.toString(Material.values()));
			}
		}
		server.stop();
	}
}
