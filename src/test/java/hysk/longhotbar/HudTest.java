/*
 * Checks HUD layout by extracting a frame and comparing the string form of its recorded draws with
 * pixel positions. Two 182-wide bars with sideGap -1 span 363 pixels. The left bar starts at 491 /
 * 2, rounded down to 245, and the right bar at 245 + 182 - 1 = 426. Bars sit at y 480 - 22 = 458,
 * and each item is drawn 3 pixels in from its bar's corner.
 */
package hysk.longhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.HumanoidArm;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The window is 854 x 480 at GUI scale 1; bars are 182 wide and sideGap is -1. */
class HudTest {
	private static List<String> frame(Game game) {
		GuiGraphicsExtractor frame = game.mc.extractFrame();
		return frame.draws().stream().map(Object::toString).toList();
	}

	private static Game bootWithOffhand() throws Exception {
		List<String> inventory = new ArrayList<>(Game.standardInventory());
		inventory.add("40 shield 1");
		return Game.boot(Files.createTempDirectory("longhotbar"), inventory);
	}

	@Test
	void dualDrawsTwoBarsWithTheHotbarLeftTheSwapRowRightAndTheOffhand() throws Exception {
		try (Game game = bootWithOffhand()) {
			game.inventory().setSelectedSlot(2);
			List<String> frame = frame(game);
			// The selection for slot 2 sits at 245 - 1 + 2 * 20 = 284, one pixel up and left of
			// its cell.
			assertEquals(List.of("sprite minecraft:hud/hotbar 245,458 182x22", "sprite minecraft:hud/hotbar 426,458 182x22",
					"sprite minecraft:hud/hotbar_selection 284,457 24x23", "item minecraft:stone 248,461"), frame.subList(0, 4));
			// count 9 is slot 35's glass in the right bar's ninth cell: 426 + 3 + 8 * 20 = 589.
			assertTrue(frame.contains("item minecraft:glass 429,461") && frame.contains("count 9 589,461"), frame.toString());
			assertTrue(frame.contains("sprite minecraft:hud/hotbar_offhand_left 215,457 29x24") && frame.contains("item minecraft:shield 218,461"));
			// That is 2 bar sprites, 1 selection, 18 items, 16 counts (stacks of one draw none, so
			// each row gives eight), plus the offhand sprite and the shield.
			assertEquals(2 + 1 + 18 + 16 + 2, frame.size());
		}
	}

	@Test
	void swappedSidesPutTheHotbarOnTheRight() throws Exception {
		try (Game game = Game.boot()) {
			game.tap(GLFW.GLFW_KEY_R);
			List<String> frame = frame(game);
			// After the swap the hotbar holds glass and is drawn on the right, with the stone swap
			// row on the left. The selection for slot 0 moves to 426 - 1 = 425.
			assertTrue(frame.contains("item minecraft:glass 429,461") && frame.contains("item minecraft:stone 248,461"), frame.toString());
			assertTrue(frame.contains("sprite minecraft:hud/hotbar_selection 425,457 24x23"));
		}
	}

	@Test
	void quadShowsEachBarsRowFromTheDisplayOrderWithTheSelectionOnTheFocusedBar() throws Exception {
		try (Game game = Game.boot()) {
			game.config().hotbarMode = LongHotbarConfig.HotbarMode.QUAD;
			UltraModeHandler.reset();
			game.tap(GLFW.GLFW_KEY_R);
			List<String> frame = frame(game);
			assertEquals(4, frame.stream().filter(d -> d.startsWith("sprite minecraft:hud/hotbar ")).count());
			// Four bars span 4 * 182 - 3 = 725, so they start at 64, 245, 426 and 607. The tap
			// focused bar 1, so its selection is drawn at 245 - 1 = 244.
			assertTrue(frame.contains("sprite minecraft:hud/hotbar 607,458 182x22"));
			assertTrue(frame.contains("item minecraft:stone 67,461") && frame.contains("item minecraft:dirt 248,461")
					&& frame.contains("item minecraft:sand 429,461") && frame.contains("item minecraft:glass 610,461"), frame.toString());
			assertTrue(frame.contains("sprite minecraft:hud/hotbar_selection 244,457 24x23"));
		}
	}

	@Test
	void vanillaStyleDrawsOneCentredBarWithOffhandOppositeTheMainArmAndTheAttackIndicator() throws Exception {
		try (Game game = bootWithOffhand()) {
			game.config().disableMod = true;
			game.mc.options.attackIndicator().set(AttackIndicatorStatus.HOTBAR);
			game.mc.player.resetAttackStrengthTicker();
			List<String> frame = frame(game);
			assertEquals(1, frame.stream().filter(d -> d.startsWith("sprite minecraft:hud/hotbar ")).count());
			// One centred bar at 854 / 2 - 91 = 336, with the offhand at 336 - 29 = 307 and the
			// indicator background at 427 + 97 = 524.
			assertTrue(frame.contains("sprite minecraft:hud/hotbar 336,458 182x22") && frame.contains("item minecraft:stone 339,461"));
			assertTrue(frame.contains("sprite minecraft:hud/hotbar_offhand_left 307,457 29x24"), frame.toString());
			assertTrue(frame.contains("sprite minecraft:hud/hotbar_attack_indicator_background 524,460 18x18"), frame.toString());

			game.mc.player.setMainArm(HumanoidArm.LEFT);
			for (int i = 0; i < 5; i++) game.mc.tick();
			frame = frame(game);
			// With the left arm main, the offhand is drawn right of the bar at 336 + 182 = 518.
			assertTrue(frame.contains("sprite minecraft:hud/hotbar_offhand_right 518,457 29x24"), frame.toString());
			assertTrue(frame.stream().noneMatch(d -> d.contains("attack_indicator")));
		}
	}
}
