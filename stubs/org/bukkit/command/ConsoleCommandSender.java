// Stand-in for the Bukkit API: the console prints what it is told.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {
    public void sendMessage(String message) { System.out.println("[console] " + message); }

    public String getName() { return "CONSOLE"; }
}
