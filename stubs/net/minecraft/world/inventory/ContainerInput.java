// Stand-in for Minecraft's container click kinds: the one the mod sends.
package net.minecraft.world.inventory;

public enum ContainerInput {
	SWAP
}
