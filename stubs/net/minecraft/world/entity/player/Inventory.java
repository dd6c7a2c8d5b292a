// Stand-in for Minecraft's player Inventory: slots 0-8 the hotbar, 9-35 the rows, 40 the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
	public static final int SLOT_OFFHAND = 40;

	private final ItemStack[] items = new ItemStack[SLOT_OFFHAND + 1];
	private int selected;

	public Inventory() {
		Arrays.fill(items, ItemStack.EMPTY);
	}

	public ItemStack getItem(int slot) {
		return items[slot] == null ? ItemStack.EMPTY : items[slot];
	}

	public void setItem(int slot, ItemStack stack) {
		// Slots 36-39 throw here, while Minecraft's Inventory keeps the armor pieces there.
		if (slot > 35 && slot != SLOT_OFFHAND) throw new IndexOutOfBoundsException("No inventory slot " + slot);
		items[slot] = stack;
	}

	public int getSelectedSlot() {
		return selected;
	}

	public void setSelectedSlot(int slot) {
		if (slot < 0 || slot > 8) throw new IllegalArgumentException("Invalid selected slot " + slot);
		selected = slot;
	}
}
