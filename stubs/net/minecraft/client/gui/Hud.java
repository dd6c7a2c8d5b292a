// Stand-in for Minecraft's HUD: vanilla's item hotbar, a bar of slots 0-8 with the selection.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

/**
 * Only the bar, the selection and the nine slots' items with their counts are drawn; vanilla's
 * offhand slot and attack indicator are left out.
 */
public class Hud {
	private final Minecraft minecraft;

	public Hud(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void extractItemHotbar(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker) {
		if (minecraft.player == null) return;
		Inventory inventory = minecraft.player.getInventory();
		int x = minecraft.getWindow().getGuiScaledWidth() / 2 - 91;
		int y = minecraft.getWindow().getGuiScaledHeight() - 22;
		extractor.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/hotbar"), x, y, 182, 22);
		extractor.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace("hud/hotbar_selection"), x - 1 + inventory.getSelectedSlot() * 20, y - 1, 24, 23);
		for (int i = 0; i < 9; i++) {
			if (inventory.getItem(i).isEmpty()) continue;
			extractor.item(inventory.getItem(i), x + 3 + i * 20, y + 3);
			extractor.itemDecorations(minecraft.font, inventory.getItem(i), x + 3 + i * 20, y + 3);
		}
	}
}
