/*
 * Boots twice on one game dir. The first boot must register the mod's three keys in order with
 * their default keys, write the default config and load the standard inventory. The file is then
 * edited by hand, and the second boot must read the edit.
 */
package hysk.longhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class StartTest {
	@Test
	void bootRegistersKeysWritesDefaultsAndRereadsTheSavedConfig() throws Exception {
		Path dir = Files.createTempDirectory("longhotbar");
		try (Game game = Game.boot(dir, Game.standardInventory())) {
			List<KeyMapping> ours = game.mc.options.keyMappings.stream()
					.filter(k -> k.getCategory().id().toString().equals("longhotbar:keybinds")).toList();
			assertEquals(List.of("key.longhotbar.swap", "key.longhotbar.toggle_disable", "key.longhotbar.scroll_multiplier"),
					ours.stream().map(KeyMapping::getName).toList());
			assertEquals(List.of(GLFW.GLFW_KEY_R, GLFW.GLFW_KEY_EQUAL, GLFW.GLFW_KEY_GRAVE_ACCENT),
					ours.stream().map(KeyMapping::getKey).toList());
			String saved = game.savedConfig();
			// swappedPosition is absent from the written defaults, so it is not saved.
			assertTrue(saved.contains("\"hotbarMode\": \"DUAL\"") && saved.contains("\"swapRow\": 3")
					&& saved.contains("\"longPressDelayMs\": 200") && !saved.contains("swappedPosition"), saved);
			// Slot 30 is column 3 of row 27: glass, with 30 % 9 + 1 = 4 items.
			assertEquals("glass 4", game.at(30));
			Files.writeString(dir.resolve("config/longhotbar.json5"), saved.replace("\"swapRow\": 3", "\"swapRow\": 2"));
		}
		try (Game game = Game.boot(dir, Game.standardInventory())) {
			assertEquals(2, game.config().swapRow);
			assertEquals(LongHotbarConfig.HotbarMode.DUAL, game.config().hotbarMode);
		}
	}
}
