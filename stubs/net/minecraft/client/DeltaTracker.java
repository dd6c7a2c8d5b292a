// Stand-in for Minecraft's frame timing handed to HUD drawing; the HUD here reads nothing from it.
package net.minecraft.client;

public interface DeltaTracker {
	DeltaTracker ONE = new DeltaTracker() {};
}
