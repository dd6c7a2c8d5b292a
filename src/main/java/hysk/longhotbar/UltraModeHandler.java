package hysk.longhotbar;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;

/**
 * Handles Ultra Mode scroll behavior: mouse scroll cycles the focused bar through the rows,
 * swapping row contents as it goes.
 */
@Environment(EnvType.CLIENT)
public final class UltraModeHandler {
    private UltraModeHandler() {}

    /**
     * Mutable static state shared by all callers; it is only reset through init, reset or a
     * row-count change.
     */
    private static boolean initialized = false;
    private static int focusedBar = 0;
    /**
     * displayOrder[bar] holds the physical row index currently shown at that bar position; starts
     * as the identity 0,1,2...
     */
    private static int[] displayOrder = new int[0];

    private static int getRowCount() {
        LongHotbarConfig.HotbarMode mode = LongHotbarConfig.INSTANCE.hotbarMode;
        return switch (mode) {
            // DUAL yields 0 rows so Ultra scrolling is disabled in that mode.
            case DUAL -> 0;
            case TRIPLE -> 3;
            case QUAD -> 4;
        };
    }

    public static void init() {
        int count = getRowCount();
        if (count == 0) {
            initialized = false;
            displayOrder = new int[0];
            return;
        }
        // Skips rebuilding when already set up for the same row count, keeping the current order
        // and focus across calls.
        if (initialized && displayOrder.length == count) {
            return;
        }
        displayOrder = new int[count];
        for (int i = 0; i < count; i++) {
            displayOrder[i] = i;
        }
        focusedBar = 0;
        initialized = true;
    }

    public static void reset() {
        // Clearing the flag forces init to rebuild the identity order and refocus bar 0.
        initialized = false;
        init();
    }

    public static int getFocusedBar() {
        return focusedBar;
    }

    public static int[] getDisplayOrder() {
        return displayOrder;
    }

    public static void setFocusedBar(int bar) {
        // In DUAL max is -1, and the outer Math.max still pins focus to 0.
        int max = getRowCount() - 1;
        focusedBar = Math.max(0, Math.min(bar, max));
    }

    /** Ensure displayOrder is initialized for current row count. */
    public static void initDisplayOrder() {
        int count = getRowCount();
        // Rebuilds only on a length mismatch; focusedBar is not clamped here, so it relies on
        // setFocusedBar elsewhere.
        if (displayOrder.length != count) {
            displayOrder = new int[count];
            for (int i = 0; i < count; i++) {
                displayOrder[i] = i;
            }
        }
    }

    /**
     * Handle mouse scroll in Ultra mode: swaps the focused bar with its neighbour in the scroll
     * direction (wrapping around) and moves focus to that neighbour.
     */
    public static void onMouseScroll(int selectedSlot, double delta) {
        if (!initialized) {
            init();
        }
        int max = getRowCount();
        if (max <= 1) return; // DUAL: no cycle (need at least 2 bars)

        initDisplayOrder();
        int current = focusedBar;
        // Negative delta moves focus forward. Example with 4 rows: from bar 3 forward wraps to 0,
        // from bar 0 backward wraps to 3.
        int neighbor = (delta < 0)
                ? (current + 1) % max
                : (current - 1 + max) % max;
        if (current == neighbor) return;

        // Inventory start of each physical row: hotbar 0, then rows at 9, 18, 27; covers at most
        // the 4 rows of QUAD.
        int[] rowStarts = { 0, 9, 18, 27 };
        int physicalCurrent = displayOrder[current];
        int physicalNeighbor = displayOrder[neighbor];
        Minecraft client = Minecraft.getInstance();
        Util.swapRows(client, rowStarts[physicalCurrent], rowStarts[physicalNeighbor]);
        // Order is updated only after the swap, so it tracks where each physical row's contents
        // now sit.
        displayOrder[current] = physicalNeighbor;
        displayOrder[neighbor] = physicalCurrent;
        setFocusedBar(neighbor);
        Util.forceSyncInventory(client);
    }
}
