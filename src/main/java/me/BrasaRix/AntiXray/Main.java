/*
 * Plugin entry point. On enable it publishes itself and its config through static fields that
 * AntiXray reads, registers the ore listener, and creates the log folder when Log.Ativada is true.
 * On disable it unregisters its listeners and clears the static plugin reference.
 */
package me.BrasaRix.AntiXray;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
		
		public static Plugin plugin;
		public static FileConfiguration config = null;
		public static ArrayList<String> players = new ArrayList<String>();
		
		public void onEnable(){
			getServer().getConsoleSender().sendMessage("§c[§4kAntiXray§c]§6 Ativado. Feito Por: §4§oAutorExemplo!");
			getServer().getConsoleSender().sendMessage("§c[§4kAntiXray§c]§6 Creditos: §bColaboradorUm §6e §bColaboradorDois§6!");
			// Must be set before any AntiXray handler runs, since those handlers use Main.plugin
			// for config and scheduling.
			plugin = this;
			// Writes the bundled default config to the data folder when none exists, so getConfig
			// below has values.
			this.saveDefaultConfig();
			config = this.getConfig();
			Bukkit.getServer().getPluginManager().registerEvents(this, this);
			Bukkit.getServer().getPluginManager().registerEvents(new AntiXray(), this);
			File ordner = new File("plugins//kAntiXRayPorAutorExemplo//logs");
	        if(this.getConfig().getBoolean("Log.Ativada")){
	        if (!ordner.exists()) {
            // mkdir creates only the last folder, and only when logging is enabled at startup.
            ordner.mkdir();
            getServer().getConsoleSender().sendMessage("§c[§4kAntiXray§c]§6 Pasta Logs criada.");
            }
	        } else {
            getServer().getConsoleSender().sendMessage("§c[§4kAntiXray§c]§6 A Pasta logs nao foi criada, pois o uso da log esta desativada!");
	        }
		}
		
		public void onDisable(){
			getServer().getConsoleSender().sendMessage("§c[§4kAntiXray§c]§6 Desativado. Feito Por: §4§oAutorExemplo!");
			getServer().getConsoleSender().sendMessage("§c[§4kAntiXray§c]§6 Creditos: §bColaboradorUm §6e §bColaboradorDois§6!");
			// Removes every listener this plugin registered; plugin then stays null until the next
			// enable.
			HandlerList.unregisterAll(plugin);
			plugin = null;
		}
		
}
