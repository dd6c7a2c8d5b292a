// Stand-in for Minecraft's attack indicator option values.
package net.minecraft.client;

public enum AttackIndicatorStatus {
	OFF,
	CROSSHAIR,
	HOTBAR
}
