// Stand-in for Minecraft's MouseHandler: vanilla's part of the wheel moves the selected hotbar slot
// one against the wheel, wrapping in 0..8, when no screen is open.
package net.minecraft.client;

import net.minecraft.world.entity.player.Inventory;

public class MouseHandler {
	private final Minecraft minecraft;

	public MouseHandler(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void onScroll(long window, double horizontal, double vertical) {
		if (window != minecraft.getWindow().handle() || vertical == 0) return;
		if (minecraft.player == null || minecraft.gui.screen() != null) return;
		Inventory inventory = minecraft.player.getInventory();
		inventory.setSelectedSlot(Math.floorMod(inventory.getSelectedSlot() - (int) Math.signum(vertical), 9));
	}
}
