/*
 * Checks pickBlockSingleSwap. The game is booted with --look aimed at an oak log and with logs of
 * 7 placed over chosen slots; each test calls pickBlockOrEntity and then reads the slots and the
 * selection.
 */
package hysk.longhotbar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PickBlockTest {
	/** The standard inventory with oak logs put into the given slots, the crosshair on an oak log. */
	private static Game bootLookingAtOakLog(boolean option, int... logSlots) throws IOException {
		List<String> inventory = new ArrayList<>(Game.standardInventory());
		for (int slot : logSlots) inventory.set(slot, slot + " oak_log 7");
		Game game = Game.boot(Files.createTempDirectory("longhotbar"), inventory, "--look", "minecraft:oak_log");
		game.config().pickBlockSingleSwap = option;
		return game;
	}

	@Test
	void inDualTheSwapRowHoldingTheBlockComesIntoTheHotbarAndIsSelected() throws Exception {
		// The log at 31 is column 4 of row 27, so it trades into hotbar slot 4 and that slot is
		// selected. Rows 9 and 18 stay whole.
		try (Game game = bootLookingAtOakLog(true, 31)) {
			game.mc.pickBlockOrEntity();
			assertEquals("oak_log 7", game.at(4));
			assertEquals("stone 5", game.at(31));
			assertEquals("dirt sand", game.row(9) + " " + game.row(18));
			assertEquals(4, game.inventory().getSelectedSlot());
		}
	}

	@Test
	void inTripleTheFirstRowHoldingTheBlockIsSwapped() throws Exception {
		// The first row holding a log, row 18, trades whole with the hotbar, so the log from 20
		// lands in slot 2 while the log at 30 stays.
		try (Game game = bootLookingAtOakLog(true, 20, 30)) {
			game.config().hotbarMode = LongHotbarConfig.HotbarMode.TRIPLE;
			game.mc.pickBlockOrEntity();
			assertEquals("oak_log 7", game.at(2));
			assertEquals("stone", game.row(18));
			assertEquals("oak_log 7", game.at(30));
			assertEquals(2, game.inventory().getSelectedSlot());
		}
	}

	@Test
	void nothingMovesWhenTheBlockIsInTheHotbarOrTheOptionIsOff() throws Exception {
		// A log already in hotbar slot 5 is only selected. With the option off, the selection
		// stays at 0 and slot 31 keeps its log.
		try (Game game = bootLookingAtOakLog(true, 5, 31)) {
			game.mc.pickBlockOrEntity();
			assertEquals("oak_log 7", game.at(31));
			assertEquals(5, game.inventory().getSelectedSlot());
		}
		try (Game game = bootLookingAtOakLog(false, 31)) {
			game.mc.pickBlockOrEntity();
			assertEquals("oak_log 7", game.at(31));
			assertEquals(0, game.inventory().getSelectedSlot());
		}
	}
}
