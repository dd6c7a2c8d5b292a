package hysk.longhotbar;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.ContainerInput;

/**
 * Inventory row swap helpers.
 */
public final class Util {
    private Util() {}

    /** Starting inventory index of the extended row for long-press swap. 1 → 9, 2 → 18, 3 → 27. */
    public static int getExtendedRowStart() {
        int row = LongHotbarConfig.INSTANCE.swapRow;
        // Example: swapRow 2 gives (2 - 1) * 9 + 9 = 18.
        return (row - 1) * 9 + 9;
    }

    /**
     * Performs the standard swap only: (fullRow OFF) single-slot swap, or (fullRow ON) full-row swap.
     */
    public static void performSwap(Minecraft client, boolean fullRow, int slotIndex) {
        LocalPlayer player = client.player;
        MultiPlayerGameMode interactionManager = client.gameMode;
        if (player == null || interactionManager == null) {
            return;
        }
        // Uses modDisabled, not disableMod; the two flags are independent.
        if (LongHotbarConfig.INSTANCE.modDisabled) {
            return;
        }
        int syncId = player.containerMenu.containerId;
        int extendedStart = getExtendedRowStart();
        if (fullRow) {
            for (int i = 0; i < 9; i++) {
                // Each SWAP exchanges the given slot with hotbar button i, so slot k of the
                // extended row trades places with hotbar slot k.
                interactionManager.handleContainerInput(syncId, extendedStart + i, i, ContainerInput.SWAP, player);
            }
        } else {
            // Single-slot mode only accepts hotbar indices 0..8; anything else does nothing and
            // skips the sync.
            if (slotIndex < 0 || slotIndex >= 9) return;
            interactionManager.handleContainerInput(syncId, extendedStart + slotIndex, slotIndex, ContainerInput.SWAP, player);
        }
        forceSyncInventory(client);
    }

    /**
     * Swaps two rows of 9 slots. Uses a single swap per slot when one row is the hotbar
     * (physical 0); otherwise swaps A, B and A again with the hotbar.
     */
    public static void swapRows(Minecraft client, int rowStartA, int rowStartB) {
        if (rowStartA == rowStartB) return;
        LocalPlayer player = client.player;
        MultiPlayerGameMode interactionManager = client.gameMode;
        if (player == null || interactionManager == null) return;
        if (LongHotbarConfig.INSTANCE.modDisabled) return;
        int syncId = player.containerMenu.containerId;

        // With the hotbar as one side, one SWAP per slot exchanges the rows directly.
        if (rowStartA == 0 && rowStartB >= 9 && rowStartB <= 35) {
            for (int i = 0; i < 9; i++) {
                interactionManager.handleContainerInput(syncId, rowStartB + i, i, ContainerInput.SWAP, player);
            }
        } else if (rowStartB == 0 && rowStartA >= 9 && rowStartA <= 35) {
            for (int i = 0; i < 9; i++) {
                interactionManager.handleContainerInput(syncId, rowStartA + i, i, ContainerInput.SWAP, player);
            }
        } else {
            // Neither row is the hotbar: A into hotbar, B into hotbar, A again. Net effect swaps A
            // and B and leaves the hotbar as it was; all three passes are needed.
            for (int i = 0; i < 9; i++) {
                interactionManager.handleContainerInput(syncId, rowStartA + i, i, ContainerInput.SWAP, player);
            }
            for (int i = 0; i < 9; i++) {
                interactionManager.handleContainerInput(syncId, rowStartB + i, i, ContainerInput.SWAP, player);
            }
            for (int i = 0; i < 9; i++) {
                interactionManager.handleContainerInput(syncId, rowStartA + i, i, ContainerInput.SWAP, player);
            }
        }
        forceSyncInventory(client);
    }

    /**
     * Rotates rows by swapping each of them with the hotbar in turn.
     *
     * <p>Forward: rows N-2 down to 0 are swapped with the hotbar, then row N-1.
     *
     * <p>Backward: rows 1 up to N-1 are swapped with the hotbar, then row 0.
     *
     * @param rowStarts inventory start index for each row (physical 0 = hotbar), one per bar.
     * @param forward   direction of the rotation.
     */
    public static void rotateRows(Minecraft client, int[] rowStarts, boolean forward) {
        LocalPlayer player = client.player;
        MultiPlayerGameMode interactionManager = client.gameMode;
        if (player == null || interactionManager == null) return;
        if (LongHotbarConfig.INSTANCE.modDisabled) return;
        int n = rowStarts.length;
        // A single row has nothing to rotate with.
        if (n <= 1) return;
        int syncId = player.containerMenu.containerId;

        if (forward) {
            // Swap rows N-2 down to 0 with the hotbar
            for (int r = n - 1; r > 0; r--) {
                // Swapping each row through the hotbar in turn passes the hotbar's contents along
                // the chain, shifting every row by one position.
                // The hotbar row (start 0) with the hotbar is a no-op; menu slots 0-8 are crafting
                // and armor slots.
                if (rowStarts[r - 1] == 0) continue;
                for (int i = 0; i < 9; i++)
                    interactionManager.handleContainerInput(syncId, rowStarts[r - 1] + i, i,
                            ContainerInput.SWAP, player);
            }
            // Finally swap the last row with the hotbar, unless it is the hotbar
            for (int i = 0; i < 9 && rowStarts[n - 1] != 0; i++)
                interactionManager.handleContainerInput(syncId, rowStarts[n - 1] + i, i,
                        ContainerInput.SWAP, player);
        } else {
            // Swap rows 1 up to N-1 with the hotbar
            for (int r = 0; r < n - 1; r++) {
                // Mirror of the forward pass in the opposite direction, ending with row 0.
                if (rowStarts[r + 1] == 0) continue;
                for (int i = 0; i < 9; i++)
                    interactionManager.handleContainerInput(syncId, rowStarts[r + 1] + i, i,
                            ContainerInput.SWAP, player);
            }
            // Finally swap the first row with the hotbar, unless it is the hotbar
            for (int i = 0; i < 9 && rowStarts[0] != 0; i++)
                interactionManager.handleContainerInput(syncId, rowStarts[0] + i, i,
                        ContainerInput.SWAP, player);
        }
        forceSyncInventory(client);
    }

    /**
     * Broadcasts pending changes of the player's open container menu.
     */
    public static void forceSyncInventory(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null) return;
        // Pushes the menu's pending slot changes to listeners once after all swaps.
        player.containerMenu.broadcastChanges();
    }
}
