// Stand-in for the Bukkit API: the entity types the plug-in uses.
package org.bukkit.entity;

public enum EntityType { PLAYER, ARMOR_STAND, EGG, ENDER_PEARL, VILLAGER, SLIME, CHICKEN, MAGMA_CUBE, ENDERMAN, CREEPER, HORSE, WITCH, WITHER }
