package hysk.longhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Keys go through X to the focused game window, since the mod polls them with glfwGetKey. */
class ShortcutTest {
	/** Holds the modifier (Control_L) and presses the number key through X, ticking while they are down. */
	private static void ctrlNumber(Game game, int number, int ticks) throws Exception {
		String digit = String.valueOf(number);
		// GLFW's digit key codes run in order from GLFW_KEY_0, so 3 maps to GLFW_KEY_3.
		int key = GLFW.GLFW_KEY_0 + number;
		game.xKey("keydown", "Control_L", GLFW.GLFW_KEY_LEFT_CONTROL);
		// The finally releases both keys through X even when a tick throws, so no key stays down
		// for later tests.
		try {
			game.xKey("keydown", digit, key);
			for (int i = 0; i < ticks; i++) game.mc.tick();
		} finally {
			game.xKey("keyup", digit, key);
			game.xKey("keyup", "Control_L", GLFW.GLFW_KEY_LEFT_CONTROL);
		}
		game.mc.tick();
	}

	@Test
	void ctrl3SwitchesToTripleAndSavesWithoutSelectingSlot3() throws Exception {
		try (Game game = Game.boot()) {
			// Ctrl+3 switches to TRIPLE, saves and plays the pickup sound, but the 3 never reaches
			// the hotbar: the selection stays at slot 0.
			ctrlNumber(game, 3, 1);
			assertEquals(LongHotbarConfig.HotbarMode.TRIPLE, game.config().hotbarMode);
			assertTrue(game.savedConfig().contains("\"hotbarMode\": \"TRIPLE\""));
			assertEquals(0, game.inventory().getSelectedSlot());
			assertTrue(game.output().contains("sound minecraft:entity.item.pickup"));
		}
	}

	@Test
	void ctrl1TogglesVanillaStyleOncePerPressAndCtrl2LeavesIt() throws Exception {
		try (Game game = Game.boot()) {
			// Held across five ticks, the press still toggles vanilla style only once.
			ctrlNumber(game, 1, 5);
			assertTrue(game.config().disableMod);
			assertTrue(game.savedConfig().contains("\"disableMod\": true"));
			// Ctrl+2 picks DUAL and clears vanilla style.
			ctrlNumber(game, 2, 1);
			assertFalse(game.config().disableMod);
			assertEquals(LongHotbarConfig.HotbarMode.DUAL, game.config().hotbarMode);
		}
	}

	@Test
	void nothingSwitchesWithShortcutsOffOrAnotherModifierConfigured() throws Exception {
		try (Game game = Game.boot()) {
			game.config().enableCtrlNumberShortcuts = false;
			// With shortcuts off, the number key acts as in vanilla and selects slot 3 - 1 = 2.
			ctrlNumber(game, 3, 1);
			assertEquals(LongHotbarConfig.HotbarMode.DUAL, game.config().hotbarMode);
			assertEquals(2, game.inventory().getSelectedSlot());

			game.config().enableCtrlNumberShortcuts = true;
			game.config().shortcutModifierKey = LongHotbarConfig.ModifierKey.RIGHT_ALT;
			// With RIGHT_ALT as the configured modifier, Ctrl makes no shortcut and 4 selects slot
			// 3.
			ctrlNumber(game, 4, 1);
			assertEquals(LongHotbarConfig.HotbarMode.DUAL, game.config().hotbarMode);
			assertEquals(3, game.inventory().getSelectedSlot());
		}
	}
}
