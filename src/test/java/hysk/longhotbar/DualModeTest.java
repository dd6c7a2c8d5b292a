/*
 * Drives DUAL mode with Game's taps and holds on the standard inventory, whose rows read stone
 * dirt sand glass and whose swapRow starts at 3 (slots 27 to 35). After each key it checks rows,
 * single slots, swapRow and swappedPosition.
 */
package hysk.longhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class DualModeTest {
	private static final int R = GLFW.GLFW_KEY_R;
	private static final int EQUAL = GLFW.GLFW_KEY_EQUAL;

	@Test
	void tappingRTradesTheHotbarWithTheSwapRow() throws Exception {
		try (Game game = Game.boot()) {
			// One tap trades the stone and glass rows, flips swappedPosition and plays the pickup
			// sound, which shows up in the System.out text that Game captures.
			game.tap(R);
			assertEquals("glass dirt sand stone", game.rows());
			assertTrue(game.config().swappedPosition);
			assertTrue(game.output().contains("sound minecraft:entity.item.pickup"), game.output());
		}
	}

	@Test
	void tappingEqualCyclesTheSwapRowAndSavesIt() throws Exception {
		try (Game game = Game.boot()) {
			// From 3 the cycle wraps to 1 and is saved at once. Two more taps reach 3, and the
			// reversed cycle steps back to 2 without moving any items.
			game.tap(EQUAL);
			assertEquals(1, game.config().swapRow);
			assertTrue(game.savedConfig().contains("\"swapRow\": 1"));
			game.tap(EQUAL);
			game.tap(EQUAL);
			assertEquals(3, game.config().swapRow);
			game.config().reverseSwapRowCycle = true;
			game.tap(EQUAL);
			assertEquals(2, game.config().swapRow);
			assertEquals("stone dirt sand glass", game.rows());
		}
	}

	@Test
	void holdingRSwapsOnceAndInvertDecidesWhichPressFlipsTheSides() throws Exception {
		try (Game game = Game.boot()) {
			// A hold still swaps but leaves swappedPosition alone. With invert on, a tap swaps
			// back without flipping, and the hold becomes the press that flips.
			game.hold(R);
			assertEquals("glass dirt sand stone", game.rows());
			assertFalse(game.config().swappedPosition);

			game.config().invertSwapBehavior = true;
			game.tap(R);
			assertEquals("stone dirt sand glass", game.rows());
			assertFalse(game.config().swappedPosition);
			game.hold(R);
			assertEquals("glass dirt sand stone", game.rows());
			assertTrue(game.config().swappedPosition);
		}
	}

	@Test
	void singleItemModeSwapsTheHeldSlotAndKeepMainHandSwapsTheOthers() throws Exception {
		try (Game game = Game.boot()) {
			game.inventory().setSelectedSlot(2);
			game.config().singleItemSwapMode = true;
			// Only the held slot 2 trades with slot 29, the same column in row 27, so slot 1 keeps
			// stone 2.
			game.tap(R);
			assertEquals("glass 3", game.at(2));
			assertEquals("stone 3", game.at(29));
			assertEquals("stone 2", game.at(1));

			game.config().longPressOnlySwapMainHand = true;
			// Now every slot but the held one trades: slot 0 gets glass 1 from 27, slot 35 gets
			// stone 9 from 8, and slot 2 keeps glass 3.
			game.tap(R);
			assertEquals("glass 3", game.at(2));
			assertEquals("glass 1", game.at(0));
			assertEquals("stone 9", game.at(35));
			assertFalse(game.config().swappedPosition);
		}
	}

	@Test
	void equalKeyInVanillaStyleAndWithShortAndLongPressExchanged() throws Exception {
		try (Game game = Game.boot()) {
			game.config().disableMod = true;
			// In vanilla style a tap trades the hotbar with swapRow's row and then moves swapRow
			// on. A hold leaves vanilla style, until swapEqualShortLongPress is false and the two
			// presses trade roles: the hold then brings in the dirt row for swapRow 1.
			game.tap(EQUAL);
			assertEquals("glass dirt sand stone", game.rows());
			assertEquals(1, game.config().swapRow);

			game.hold(EQUAL);
			assertFalse(game.config().disableMod);
			assertTrue(game.savedConfig().contains("\"disableMod\": false"));

			game.config().swapEqualShortLongPress = false;
			game.tap(EQUAL);
			assertTrue(game.config().disableMod);
			assertTrue(game.savedConfig().contains("\"disableMod\": true"));
			game.hold(EQUAL);
			assertEquals("dirt glass sand stone", game.rows());
			assertEquals(2, game.config().swapRow);
		}
	}

	@Test
	void doubleTapOfAHotbarKeySwapsThatSlotOnlyWithin300Ms() throws Exception {
		try (Game game = Game.boot()) {
			// The first two taps fall inside 300 ms and swap slot 2 with 29; the third starts no
			// new swap. The two taps of 5, 350 ms apart, swap nothing.
			game.tap(GLFW.GLFW_KEY_3);
			game.tap(GLFW.GLFW_KEY_3);
			assertEquals("glass 3", game.at(2));
			assertEquals("stone 3", game.at(29));
			assertEquals(2, game.inventory().getSelectedSlot());
			game.tap(GLFW.GLFW_KEY_3);
			assertEquals("glass 3", game.at(2));

			game.tap(GLFW.GLFW_KEY_5);
			Thread.sleep(350);
			game.tap(GLFW.GLFW_KEY_5);
			assertEquals("stone 5", game.at(4));
		}
	}

	@Test
	void nothingHappensWithAScreenOpenOrTheModDisabled() throws Exception {
		try (Game game = Game.boot()) {
			// Neither an open screen nor modDisabled lets R, =, or a double tap of 1 change
			// anything, and swapRow stays 3.
			game.mc.gui.setScreen(new Screen(Component.translatable("menu.game")));
			game.tap(R);
			assertEquals("stone dirt sand glass", game.rows());
			game.mc.gui.setScreen(null);

			game.config().modDisabled = true;
			game.tap(R);
			game.tap(EQUAL);
			game.tap(GLFW.GLFW_KEY_1);
			game.tap(GLFW.GLFW_KEY_1);
			assertEquals("stone dirt sand glass", game.rows());
			assertEquals(3, game.config().swapRow);
		}
	}
}
