// Stand-in for Minecraft's Options: the key list (hotbar keys 1-9 plus registered ones) and the HUD options.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/**
 * keyMappings is a list here, not Minecraft's array, and starts with only the nine hotbar keys.
 */
public class Options {
	public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
	public final List<KeyMapping> keyMappings = new ArrayList<>();
	private final OptionInstance<AttackIndicatorStatus> attackIndicator = new OptionInstance<>(AttackIndicatorStatus.CROSSHAIR);

	public Options() {
		KeyMapping.Category inventory = new KeyMapping.Category(Identifier.withDefaultNamespace("inventory"));
		for (int i = 0; i < 9; i++) {
			keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), GLFW.GLFW_KEY_1 + i, inventory);
			keyMappings.add(keyHotbarSlots[i]);
		}
	}

	public OptionInstance<AttackIndicatorStatus> attackIndicator() {
		return attackIndicator;
	}
}
