/*
 * Tracks, for the TRIPLE and QUAD hotbar modes, which logical row has focus and which physical
 * inventory row each logical position holds, and swaps rows when the mouse scrolls. getRowCount
 * maps the mode to 3, 4 or 0 rows; init builds the identity order, and reset forces a rebuild.
 * onMouseScroll swaps the focused row with a neighbour through Util, swaps their displayOrder
 * entries, moves focus and syncs the inventory. All state is static and shared.
 */
package hysk.longhotbar.client;

import hysk.longhotbar.Config;
import hysk.longhotbar.Util;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
public final class UltraModeHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("LongHotbar|Ultra");

    private static boolean initialized = false;
    private static int focusedBar = 0;
    /**
     * displayOrder[i] is the physical row shown at logical position i; the array is empty whenever
     * the mode gives 0 rows.
     */
    private static int[] displayOrder = new int[0];

    private UltraModeHandler() {
    }

    private static int getRowCount() {
        Config.HotbarMode mode = Config.CLIENT.hotbarMode.get();
        return switch (mode) {
            case TRIPLE -> 3;
            case QUAD -> 4;
            default -> 0;
        };
    }

    public static void init() {
        int count = getRowCount();
        if (count == 0) {
            initialized = false;
            displayOrder = new int[0];
            return;
        }
        // An existing order is kept only while its length matches the row count; reset clears
        // initialized to force the rebuild.
        if (initialized && displayOrder.length == count) {
            return;
        }
        displayOrder = new int[count];
        for (int i = 0; i < count; i++) displayOrder[i] = i;
        focusedBar = 0;
        initialized = true;
        LOGGER.debug("[UltraMode] initialized with {} rows", count);
    }

    public static void reset() {
        initialized = false;
        init();
        LOGGER.debug("[UltraMode] reset");
    }

    public static int getFocusedBar() {
        return focusedBar;
    }

    public static int[] getDisplayOrder() {
        return displayOrder;
    }

    public static void setFocusedBar(int bar) {
        int max = getRowCount() - 1;
        // When the count is 0, max is -1 and the clamp gives 0.
        focusedBar = Math.max(0, Math.min(bar, max));
    }

    public static void initDisplayOrder() {
        int count = getRowCount();
        if (displayOrder.length != count) {
            displayOrder = new int[count];
            for (int i = 0; i < count; i++) displayOrder[i] = i;
            LOGGER.debug("[UltraMode] displayOrder re-initialized to length {}", count);
        }
    }

    public static void onMouseScroll(int selectedSlot, double delta) {
        if (!initialized) {
            init();
        }
        int max = getRowCount();
        if (max <= 1) return;
        initDisplayOrder();
        setFocusedBar(focusedBar);

        int current = focusedBar;
        // A negative delta moves to the next row and a positive one to the previous, wrapping:
        // with 4 rows, 3 goes to 0 and 0 goes to 3.
        int neighbor = (delta < 0) ? (current + 1) % max : (current - 1 + max) % max;
        if (current == neighbor) return;

        // First inventory slot of each physical row
        int[] rowStarts = {0, 9, 18, 27};
        int physicalA = displayOrder[current];
        int physicalB = displayOrder[neighbor];

        Minecraft client = Minecraft.m_91087_();
        Util.swapRows(client, rowStarts[physicalA], rowStarts[physicalB]);

        int temp = displayOrder[current];
        displayOrder[current] = displayOrder[neighbor];
        displayOrder[neighbor] = temp;

        setFocusedBar(neighbor);
        Util.forceSyncInventory(client);
        LOGGER.debug("[UltraMode] scroll swapped rows {} and {}", physicalA, physicalB);
    }
}
