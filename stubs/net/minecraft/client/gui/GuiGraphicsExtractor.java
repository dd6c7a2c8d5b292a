// Stand-in for Minecraft's GUI renderer: records each sprite and item drawn in a frame, and paints
// the frame as an image (sprites as outlined rectangles, items as filled 16x16 squares with their count).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
	/** One recorded draw call: a sprite, an item or an item's count text. */
	public record Draw(String kind, String name, int x, int y, int width, int height) {
		@Override
		public String toString() {
			return kind + " " + name + " " + x + "," + y + (kind.equals("sprite") ? " " + width + "x" + height : "");
		}
	}

	private final List<Draw> draws = new ArrayList<>();

	public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
		draws.add(new Draw("sprite", sprite.toString(), x, y, width, height));
	}

	/** Draws the part (u, v, width, height) of a sprite whose whole size is textureWidth x textureHeight. */
	public void blitSprite(RenderPipeline pipeline, Identifier sprite, int textureWidth, int textureHeight, int u, int v, int x, int y, int width, int height) {
		draws.add(new Draw("sprite", sprite.toString(), x, y, width, height));
	}

	public void item(ItemStack stack, int x, int y) {
		draws.add(new Draw("item", stack.getItem().id().toString(), x, y, 16, 16));
	}

	public void itemDecorations(Font font, ItemStack stack, int x, int y) {
		if (stack.getCount() != 1) draws.add(new Draw("count", String.valueOf(stack.getCount()), x, y, 16, 16));
	}

	public List<Draw> draws() {
		return draws;
	}

	@Override
	public String toString() {
		return draws.stream().map(Draw::toString).collect(Collectors.joining(" | "));
	}

	public BufferedImage paint(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x30, 0x38, 0x48));
		g.fillRect(0, 0, width, height);
		for (Draw d : draws) {
			switch (d.kind()) {
				case "sprite" -> {
					g.setColor(d.name().endsWith("selection") ? Color.WHITE : Color.LIGHT_GRAY);
					g.drawRect(d.x(), d.y(), d.width() - 1, d.height() - 1);
				}
				case "item" -> {
					g.setColor(Color.getHSBColor((d.name().hashCode() & 0xff) / 255f, 0.7f, 0.9f));
					g.fillRect(d.x(), d.y(), 16, 16);
				}
				default -> {
					g.setColor(Color.WHITE);
					g.drawString(d.name(), d.x() + 17 - g.getFontMetrics().stringWidth(d.name()), d.y() + 16);
				}
			}
		}
		g.dispose();
		return image;
	}
}
