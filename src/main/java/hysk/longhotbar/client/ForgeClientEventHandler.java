/*
 * Listens to Forge-bus client events. At the end of each tick, it sends control to the
 * ClientEventHandler tick method for the current hotbar mode. Mouse scroll either steps the
 * selection across rows by scrollMultiplier while the scroll key is held, or swaps rows when
 * scrolling past slot 0 or slot 8. Both handlers stop when modDisabled is set, and scrolling also
 * stops when disableMod is set. They share ClientEventHandler's swappedPosition and
 * UltraModeHandler's focus and display order with the key handlers.
 */
package hysk.longhotbar.client;

import hysk.longhotbar.Config;
import hysk.longhotbar.Util;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "longhotbar")
public final class ForgeClientEventHandler {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handles only the END phase, so the tick logic runs once per tick instead of once per
        // phase.
        if (event.phase != TickEvent.Phase.END) return;
        if (Config.CLIENT.modDisabled.get()) return;

        Minecraft client = Minecraft.m_91087_();
        // The tick handlers dereference f_91074_, so a null value stops here.
        if (client.f_91074_ == null) return;

        Config.HotbarMode mode = Config.CLIENT.hotbarMode.get();
        // DUAL goes to the dual handler, and so would any mode not listed here.
        if (mode == Config.HotbarMode.TRIPLE || mode == Config.HotbarMode.QUAD) {
            ClientEventHandler.handleMultiBarTick(client);
        } else {
            ClientEventHandler.handleDualBarTick(client);
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (Config.CLIENT.modDisabled.get()) return;
        if (Config.CLIENT.disableMod.get()) return;

        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ == null) return;

        // A leftover container menu with no screen open is closed instead of scrolling
        if (client.f_91080_ == null && !(client.f_91074_.f_36096_ instanceof InventoryMenu)) {
            client.f_91074_.m_6915_();
            return;
        }

        double delta = event.getScrollDelta();
        if (delta == 0) return;

        if (ClientEventHandler.scrollMultiplierKeyBinding.m_90857_()) {
            int multiplier = Config.CLIENT.scrollMultiplier.get();
            // A positive delta moves backward. For example, with a multiplier of 3, change is -3.
            int direction = delta > 0 ? -1 : 1;
            int change = direction * multiplier;

            Config.HotbarMode mode = Config.CLIENT.hotbarMode.get();

            if (mode == Config.HotbarMode.DUAL) {
                Inventory inv = client.f_91074_.m_150109_();
                int extendedStart = Util.getExtendedRowStart();
                // In the logical index, the visible hotbar is 0-8 when not swapped and 9-17 when
                // swapped. For example: swapped, f_35977_ 7, change +3 gives 16+3=19, and 19 % 18
                // = 1. That is row 0, column 1, so the rows are swapped back and swappedPosition
                // becomes false.
                int logicalIndex = (ClientEventHandler.isSwapped() ? 9 : 0) + inv.f_35977_;
                int totalSlots = 18;
                int newLogical = (logicalIndex + change) % totalSlots;
                // Java's % keeps the sign of the left operand, so negative results are wrapped by
                // hand. For example, 1 - 3 = -2 becomes 16.
                if (newLogical < 0) newLogical += totalSlots;

                int newRow = newLogical / 9;
                int newCol = newLogical % 9;

                int newRowStart = (newRow == 0) ? 0 : extendedStart;
                int currentRowStart = ClientEventHandler.isSwapped() ? extendedStart : 0;

                // Rows are exchanged only when the step crosses between the two halves. Moving
                // within a half just changes the column.
                if (newRowStart != currentRowStart) {
                    Util.swapRows(client, 0, extendedStart);
                    ClientEventHandler.setSwappedPosition(newRow == 1);
                }

                inv.f_35977_ = newCol;
                Util.forceSyncInventory(client);
                // The event is cancelled so this scroll is consumed here and not handled again.
                event.setCanceled(true);
            } else {
                int barCount = (mode == Config.HotbarMode.TRIPLE) ? 3 : 4;
                UltraModeHandler.init();
                int[] displayOrder = UltraModeHandler.getDisplayOrder();
                if (displayOrder.length != barCount) {
                    UltraModeHandler.initDisplayOrder();
                    displayOrder = UltraModeHandler.getDisplayOrder();
                }

                int currentFocused = UltraModeHandler.getFocusedBar();
                if (currentFocused < 0 || currentFocused >= barCount) {
                    currentFocused = 0;
                    UltraModeHandler.setFocusedBar(0);
                }
                int currentSlot = client.f_91074_.m_150109_().f_35977_;

                // Builds a linear index over barCount * 9 slots in display order. For example,
                // with 4 bars, focus 3, slot 8 and change +3: 35+3=38, and 38 % 36 = 2, which is
                // bar 0, slot 2.
                int totalSlots = barCount * 9;
                int currentLinear = currentFocused * 9 + currentSlot;
                int newLinear = (currentLinear + change) % totalSlots;
                if (newLinear < 0) newLinear += totalSlots;

                int newFocused = newLinear / 9;
                int newSlot = newLinear % 9;

                // When the step lands on another bar whose physical row is not 0, that row is
                // exchanged into slots 0-8. The display entries are then swapped so newFocused
                // holds 0, and the position that held 0 takes the target's old row. If no entry is
                // 0, the order is rebuilt instead.
                if (newFocused != currentFocused) {
                    int targetPhysical = displayOrder[newFocused];
                    if (targetPhysical != 0) {
                        int[] rowStarts = {0, 9, 18, 27};
                        Util.swapRows(client, 0, rowStarts[targetPhysical]);

                        int idx0 = -1;
                        for (int i = 0; i < displayOrder.length; i++) {
                            if (displayOrder[i] == 0) {
                                idx0 = i;
                                break;
                            }
                        }
                        if (idx0 != -1 && idx0 != newFocused) {
                            int temp = displayOrder[idx0];
                            displayOrder[idx0] = displayOrder[newFocused];
                            displayOrder[newFocused] = temp;
                        } else if (idx0 == -1) {
                            UltraModeHandler.initDisplayOrder();
                            displayOrder = UltraModeHandler.getDisplayOrder();
                        }
                    }
                }

                UltraModeHandler.setFocusedBar(newFocused);
                client.f_91074_.m_150109_().f_35977_ = newSlot;

                Util.forceSyncInventory(client);
                event.setCanceled(true);
            }
            return;
        }

        int selectedSlot = client.f_91074_.m_150109_().f_35977_;
        // An edge scroll means slot 0 with a positive delta, or slot 8 with a negative delta.
        boolean atLeftEdge = selectedSlot == 0 && delta > 0;
        boolean atRightEdge = selectedSlot == 8 && delta < 0;

        Config.HotbarMode mode = Config.CLIENT.hotbarMode.get();
        if (mode == Config.HotbarMode.DUAL) {
            // Swaps the rows and flips the flag but leaves the event uncancelled, so the selection
            // still moves as the scroll normally would.
            if (atLeftEdge || atRightEdge) {
                Util.performSwap(client, true, 0);
                ClientEventHandler.toggleSwappedPosition();
            }
        } else {
            if (atLeftEdge || atRightEdge) {
                // Passes multi-bar edge scrolls on to UltraModeHandler along with the slot and
                // delta.
                UltraModeHandler.onMouseScroll(selectedSlot, delta);
            }
        }
    }
}
