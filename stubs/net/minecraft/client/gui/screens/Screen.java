// Stand-in for Minecraft's Screen: a titled GUI screen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
	protected final Component title;

	public Screen(Component title) {
		this.title = title;
	}

	public Component getTitle() {
		return title;
	}
}
