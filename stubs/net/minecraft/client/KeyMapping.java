// Stand-in for Minecraft's KeyMapping: a named binding to a GLFW key with its down state and clicks.
package net.minecraft.client;

import net.minecraft.resources.Identifier;

/**
 * click() counts a press on this mapping itself; Minecraft's click is static and finds the mapping
 * by key.
 */
public class KeyMapping {
	public record Category(Identifier id) {
		public static Category register(Identifier id) {
			return new Category(id);
		}
	}

	private final String name;
	private final int key;
	private final Category category;
	private boolean down;
	private int clickCount;

	public KeyMapping(String name, int key, Category category) {
		this.name = name;
		this.key = key;
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public int getKey() {
		return key;
	}

	public Category getCategory() {
		return category;
	}

	public boolean isDown() {
		return down;
	}

	public void setDown(boolean down) {
		this.down = down;
	}

	public void click() {
		clickCount++;
	}

	public boolean consumeClick() {
		if (clickCount == 0) return false;
		clickCount--;
		return true;
	}
}
