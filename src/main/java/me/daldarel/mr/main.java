/*
 * Plugin entry point. onEnable builds the two listeners and writes default start, end and counter
 * values to the config. The msetup command resets the finisher count and then polls every 10 ms on
 * a Timer thread, keeping all online players in spectator until four or more are online; it then
 * counts down and makes each player run mstart. mstart opens the kit menu for the sender, and
 * Subtract counts timeLeft down before calling makeCP.
 */
package me.daldarel.mr;

import java.util.Timer;
import java.util.TimerTask;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin{
	
	public void onEnable() {
        this.getLogger().info("Enabled!");
        // Listeners are built before the defaults are added; gameHandler's constructor stores this
        // plugin for its static methods.
        new gameHandler(this);
        new mobhandler(this);
        getConfig().addDefault("startX", 0);
        getConfig().addDefault("startY", 0);
        getConfig().addDefault("startZ", 0);
        getConfig().addDefault("endX", 0);
        getConfig().addDefault("endY", 0);
        getConfig().addDefault("endZ", 0);
        getConfig().addDefault("DO NOT MESS WITH BELLOW VALUES", 0);
        getConfig().addDefault("pcomp", 0);
        getConfig().addDefault("pOnline", 0);
        // copyDefaults puts the defaults into the loaded config, and saveConfig then writes the
        // file.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }
 
    public void onDisable() {
        this.getLogger().info("Disabled!");
    }
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("mstart") && sender instanceof Player) { //Only players can start a game
            Player player = (Player) sender;
            player.sendMessage(ChatColor.GREEN + "Game started"); //Sends the sender a message
            getConfig().set("pcomp", 0);
            gameHandler.start(player);
            return true;
        }
        if(cmd.getName().equalsIgnoreCase("msetup")) {
        	getConfig().set("pcomp", 0);
        	for (Player player : this.getServer().getOnlinePlayers()) { //Gets a list of all players on the server
        		player.sendMessage(ChatColor.GREEN + "A new game has been started, waiting for players...");	
        		getConfig().set("pcomp", 0);
            }
        	// Runs on a java.util.Timer thread, not the server scheduler, every 10 ms starting at
        	// once.
        	Timer t = new Timer(); //Creates a new instance of the java.util.timer class called 't'
        	t.scheduleAtFixedRate(new TimerTask() { //Schedule an event at a fixed rate until cancelled
        		public void run() {
        			int a = 0;
        			// Counts the online players on each tick while putting them in spectator until
        			// the game starts.
        			for (Player player : getServer().getOnlinePlayers()) { 
        				a++;
        				player.setGameMode(GameMode.SPECTATOR);
        				
        			}
        			if (a >= 4) { //Checks whether at least four players are online
        				t.cancel();
        				for (Player player : getServer().getOnlinePlayers()) { //Gets a list of all players on the server
        					player.sendMessage(ChatColor.GREEN + "Min players reached. Game starting in 10s");
        				}
        					// One 10-second countdown tells each step to every online player at once;
        					// then each of them runs mstart.
        					try {
        						Thread.sleep(5000);
	        					for (Player player : getServer().getOnlinePlayers()) player.sendMessage(ChatColor.GREEN + "Game starting in 5s");
	        					Thread.sleep(1000);
	        					for (Player player : getServer().getOnlinePlayers()) player.sendMessage(ChatColor.GREEN + "Game starting in 4s");
	        					Thread.sleep(1000);
	        					for (Player player : getServer().getOnlinePlayers()) player.sendMessage(ChatColor.GREEN + "Game starting in 3s");
	        					Thread.sleep(1000);
	        					for (Player player : getServer().getOnlinePlayers()) player.sendMessage(ChatColor.GREEN + "Game starting in 2s");
	        					Thread.sleep(1000);
	        					for (Player player : getServer().getOnlinePlayers()) player.sendMessage(ChatColor.GREEN + "Game starting in 1s");
	        					Thread.sleep(1000);
	        					for (Player player : getServer().getOnlinePlayers()) Bukkit.getServer().dispatchCommand(player, "mstart");
	        					// 428 steps, about 21.4 seconds at one step per 50 ms, counted down
	        					// by one Subtract timer.
	        					timeLeft = 428;
	        					Subtract();
        					} catch (InterruptedException e) {
						}
        				
        				return;
        			}
        		}
        	}, 0, 10);	
        	return true;
		}
        return false; 
    }
    /**
     * Shared countdown in steps; it starts at 430 until msetup sets it.
     */
    public static int timeLeft = 430;
    public void Subtract() {
    	Timer t = new Timer(); //Creates a new instance of the java.util.timer class called 't'
    	t.scheduleAtFixedRate(new TimerTask() { //Schedule an event at a fixed rate until cancelled
    		public void run() {

    			// Steps down to zero, then stops this timer and counts adventure-mode players with
    			// makeCP.
    			if (timeLeft > 0) {
    				timeLeft = timeLeft -1;
    				} else {
    					t.cancel();
    					gameHandler.makeCP();
    				}
    		}
    	}, 0, 50);	
    }
}
