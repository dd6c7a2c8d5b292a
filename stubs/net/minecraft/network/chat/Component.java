// Stand-in for Minecraft's text component: a translation key, shown through the language table.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public final class Component {
	private final String key;

	private Component(String key) {
		this.key = key;
	}

	public static Component translatable(String key) {
		return new Component(key);
	}

	public String key() {
		return key;
	}

	public String getString() {
		return Language.getOrDefault(key);
	}

	/**
	 * Gives the translated text; Minecraft's toString shows the component's structure instead.
	 */
	@Override
	public String toString() {
		return getString();
	}
}
