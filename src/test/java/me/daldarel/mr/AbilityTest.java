// The kit abilities and the projectile and targeting handlers, fired through the plugin manager.
package me.daldarel.mr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbilityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Server server;
    private World world;

    @Before
    public void start() throws Exception {
        // A null config writes no config.yml before the plug-in is enabled, and every test gets a
        // new server and world.
        server = Host.start(dir, null);
        world = server.getWorld();
    }

    /**
     * The name follows x, so players made at different x get different names. With the stub's
     * Location, yaw 0 faces +z, yaw -90 faces +x and pitch -90 faces straight up.
     */
    private Player player(double x, float yaw, float pitch) {
        Player player = server.join("P" + x);
        player.teleport(new Location(world, x, 0, 0, yaw, pitch));
        return player;
    }

    private LivingEntity mob(double x) { return (LivingEntity) world.spawnEntity(new Location(world, x, 0, 0), EntityType.VILLAGER); }

    /**
     * The stack goes into hotbar slot 0, which the tests read back as the main hand. The interact
     * event is then fired through the plugin manager as a click by that player.
     */
    private void use(Player player, Material item, int amount, Action action) {
        player.getInventory().setItem(0, new ItemStack(item, amount));
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action));
    }

    private static void assertEffect(LivingEntity entity, PotionEffectType type, int duration, int amplifier) {
        PotionEffect effect = entity.getPotionEffect(type);
        assertEquals(duration, effect.getDuration());
        assertEquals(amplifier, effect.getAmplifier());
    }

    private static void assertVector(double x, double y, double z, Vector v) {
        // All three components are compared at once within 1e-9, because the look comes from sines
        // and cosines. At pitch -90, cos(-90°) is about 6e-17 rather than 0, so z comes out near
        // zero but not exactly.
        assertArrayEquals(new double[] {x, y, z}, new double[] {v.getX(), v.getY(), v.getZ()}, 1e-9);
    }

    @Test
    public void emeraldWheatAndNetherStarActOnThePlayer() {
        Player player = player(0, 0, 0);
        use(player, Material.EMERALD, 1, Action.RIGHT_CLICK_AIR);
        // Each played effect is recorded with its location, in order; the emerald plays one at the
        // player's feet.
        assertEquals("[HAPPY_VILLAGER at (0.0, 0.0, 0.0)]", world.effects.toString());
        // Emerald gives Speed for 20 ticks at amplifier 3; wheat, used on a block, gives 50 ticks
        // at amplifier 5.
        assertEffect(player, PotionEffectType.SPEED, 20, 3);
        assertEquals(Material.AIR, player.getInventory().getItemInMainHand().getType());
        use(player, Material.WHEAT, 1, Action.RIGHT_CLICK_BLOCK);
        assertEffect(player, PotionEffectType.SPEED, 50, 5);
        assertEquals(Material.AIR, player.getInventory().getItemInMainHand().getType());
        use(player, Material.NETHER_STAR, 1, Action.RIGHT_CLICK_AIR);
        assertTrue(player.getAllowFlight() && player.isFlying());
        assertEquals(Material.AIR, player.getInventory().getItemInMainHand().getType());
    }

    @Test
    public void slimeBallMagmaCreamAndEggLaunchAlongTheLook() {
        Player facingUp = player(0, 0, -90);
        use(facingUp, Material.SLIME_BALL, 1, Action.RIGHT_CLICK_AIR);
        // The slime ball sets the velocity to three times the unit look, here straight up, giving
        // (0, 3, 0). The magma cream below uses four times, giving (4, 0, 0) when facing +x.
        assertVector(0, 3, 0, facingUp.getVelocity());
        Player facingX = player(100, -90, 0);
        use(facingX, Material.MAGMA_CREAM, 1, Action.RIGHT_CLICK_AIR);
        assertVector(4, 0, 0, facingX.getVelocity());
        assertEquals("[SLIME at (0.0, 0.0, 0.0), MOBSPAWNER_FLAMES at (100.0, 0.0, 0.0)]", world.effects.toString());
        use(facingX, Material.EGG, 1, Action.RIGHT_CLICK_AIR);
        // The first player stands 100 blocks away, so only eggs lie in this box. Their speeds of 2
        // and 3 along the look show that one egg launches two eggs at different speeds.
        List<Entity> eggs = facingX.getNearbyEntities(1, 2, 1);
        assertEquals(2, eggs.size());
        assertVector(2, 0, 0, eggs.get(0).getVelocity());
        assertVector(3, 0, 0, eggs.get(1).getVelocity());
        assertEquals(Material.AIR, facingX.getInventory().getItemInMainHand().getType());
    }

    @Test
    public void enderPearlBlinksOntoTheFirstSolidBlockOrToTheRangesEnd() {
        Player player = player(0, 0, 0);
        world.getBlockAt(0, 1, 5).setType(Material.HAY_BLOCK);
        use(player, Material.ENDER_PEARL, 1, Action.RIGHT_CLICK_AIR);
        // Facing +z, the hay block at (0, 1, 5) is the first solid block on the line, and the
        // player lands on top of it at y 2.
        assertEquals("(0.0, 2.0, 5.0)", player.getLocation().toString());
        player.teleport(new Location(world, 0, 0, 0, -90, 0));
        use(player, Material.ENDER_PEARL, 1, Action.RIGHT_CLICK_AIR);
        // With nothing in the way facing +x, the blink stops ten blocks along, one block above the
        // start.
        assertEquals("(10.0, 1.0, 0.0)", player.getLocation().toString());
        assertEquals(Material.AIR, player.getInventory().getItemInMainHand().getType());
    }

    @Test
    public void tntAndPotionSlowEntitiesWithinTenBlocks() {
        Player creeper = player(0, 0, 0);
        // An egg, which is not a living entity, lies inside the radius alongside the mobs.
        world.spawnEntity(new Location(world, 1, 0, 0), EntityType.EGG);
        LivingEntity near = mob(10), far = mob(-11);
        use(creeper, Material.TNT, 1, Action.RIGHT_CLICK_AIR);
        // The mob exactly ten blocks away is slowed at amplifier 8 for 50 ticks, while the one
        // eleven blocks off is not, so the radius includes ten.
        assertEffect(near, PotionEffectType.SLOW, 50, 8);
        assertNull(far.getPotionEffect(PotionEffectType.SLOW));

        Player witch = player(100, 0, 0);
        world.spawnEntity(new Location(world, 101, 0, 0), EntityType.EGG);
        use(witch, Material.POTION, 1, Action.RIGHT_CLICK_AIR);
        // With only an egg near, the potion finds no living target and stays in hand.
        assertEquals(Material.POTION, witch.getInventory().getItemInMainHand().getType());
        LivingEntity target = mob(95);
        // The potion is still in slot 0, so this second right-click fires without refilling it and
        // now hits the mob five blocks away.
        server.getPluginManager().callEvent(new PlayerInteractEvent(witch, Action.RIGHT_CLICK_AIR));
        assertEffect(target, PotionEffectType.SLOW, 50, 100);
        assertEquals(Material.AIR, witch.getInventory().getItemInMainHand().getType());
    }

    @Test
    public void aLeftClickOrTwoItemsInHandDoNothing() {
        Player player = player(0, 0, 0);
        use(player, Material.EMERALD, 1, Action.LEFT_CLICK_AIR);
        assertEquals(new ItemStack(Material.EMERALD, 1), player.getInventory().getItemInMainHand());
        // A stack of two is ignored even on a right-click: nothing is used up, no Speed is given
        // and no effect is played.
        use(player, Material.EMERALD, 2, Action.RIGHT_CLICK_AIR);
        assertEquals(new ItemStack(Material.EMERALD, 2), player.getInventory().getItemInMainHand());
        assertFalse(player.hasPotionEffect(PotionEffectType.SPEED));
        assertTrue(world.effects.isEmpty());
    }

    @Test
    public void onlyALandingEggSlowsWhatIsWithinFiveBlocks() {
        Location origin = new Location(world, 0, 0, 0);
        // An egg already lies at the origin when the pearl lands there, yet the pearl's hit slows
        // nothing.
        world.spawnEntity(origin, EntityType.EGG);
        LivingEntity near = mob(5), far = mob(6);
        Projectile pearl = (Projectile) world.spawnEntity(origin, EntityType.ENDER_PEARL);
        server.getPluginManager().callEvent(new ProjectileHitEvent(pearl));
        assertNull(near.getPotionEffect(PotionEffectType.SLOW));
        pearl.remove();
        server.getPluginManager().callEvent(new ProjectileHitEvent((Projectile) world.spawnEntity(origin, EntityType.EGG)));
        // The egg's hit slows the mob five blocks off at amplifier 3 for 50 ticks but not the one
        // six blocks off.
        assertEffect(near, PotionEffectType.SLOW, 50, 3);
        assertNull(far.getPotionEffect(PotionEffectType.SLOW));
    }

    @Test
    public void enderPearlLaunchesAreCancelled() {
        Location origin = new Location(world, 0, 0, 0);
        ProjectileLaunchEvent pearl = new ProjectileLaunchEvent(world.spawnEntity(origin, EntityType.ENDER_PEARL));
        ProjectileLaunchEvent egg = new ProjectileLaunchEvent(world.spawnEntity(origin, EntityType.EGG));
        server.getPluginManager().callEvent(pearl);
        server.getPluginManager().callEvent(egg);
        assertTrue(pearl.isCancelled());
        assertFalse(egg.isCancelled());
    }

    @Test
    public void mobTargetingIsCancelled() {
        EntityTargetEvent event = new EntityTargetEvent(mob(0));
        server.getPluginManager().callEvent(event);
        assertTrue(event.isCancelled());
    }
}
