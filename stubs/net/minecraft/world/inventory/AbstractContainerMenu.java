// Stand-in for Minecraft's container menu: the id the client sends with each click.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
	public final int containerId;

	protected AbstractContainerMenu(int containerId) {
		this.containerId = containerId;
	}

	public abstract void clicked(int slot, int button, ContainerInput input, Player player);

	/** The stand-in's menus change the inventory in place, so there is nothing to send. */
	public void broadcastChanges() {}
}
