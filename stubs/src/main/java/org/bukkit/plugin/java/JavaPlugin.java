// Stand-in for the Bukkit server API: the data folder is plugins/<name from plugin.yml>.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

	private final File configFile;
	private FileConfiguration config;

	protected JavaPlugin() {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		configFile = new File(new File("plugins", (String) description.get("name")), "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	/** Copies the jar's config.yml into the data folder only when none is there. */
	public void saveDefaultConfig() {
		if (configFile.exists()) {
			return;
		}
		configFile.getParentFile().mkdirs();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Unlike Bukkit, the jar's config.yml is not set as defaults, so keys missing from the file
	 * give null, false, 0 or an empty list.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			try (Reader reader = Files.newBufferedReader(configFile.toPath(), StandardCharsets.UTF_8)) {
				config = new FileConfiguration(new Yaml().load(reader));
			} catch (IOException e) {
				config = new FileConfiguration(null);
			}
		}
		return config;
	}
}
