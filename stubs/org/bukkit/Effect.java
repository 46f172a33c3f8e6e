// Stand-in for the Bukkit API: the effects the plug-in plays.
package org.bukkit;

public enum Effect { HAPPY_VILLAGER, SLIME, MOBSPAWNER_FLAMES }
