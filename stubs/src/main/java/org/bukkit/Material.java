// Stand-in for the Bukkit server API.
package org.bukkit;

public enum Material {
	DIAMOND_ORE, IRON_ORE, GOLD_ORE, COAL_ORE, STONE
}
