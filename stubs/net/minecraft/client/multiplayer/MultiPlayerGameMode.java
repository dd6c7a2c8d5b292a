// Stand-in for Minecraft's client game mode: container clicks go straight to the menu, as the server applies them.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;

public class MultiPlayerGameMode {
	public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {
		if (containerId != player.containerMenu.containerId) return;
		player.containerMenu.clicked(slot, button, input, player);
	}
}
