// Stand-in for Minecraft's KeyboardHandler: vanilla's part sets the key mappings bound to the key
// and takes a screenshot on F2.
package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
	private final Minecraft minecraft;

	public KeyboardHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void keyPress(long window, int action, KeyEvent event) {
		if (window != minecraft.getWindow().handle()) return;
		if (action == GLFW.GLFW_PRESS && event.key() == GLFW.GLFW_KEY_F2) {
			minecraft.screenshot();
		}
		for (KeyMapping mapping : minecraft.options.keyMappings) {
			if (mapping.getKey() != event.key()) continue;
			mapping.setDown(action != GLFW.GLFW_RELEASE);
			if (action == GLFW.GLFW_PRESS) mapping.click();
		}
	}
}
