/*
 * Scrolls with Game.scroll, where DOWN (-1.0) moves the selection rightwards, and checks rows,
 * swappedPosition and the selected slot.
 */
package hysk.longhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ScrollTest {
	private static final double DOWN = -1.0;

	@Test
	void scrollingPastTheHotbarsEdgeBringsInTheSwapRow() throws Exception {
		try (Game game = Game.boot()) {
			game.inventory().setSelectedSlot(8);
			// Stepping right from slot 8 trades in the swap row and wraps the selection to 0.
			game.scroll(DOWN);
			assertEquals("glass dirt sand stone", game.rows());
			assertTrue(game.config().swappedPosition);
			assertEquals(0, game.inventory().getSelectedSlot());
		}
	}

	@Test
	void theMultiplierKeyMovesOverBothRowsAsOneLine() throws Exception {
		try (Game game = Game.boot()) {
			// The key is pressed and never released, so the multiplier stays down for both
			// scrolls.
			game.key(GLFW.GLFW_KEY_GRAVE_ACCENT, GLFW.GLFW_PRESS);
			game.inventory().setSelectedSlot(7);
			// Each notch now moves 3 slots along the 18-slot line of hotbar plus swap row. 7 + 3 =
			// 10 passes slot 8, so the rows trade and the selection lands on 10 - 9 = 1; the next
			// notch goes from 1 to 4 with no trade.
			game.scroll(DOWN);
			assertEquals("glass dirt sand stone", game.rows());
			assertTrue(game.config().swappedPosition);
			assertEquals(1, game.inventory().getSelectedSlot());
			game.scroll(DOWN);
			assertEquals(4, game.inventory().getSelectedSlot());
			assertEquals("glass dirt sand stone", game.rows());
		}
	}

	@Test
	void theMultiplierKeyInQuadCrossesIntoTheNextBar() throws Exception {
		try (Game game = Game.boot()) {
			game.config().hotbarMode = LongHotbarConfig.HotbarMode.QUAD;
			UltraModeHandler.reset();
			game.key(GLFW.GLFW_KEY_GRAVE_ACCENT, GLFW.GLFW_PRESS);
			game.inventory().setSelectedSlot(7);
			// In QUAD the same 7 + 3 step crosses into bar 1 instead of trading with a swap row.
			game.scroll(DOWN);
			assertEquals("dirt stone sand glass", game.rows());
			assertEquals(1, UltraModeHandler.getFocusedBar());
			assertEquals(1, game.inventory().getSelectedSlot());
		}
	}

	@Test
	void vanillaOnlyInVanillaStyleAndNothingWithAScreenOpen() throws Exception {
		try (Game game = Game.boot()) {
			game.config().disableMod = true;
			game.inventory().setSelectedSlot(8);
			game.scroll(DOWN);
			assertEquals("stone dirt sand glass", game.rows());
			assertFalse(game.config().swappedPosition);
			assertEquals(0, game.inventory().getSelectedSlot());

			game.config().disableMod = false;
			game.mc.gui.setScreen(new net.minecraft.client.gui.screens.Screen(null));
			// With a screen open, an upward scroll from slot 0 leaves both the selection and the
			// rows as they were.
			game.scroll(1.0);
			assertEquals("stone dirt sand glass", game.rows());
			assertEquals(0, game.inventory().getSelectedSlot());
		}
	}
}
