// Example host for the stand-in Bukkit server: one player takes the Villager kit from the menu and uses it.
package example;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Example {
    public static void main(String[] args) throws Exception {
        Server server = Server.start(new File("target/example"));
        Player player = server.join("Alex");
        server.dispatchCommand(player, "mstart");
        System.out.println("menu open: " + player.open.getTitle());
        // This stub's InventoryClickEvent takes the player, the inventory and the raw slot, while
        // Bukkit's is built from an inventory view, slot type, slot, click type and action.
        server.getPluginManager().callEvent(new InventoryClickEvent(player, player.open, 0));
        System.out.println("kit item: " + player.getInventory().getItemInMainHand().getType() + ", menu open: " + (player.open != null));
        System.out.println("at " + player.getLocation() + " in " + player.getGameMode() + ", invisible: "
                + player.hasPotionEffect(PotionEffectType.INVISIBILITY) + ", invulnerable: " + player.isInvulnerable());
        for (Entity disguise : player.getNearbyEntities(0, 0, 0)) System.out.println("disguise: " + disguise.getType() + " at " + disguise.getLocation());
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
        PotionEffect speed = player.getPotionEffect(PotionEffectType.SPEED);
        System.out.println("after the right-click: Speed amplifier " + speed.getAmplifier() + " for " + speed.getDuration()
                + " ticks, effects " + server.getWorld().effects + ", item left: " + player.getInventory().getItemInMainHand().getType());
        System.out.println("told: " + player.messages);
        server.stop();
        System.exit(0);
    }
}
