// Stand-in for Minecraft's player InventoryMenu, with the server's SWAP handling.
// Menu slots 9-35 are inventory 9-35, 36-44 the hotbar 0-8 and 45 the offhand.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
	public InventoryMenu() {
		super(0);
	}

	private static int inventorySlot(int menuSlot) {
		if (menuSlot >= 9 && menuSlot <= 35) return menuSlot;
		if (menuSlot >= 36 && menuSlot <= 44) return menuSlot - 36;
		if (menuSlot == 45) return Inventory.SLOT_OFFHAND;
		// Menu slots 0-8, crafting and armor in Minecraft, map to nothing here.
		return -1;
	}

	/** SWAP trades the menu slot with hotbar slot {@code button} (40 meaning the offhand). */
	@Override
	public void clicked(int slot, int button, ContainerInput input, Player player) {
		int from = inventorySlot(slot);
		if (input != ContainerInput.SWAP || from < 0 || !((button >= 0 && button <= 8) || button == Inventory.SLOT_OFFHAND)) return;
		Inventory inventory = player.getInventory();
		ItemStack moved = inventory.getItem(from);
		inventory.setItem(from, inventory.getItem(button));
		inventory.setItem(button, moved);
	}
}
