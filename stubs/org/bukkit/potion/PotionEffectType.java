// Stand-in for the Bukkit API: the effect types the plug-in uses.
package org.bukkit.potion;

public enum PotionEffectType { SPEED, SLOW, INVISIBILITY }
