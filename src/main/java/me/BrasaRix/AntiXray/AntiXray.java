/*
 * Counts, per player, how many diamond, iron, gold and coal ore blocks they break, and alerts
 * staff when a count reaches a lower or an upper threshold. Each break handler increments its
 * ore's static map. At the lower threshold (5, 7, 6 or 10) it messages online players holding
 * hax.kxray with a "probably" tag and appends a log line. From the upper threshold (15, 20, 16 or
 * 26) on, it sends a "definitely" message, logs, and runs the configured commands. A count is only
 * cleared by a delayed removal scheduled when a threshold is hit. Logging, scheduling and commands
 * go through Main's static plugin and config, so Main must be enabled first.
 */
package me.BrasaRix.AntiXray;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class AntiXray implements Listener{
	
	/**
	 * Counters are static, so every AntiXray instance shares them; keys are Player objects, and a
	 * missing key counts as zero.
	 */
	static HashMap<Player, Integer> diamante = new HashMap<Player, Integer>();
	static HashMap<Player, Integer> ferro = new HashMap<Player, Integer>();
	static HashMap<Player, Integer> ouro = new HashMap<Player, Integer>();
	static HashMap<Player, Integer> carvao = new HashMap<Player, Integer>();
	/**
	 * §c is the Minecraft colour code for red; the log variants below carry the same tags without
	 * colour codes for the text file.
	 */
	static String provavelmente = " §c[Provavelmente] ";
	static String definitivamente = " §c[Definitivamente] ";
	static String provavelmentelog = " [Provavelmente] ";
	static String definitivamentelog = " [Definitivamente] ";
	
	/**
	 * Set by Recorder on each record call, so it holds only the most recently logged player.
	 */
	Player player = null;
    File file;
    
    /**
     * A plain method despite its name: it points file at
     * plugins/kAntiXRayPorAutorExemplo/logs/<player name>.txt, giving one log per player name.
     */
    public void Recorder(Player player){
        this.player = player;
        file = new File("plugins//kAntiXRayPorAutorExemplo//logs//" + player.getName() + ".txt");
    }
    
    /**
     * Prefixes the entry with the current time, in day-month-year hour:minute:second form, inside
     * square brackets.
     */
    private String formMessage(String message){
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		return "[" + format.format(now) + "]" + message;
	}

    public void record(Player player, String entry){
        try{
        	// The flag is read from the plugin config on each call; when it is false, nothing is
        	// written and no console notice is sent.
        	if(Main.plugin.getConfig().getBoolean("Log.Ativada")){
            this.Recorder(player);
            // The true argument opens the file in append mode, so entries accumulate; the file is
            // created if absent, but its logs folder must already exist, and Main creates it on
            // enable only when logging is on.
            FileWriter fstream = new FileWriter(file,true);
            BufferedWriter out = new BufferedWriter(fstream);
            out.write(formMessage(entry) + " \n");
            Bukkit.getServer().getConsoleSender().sendMessage("§c[§4kAntiXray§c]§6 Foi adicionado uma ocorrencia na log do player: §b" + player.getName() + "§6.");
            // Closing flushes the buffered line to disk.
            out.close();
        	}
        }
        catch (Exception e){
            // Errors are printed to standard output and swallowed, so a logging failure does not
            // stop the break handler.
            System.out.print(e);
        }
    }
	
	// Resets the counter after "Tempo" seconds (20 ticks per second)
	public void removedima(final Player p){ 
		// Runs on the main server thread after Tempo * 20 ticks, for example Tempo 30 gives 600
		// ticks; removing the key drops the whole count to zero, and each call schedules its own
		// task.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, new Runnable() {
			
			public void run() {
				diamante.remove(p);
						
				}
		
			}, Main.config.getLong("Tempo") * 20L);
			
		}
	
	/**
	 * Same delayed reset as removedima, applied to the iron counter.
	 */
	public void removeferro(final Player p){ 
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, new Runnable() {
			
			public void run() {
				ferro.remove(p);
						
				}
		
			}, Main.config.getLong("Tempo") * 20L);
			
		}
	
	/**
	 * Same delayed reset, applied to the gold counter.
	 */
	public void removeouro(final Player p){ 
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, new Runnable() {
			
			public void run() {
				ouro.remove(p);
						
				}
		
			}, Main.config.getLong("Tempo") * 20L);
			
		}
	
	/**
	 * Same delayed reset, applied to the coal counter.
	 */
	public void removecarvao(final Player p){ 
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Main.plugin, new Runnable() {
			
			public void run() {
				carvao.remove(p);
						
				}
		
			}, Main.config.getLong("Tempo") * 20L);
			
		}
	
