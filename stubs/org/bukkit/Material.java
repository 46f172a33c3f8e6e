// Stand-in for the Bukkit API: the materials the plug-in uses.
package org.bukkit;

public enum Material { AIR, EMERALD, SLIME_BALL, SLIME_BLOCK, EGG, MAGMA_CREAM, ENDER_PEARL, TNT, SULPHUR, WHEAT, HAY_BLOCK, POTION, NETHER_STAR }
