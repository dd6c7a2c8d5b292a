/*
 * Checks TRIPLE and QUAD key handling on the standard inventory. boot sets the mode on the live
 * config first and only then calls UltraModeHandler.reset, so the handler starts from bar 0 in
 * that mode.
 */
package hysk.longhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MultiBarTest {
	private static Game boot(LongHotbarConfig.HotbarMode mode) throws IOException {
		Game game = Game.boot();
		game.config().hotbarMode = mode;
		UltraModeHandler.reset();
		return game;
	}

	@Test
	void tappingRInQuadBringsTheNextBarsRowIntoTheHotbar() throws Exception {
		try (Game game = boot(LongHotbarConfig.HotbarMode.QUAD)) {
			// The tap moves focus from 0 to 1: the dirt row comes into the hotbar and stone goes
			// to row 9.
			game.tap(GLFW.GLFW_KEY_R);
			assertEquals("dirt stone sand glass", game.rows());
			assertEquals(1, UltraModeHandler.getFocusedBar());
		}
	}

	@Test
	void tappingEqualRotatesTheRowsThroughTheHotbar() throws Exception {
		try (Game game = boot(LongHotbarConfig.HotbarMode.TRIPLE)) {
			game.tap(GLFW.GLFW_KEY_EQUAL);
			assertEquals("glass sand stone dirt", game.rows());
			assertEquals(0, UltraModeHandler.getFocusedBar());
		}
	}

	@Test
	void holdingRMovesToThePreviousBarWrappingFromBarZero() throws Exception {
		try (Game game = boot(LongHotbarConfig.HotbarMode.QUAD)) {
			// The hold steps back from bar 0, wraps to bar 3 and brings the glass row in.
			game.hold(GLFW.GLFW_KEY_R);
			assertEquals("glass dirt sand stone", game.rows());
			assertEquals(3, UltraModeHandler.getFocusedBar());
		}
	}

	@Test
	void aFocusLeftOutOfRangeAfterQuadToTripleStartsAgainFromBarZero() throws Exception {
		try (Game game = boot(LongHotbarConfig.HotbarMode.QUAD)) {
			for (int i = 0; i < 3; i++) game.tap(GLFW.GLFW_KEY_R);
			assertEquals("glass stone dirt sand", game.rows());
			assertEquals(3, UltraModeHandler.getFocusedBar());

			game.config().hotbarMode = LongHotbarConfig.HotbarMode.TRIPLE;
			// A frame is extracted in TRIPLE while focus is still 3. The next tap then lands on
			// bar 1, as it would from bar 0.
			game.mc.extractFrame();
			game.tap(GLFW.GLFW_KEY_R);
			assertEquals("stone glass dirt sand", game.rows());
			assertEquals(1, UltraModeHandler.getFocusedBar());
		}
	}
}