/**
 * Runs the commands listed under <section>.comando, with each %player% replaced by the player's
 * name; it does nothing when <section>.habilitar is false.
 */
void executarComando(Player p, String arquivoconfig){
		
		if (!Main.config.getBoolean(arquivoconfig + ".habilitar")){
			return;
		}	
		
		// executor is compared ignoring case: "console" sends each command as the server console,
		// "player" makes the player run it with their own permissions, and any other value runs
		// nothing.
		if (Main.config.getString(arquivoconfig+".executor").equalsIgnoreCase("console")){
			for (String j: Main.config.getStringList(arquivoconfig+".comando")){
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), j.replace("%player%", p.getName()));
			}
			return;
		} 		
		
		if (Main.config.getString(arquivoconfig+".executor").equalsIgnoreCase("player")){
			for (String j: Main.config.getStringList(arquivoconfig+".comando")){
				p.performCommand(j.replace("%player%", p.getName()));
			}
			
			return;
		}
	
	}
	  
	/**
	 * Every block break reaches all four handlers, and each acts only on its own ore; for example,
	 * the fifth diamond ore takes the count from 4 to 5, which raises the probable alert and
	 * schedules a reset.
	 */
	@EventHandler
	public void quebrardiamante(BlockBreakEvent e){
		Player p = e.getPlayer();
		if(e.getBlock().getType() == Material.DIAMOND_ORE){
		int a = 0;
		  if(diamante.containsKey(p)){
			  a = diamante.get(p);
		  }
		  diamante.put(p, a + 1);
		  // Equality makes the probable alert fire once, as the count passes 5; its scheduled
		  // reset can clear the count before it ever reaches 15.
		  if(diamante.get(p) == 5 && diamante.containsKey(p)){
			  removedima(p);
			  for (Player staff : Bukkit.getOnlinePlayers()){
				  if(staff.hasPermission("hax.kxray")){
                    staff.sendMessage("§c" + p.getName() + " esta" + provavelmente + "§cusando Xray! [Encontrou 5 Diamantes]");
                   }
				 }
			  record(e.getPlayer(), p.getName() + " esta" + provavelmentelog + "usando Xray! [Encontrou 5 Diamantes]");
			  }
		  // With >=, once the count is at 15, every further diamond ore broken before a reset
		  // repeats the alert, log entry and commands, and schedules another reset.
		  if(diamante.get(p) >= 15 && diamante.containsKey(p)){
			  removedima(p);
			  for (Player staff : Bukkit.getOnlinePlayers()){
				  if(staff.hasPermission("hax.kxray")){
                    staff.sendMessage("§c" + p.getName() + " esta" + definitivamente + "§cusando Xray! [Encontrou mais de 15 Diamantes]");
                   }
				 }
			  record(e.getPlayer(), p.getName() + " esta" + definitivamentelog + "usando Xray! [Encontrou mais de 15 Diamantes]");
			  // Configured commands run only at the upper threshold, never at the probable one.
			  executarComando(p, "Executar-Comando");
			  }
		  }
	  }
	
	/**
	 * Same pattern as diamonds, with iron thresholds 7 and 20.
	 */
	@EventHandler
	public void quebrarferro(BlockBreakEvent e){
		Player p = e.getPlayer();
		if(e.getBlock().getType() == Material.IRON_ORE){
		int a = 0;
		  if(ferro.containsKey(p)){
			  a = ferro.get(p);
		  }
		  ferro.put(p, a + 1);
		  if(ferro.get(p) == 7 && ferro.containsKey(p)){
			  removeferro(p);
			  for (Player staff : Bukkit.getOnlinePlayers()){
				  if(staff.hasPermission("hax.kxray")){
                    staff.sendMessage("§c" + p.getName() + " esta" + provavelmente + "§cusando Xray! [Encontrou 7 Minérios de Ferro]");
                   }
				 }
			  record(e.getPlayer(), p.getName() + " esta" + provavelmentelog + "usando Xray! [Encontrou 7 Minérios de Ferro]");
			  }
		  if(ferro.get(p) >= 20 && ferro.containsKey(p)){
			  removeferro(p);
			  for (Player staff : Bukkit.getOnlinePlayers()){
				  if(staff.hasPermission("hax.kxray")){
                    staff.sendMessage("§c" + p.getName() + " esta" + definitivamente + "§cusando Xray! [Encontrou mais de 20 Minérios de Ferro]");
                   }
				 }
			  record(e.getPlayer(), p.getName() + " esta" + definitivamentelog + "usando Xray! [Encontrou mais de 20 Minérios de Ferro]");
			  executarComando(p, "Executar-Comando");
			  }
		  }
	  }
	
	/**
	 * Same pattern, with gold thresholds 6 and 16.
	 */
	@EventHandler
	public void quebrarouro(BlockBreakEvent e){
		Player p = e.getPlayer();
		if(e.getBlock().getType() == Material.GOLD_ORE){
		int a = 0;
		  if(ouro.containsKey(p)){
			  a = ouro.get(p);
		  }
		  ouro.put(p, a + 1);
		  if(ouro.get(p) == 6 && ouro.containsKey(p)){
			  removeouro(p);
			  for (Player staff : Bukkit.getOnlinePlayers()){
				  if(staff.hasPermission("hax.kxray")){
                    staff.sendMessage("§c" + p.getName() + " esta" + provavelmente + "§cusando Xray! [Encontrou 6 Minérios de Ouro]");
                   }
				 }
			  record(e.getPlayer(), p.getName() + " esta" + provavelmentelog + "usando Xray! [Encontrou 6 Minérios de Ouro]");
			  }
		  if(ouro.get(p) >= 16 && ouro.containsKey(p)){
			  removeouro(p);
			  for (Player staff : Bukkit.getOnlinePlayers()){
				  if(staff.hasPermission("hax.kxray")){
                    staff.sendMessage("§c" + p.getName() + " esta" + definitivamente + "§cusando Xray! [Encontrou mais de 16 Minérios de Ouro]");
                   }
				 }
			  record(e.getPlayer(), p.getName() + " esta" + definitivamentelog + "usando Xray! [Encontrou mais de 16 Minérios de Ouro]");
			  executarComando(p, "Executar-Comando");
			  }
		  }
	  }
	
	/**
	 * Same pattern, with coal thresholds 10 and 26.
	 */
	@EventHandler
	public void quebrarcarvao(BlockBreakEvent e){
		Player p = e.getPlayer();
		if(e.getBlock().getType() == Material.COAL_ORE){
		int a = 0;
		  if(carvao.containsKey(p)){
			  a = carvao.get(p);
		  }
		  carvao.put(p, a + 1);
		  if(carvao.get(p) == 10 && carvao.containsKey(p)){
			  removecarvao(p);
			  for (Player staff : Bukkit.getOnlinePlayers()){
				  if(staff.hasPermission("hax.kxray")){
                    staff.sendMessage("§c" + p.getName() + " esta" + provavelmente + "§cusando Xray! [Encontrou 10 Minérios de Carvao]");
                   }
				 }
			  record(e.getPlayer(), p.getName() + " esta" + provavelmentelog + "usando Xray! [Encontrou 10 Minérios de Carvao]");
			  }
		  if(carvao.get(p) >= 26 && carvao.containsKey(p)){
			  removecarvao(p);
			  for (Player staff : Bukkit.getOnlinePlayers()){
				  if(staff.hasPermission("hax.kxray")){
                    staff.sendMessage("§c" + p.getName() + " esta" + definitivamente + "§cusando Xray! [Encontrou mais de 26 Minérios de Carvao]");
                   }
				 }
			  record(e.getPlayer(), p.getName() + " esta" + definitivamentelog + "usando Xray! [Encontrou mais de 26 Minérios de Carvao]");
			  executarComando(p, "Executar-Comando");
			  }
		  }
	  }
	
}
