/*
 * Checks the mod's settings screen end to end. open() gets the screen from the first "modmenu"
 * entrypoint the loader reports, and entry() finds an option by its translation key. Each test
 * edits values through the entries and then calls saveAll. The first test boots twice on one game
 * dir, so the second boot sees only what the first wrote to config/longhotbar.json5. The second
 * shows that one out-of-range value makes saveAll return false and leaves both the live config and
 * the file as they were.
 */
package hysk.longhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class ConfigScreenTest {
	/** Opens the screen as ModMenu does, through the class fabric.mod.json names under "modmenu". */
	private static ClothConfigScreen open(Screen parent) {
		// get(0) throws when no "modmenu" entrypoint is registered; when there are several, only
		// the first is used.
		ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
		return (ClothConfigScreen) api.getModConfigScreenFactory().create(parent);
	}

	@SuppressWarnings("unchecked")
	private static <T> AbstractConfigListEntry<T> entry(ClothConfigScreen screen, String option) {
		// Only the first category is searched. The cast is unchecked, so the caller's T must match
		// the option's value type, and orElseThrow fails the test when no entry carries the key.
		return (AbstractConfigListEntry<T>) screen.getCategories().get(0).getEntries().stream()
				.filter(e -> e.getFieldName().key().equals("text.autoconfig.longhotbar.option." + option)).findFirst().orElseThrow();
	}

	@Test
	void changedOptionsAreSavedAndReadBackOnTheNextBoot() throws Exception {
		Path dir = Files.createTempDirectory("longhotbar");
		Screen parent = new Screen(Component.translatable("menu.options"));
		try (Game game = Game.boot(dir, Game.standardInventory())) {
			// This is set on the live config before the screen opens, so the swapRow entry starts
			// at 2. The later save carries it to the next boot even though no entry changed it.
			game.config().swapRow = 2;
			ClothConfigScreen screen = open(parent);
			assertSame(parent, screen.getParent());
			assertEquals("LongHotbar Settings", screen.getTitle().getString());
			List<AbstractConfigListEntry<?>> entries = screen.getCategories().get(0).getEntries();
			assertEquals(1, screen.getCategories().size());
			assertEquals(17, entries.size());
			for (AbstractConfigListEntry<?> e : entries) {
				// A translatable component with no translation renders as its own key. So this
				// fails for any option that lacks a name or tooltip translation, and orElseThrow
				// fails for one that has no tooltip.
				assertNotEquals(e.getFieldName().key(), e.getFieldName().getString());
				assertNotEquals(e.getTooltip().orElseThrow().key(), e.getTooltip().orElseThrow().getString());
			}
			assertEquals(2, entry(screen, "swapRow").getValue());

			entry(screen, "hotbarMode").setValue(LongHotbarConfig.HotbarMode.QUAD);
			entry(screen, "sideGap").setValue(10);
			entry(screen, "playSwapSound").setValue(false);
			assertTrue(screen.saveAll());
			assertEquals(LongHotbarConfig.HotbarMode.QUAD, game.config().hotbarMode);
			assertTrue(game.savedConfig().contains("\"sideGap\": 10"));
		}
		try (Game game = Game.boot(dir, Game.standardInventory())) {
			assertEquals(LongHotbarConfig.HotbarMode.QUAD, game.config().hotbarMode);
			assertEquals(10, game.config().sideGap);
			assertFalse(game.config().playSwapSound);
			assertEquals(2, game.config().swapRow);
		}
	}

	@Test
	void aValueOutsideItsBoundsBlocksTheSave() throws Exception {
		try (Game game = Game.boot()) {
			String before = game.savedConfig();
			ClothConfigScreen screen = open(null);
			entry(screen, "playSwapSound").setValue(false);
			entry(screen, "sideGap").setValue(300);
			assertFalse(screen.saveAll());
			// 200 is accepted for sideGap, so this second refusal comes from longPressDelayMs at
			// 100.
			entry(screen, "sideGap").setValue(200);
			entry(screen, "longPressDelayMs").setValue(100);
			assertFalse(screen.saveAll());
			// The valid playSwapSound edit was not applied either, and the file is unchanged.
			assertTrue(game.config().playSwapSound);
			assertEquals(before, game.savedConfig());
		}
	}
}
