/*
 * Turns key presses into hotbar and inventory-row swaps, driven once per client tick by the Forge
 * tick handler: handleDualBarTick runs in DUAL mode, and handleMultiBarTick runs otherwise. Both
 * tick methods share one set of static press-tracking fields. Those fields only detect press and
 * release edges if a tick method is called on every tick. For R and equals, letting go before
 * longPressDelayMs counts as a tap, and holding past it fires the long action once while the key
 * is still down. swappedPosition records whether the dual-mode rows are currently exchanged, and
 * the scroll handler reads and sets it too. Some actions also write config values and save them.
 */
package hysk.longhotbar.client;

import hysk.longhotbar.Config;
import hysk.longhotbar.Util;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "longhotbar", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientEventHandler {

    /**
     * Default R: tap and hold trigger the swap actions.
     */
    public static final KeyMapping swapKeyBinding = new KeyMapping(
            "key.longhotbar.swap",
            GLFW.GLFW_KEY_R,
            "key.longhotbar"
    );

    /**
     * Default equals key: tap and hold either toggle disableMod or change rows, depending on
     * swapEqualShortLongPress.
     */
    public static final KeyMapping toggleDisableKeyBinding = new KeyMapping(
            "key.longhotbar.toggle_disable",
            GLFW.GLFW_KEY_EQUAL,
            "key.longhotbar"
    );

    /**
     * Default grave accent: while held, scrolling steps by scrollMultiplier slots across rows
     * instead of scrolling normally.
     */
    public static final KeyMapping scrollMultiplierKeyBinding = new KeyMapping(
            "key.longhotbar.scroll_multiplier",
            GLFW.GLFW_KEY_GRAVE_ACCENT,
            "key.longhotbar"
    );

    // State variables
    private static boolean swappedPosition = false;
    /**
     * R press tracking: whether R was down on the last tick, when it went down, and whether the
     * long action already fired during this hold. The last flag makes the long action fire only
     * once per hold.
     */
    private static boolean wasRPressed = false;
    private static long rPressStartTime = 0;
    private static boolean rLongPressExecuted = false;
    /**
     * Equals-key tracking, with the same meaning as the R fields. Both tick methods use it, so a
     * hold that starts in one mode carries over if the mode changes mid-hold.
     */
    private static boolean wasEqualPressed = false;
    private static long equalPressStartTime = 0;
    private static boolean equalLongPressExecuted = false;
    /**
     * hotbarKeys keeps each number key's state from the last tick, so a press is counted only on
     * its edge. doubleTapTimer keeps each key's last press time and is set to 0 after a double tap
     * uses it.
     */
    private static final boolean[] hotbarKeys = new boolean[9];
    private static final long[] doubleTapTimer = new long[9];

    public static boolean isSwapped() {
        return swappedPosition;
    }

    public static void toggleSwappedPosition() {
        swappedPosition = !swappedPosition;
    }

    public static void setSwappedPosition(boolean swapped) {
        swappedPosition = swapped;
    }

    /**
     * Called after each swap action. It plays nothing when playSwapSound is off or f_91074_ is
     * null.
     */
    private static void playSwapSound() {
        if (!Config.CLIENT.playSwapSound.get()) return;
        Minecraft client = Minecraft.m_91087_();
        if (client.f_91074_ != null) {
            client.f_91074_.m_5496_(SoundEvents.f_12019_, 1.0f, 0.5f);
        }
    }

    /**
     * This method receives the event through the mod-bus subscriber annotation on the class. Any
     * mapping left out here is never registered.
     */
    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(swapKeyBinding);
        event.register(toggleDisableKeyBinding);
        event.register(scrollMultiplierKeyBinding);
    }

    public static void handleDualBarTick(Minecraft client) {
        boolean equalPressed = toggleDisableKeyBinding.m_90857_();
        // When true (the default), tapping equals changes the row and holding it toggles
        // disableMod. When false, the two are reversed.
        boolean invertEqual = Config.CLIENT.swapEqualShortLongPress.get();

        if (equalPressed && !wasEqualPressed) {
            wasEqualPressed = true;
            equalPressStartTime = System.currentTimeMillis();
            equalLongPressExecuted = false;
        } else if (!equalPressed && wasEqualPressed) {
            long duration = System.currentTimeMillis() - equalPressStartTime;
            wasEqualPressed = false;
            if (!equalLongPressExecuted && duration < Config.CLIENT.longPressDelayMs.get()) {
                if (invertEqual) {
                    handleDualEqualShortPress();
                } else {
                    boolean current = Config.CLIENT.disableMod.get();
                    Config.CLIENT.disableMod.set(!current);
                    Config.getSpec().save();
                    playSwapSound();
                }
            }
            // Cleared on every release so the next press starts fresh.
            equalLongPressExecuted = false;
        } else if (equalPressed && wasEqualPressed && !equalLongPressExecuted) {
            long duration = System.currentTimeMillis() - equalPressStartTime;
            if (duration >= Config.CLIENT.longPressDelayMs.get()) {
                if (invertEqual) {
                    boolean current = Config.CLIENT.disableMod.get();
                    Config.CLIENT.disableMod.set(!current);
                    Config.getSpec().save();
                    playSwapSound();
                } else {
                    handleDualEqualShortPress();
                }
                equalLongPressExecuted = true;
            }
        }

        boolean rPressed = swapKeyBinding.m_90857_();
        // R is only tracked while f_91080_ is null.
        boolean canInteract = client.f_91080_ == null;

        if (canInteract) {
            if (rPressed && !wasRPressed) {
                wasRPressed = true;
                rPressStartTime = System.currentTimeMillis();
                rLongPressExecuted = false;
            } else if (!rPressed && wasRPressed) {
                wasRPressed = false;
                long duration = System.currentTimeMillis() - rPressStartTime;
                if (!rLongPressExecuted && duration < Config.CLIENT.longPressDelayMs.get()) {
                    handleDualShortPress(client);
                    playSwapSound();
                }
            } else if (rPressed && wasRPressed && !rLongPressExecuted) {
                long duration = System.currentTimeMillis() - rPressStartTime;
                if (duration >= Config.CLIENT.longPressDelayMs.get()) {
                    handleDualLongPress(client);
                    playSwapSound();
                    rLongPressExecuted = true;
                }
            }
        } else {
            // Dropping the hold here means that letting go of R after f_91080_ becomes non-null
            // fires no tap. If R is still down once f_91080_ is null again, that counts as a new
            // press.
            wasRPressed = false;
        }

        // A second press of the same number key within 300 ms calls performSwap for that one
        // column. The timer then goes back to 0, so a third quick press starts a new pair instead
        // of swapping back. For example, presses at 1000 and 1200 ms are 200 ms apart and swap. A
        // third press at 1350 ms only records 1350.
        for (int i = 0; i < 9; i++) {
            boolean current = client.f_91066_.f_92056_[i].m_90857_();
            if (current != hotbarKeys[i]) {
                hotbarKeys[i] = current;
                if (current) {
                    long now = System.currentTimeMillis();
                    if (now - doubleTapTimer[i] < 300) {
                        Util.performSwap(client, false, i);
                        playSwapSound();
                        doubleTapTimer[i] = 0;
                    } else {
                        doubleTapTimer[i] = now;
                    }
                }
            }
        }
    }

    /**
     * Works out the next swap row: forward gives 1→2→3→1 through (row % 3) + 1, and reverse gives
     * 1→3, otherwise row - 1. In vanilla-style mode (disableMod true), it first exchanges slots
     * 0-8 with the current row, for example row 2 starting at 18, and flips swappedPosition. The
     * new row is saved in both modes, and the sound plays once either way.
     */
    private static void handleDualEqualShortPress() {
        Minecraft client = Minecraft.m_91087_();
        boolean isVanillaMode = Config.CLIENT.disableMod.get();

        int currentRow = Config.CLIENT.swapRow.get();
        int nextRow = Config.CLIENT.reverseSwapRowCycle.get()
                ? (currentRow == 1 ? 3 : currentRow - 1)
                : ((currentRow % 3) + 1);

        if (isVanillaMode) {
            int extendedStart = (currentRow - 1) * 9 + 9;
            Util.swapRows(client, 0, extendedStart);
            toggleSwappedPosition();
            playSwapSound();
        }

        Config.CLIENT.swapRow.set(nextRow);
        Config.getSpec().save();

        if (!isVanillaMode) {
            playSwapSound();
        }
    }

    /**
     * Checks three settings in order of priority: longPressOnlySwapMainHand, then
     * singleItemSwapMode, then the default performSwap(client, true, 0). swappedPosition flips on
     * a tap only in the default branch, and only when invertSwapBehavior is false.
     */
    private static void handleDualShortPress(Minecraft client) {
        if (Config.CLIENT.longPressOnlySwapMainHand.get()) {
            // Swaps every column except the one equal to f_35977_.
            int selected = client.f_91074_.m_150109_().f_35977_;
            for (int i = 0; i < 9; i++) {
                if (i != selected) {
                    Util.performSwap(client, false, i);
                }
            }
        } else if (Config.CLIENT.singleItemSwapMode.get()) {
            int selected = client.f_91074_.m_150109_().f_35977_;
            Util.performSwap(client, false, selected);
        } else {
            Util.performSwap(client, true, 0);
            if (!Config.CLIENT.invertSwapBehavior.get()) {
                swappedPosition = !swappedPosition;
            }
        }
    }

    /**
     * Makes the same call as the tap's default branch, but flips swappedPosition only when
     * invertSwapBehavior is true. As a result, exactly one gesture keeps the flag in step with the
     * performSwap(client, true, 0) swaps.
     */
    private static void handleDualLongPress(Minecraft client) {
        Util.performSwap(client, true, 0);
        if (Config.CLIENT.invertSwapBehavior.get()) {
            swappedPosition = !swappedPosition;
        }
    }

    /**
     * Uses the same tap/hold tracking as handleDualBarTick. Here, though, the equals key rotates
     * the three rows starting at slots 9, 18 and 27 instead of cycling swapRow, and there is no
     * double-tap handling.
     */
    public static void handleMultiBarTick(Minecraft client) {
        UltraModeHandler.init();

        boolean equalPressed = toggleDisableKeyBinding.m_90857_();
        boolean invertEqual = Config.CLIENT.swapEqualShortLongPress.get();

        if (equalPressed && !wasEqualPressed) {
            wasEqualPressed = true;
            equalPressStartTime = System.currentTimeMillis();
            equalLongPressExecuted = false;
        } else if (!equalPressed && wasEqualPressed) {
            long duration = System.currentTimeMillis() - equalPressStartTime;
            wasEqualPressed = false;
            if (!equalLongPressExecuted && duration < Config.CLIENT.longPressDelayMs.get()) {
                if (invertEqual) {
                    int[] backpackRowStarts = {9, 18, 27};
                    Util.rotateRows(client, backpackRowStarts, true);
                    playSwapSound();
                } else {
                    boolean current = Config.CLIENT.disableMod.get();
                    Config.CLIENT.disableMod.set(!current);
                    Config.getSpec().save();
                    playSwapSound();
                }
            }
            equalLongPressExecuted = false;
        } else if (equalPressed && wasEqualPressed && !equalLongPressExecuted) {
            long duration = System.currentTimeMillis() - equalPressStartTime;
            if (duration >= Config.CLIENT.longPressDelayMs.get()) {
                if (invertEqual) {
                    boolean current = Config.CLIENT.disableMod.get();
                    Config.CLIENT.disableMod.set(!current);
                    Config.getSpec().save();
                    playSwapSound();
                } else {
                    int[] backpackRowStarts = {9, 18, 27};
                    Util.rotateRows(client, backpackRowStarts, true);
                    playSwapSound();
                }
                equalLongPressExecuted = true;
            }
        }

        boolean rPressed = swapKeyBinding.m_90857_();
        boolean canInteract = client.f_91080_ == null;

        if (canInteract) {
            if (rPressed && !wasRPressed) {
                wasRPressed = true;
                rPressStartTime = System.currentTimeMillis();
                rLongPressExecuted = false;
            } else if (!rPressed && wasRPressed) {
                wasRPressed = false;
                long duration = System.currentTimeMillis() - rPressStartTime;
                if (!rLongPressExecuted && duration < Config.CLIENT.longPressDelayMs.get()) {
                    handleMultiBarShortPress(client);
                    playSwapSound();
                }
            } else if (rPressed && wasRPressed && !rLongPressExecuted) {
                long duration = System.currentTimeMillis() - rPressStartTime;
                if (duration >= Config.CLIENT.longPressDelayMs.get()) {
                    handleMultiBarLongPress(client);
                    playSwapSound();
                    rLongPressExecuted = true;
                }
            }
        } else {
            wasRPressed = false;
        }
    }

    /**
     * barCount is 3 for TRIPLE and 4 otherwise. displayOrder maps each display position to a
     * physical row, whose start slot is looked up in rowStarts. The method exchanges the physical
     * rows of the focused and next positions, swaps their entries, and moves focus forward. If the
     * focused position held 0 before, the new focus holds 0 after. For example, with 3 bars,
     * [0,1,2] and focus 0: slots 0 and 9 are exchanged, the order becomes [1,0,2], and focus
     * becomes 1.
     */
    private static void handleMultiBarShortPress(Minecraft client) {
        UltraModeHandler.init();
        int barCount = (Config.CLIENT.hotbarMode.get() == Config.HotbarMode.TRIPLE) ? 3 : 4;

        int current = UltraModeHandler.getFocusedBar();
        // A focus outside 0..barCount-1 is reset to 0 and stored, so it can safely index
        // displayOrder.
        if (current < 0 || current >= barCount) {
            current = 0;
            UltraModeHandler.setFocusedBar(0);
        }
        int next = (current + 1) % barCount;

        int[] displayOrder = UltraModeHandler.getDisplayOrder();
        // The array is rebuilt whenever its length differs from barCount, for example a 3-entry
        // array while barCount is 4. Otherwise indexing could go out of bounds.
        if (displayOrder.length != barCount) {
            UltraModeHandler.initDisplayOrder();
            displayOrder = UltraModeHandler.getDisplayOrder();
        }

        int physicalCurrent = displayOrder[current];
        int physicalNext = displayOrder[next];

        int[] rowStarts = {0, 9, 18, 27};
        Util.swapRows(client, rowStarts[physicalCurrent], rowStarts[physicalNext]);

        displayOrder[current] = physicalNext;
        displayOrder[next] = physicalCurrent;

        UltraModeHandler.setFocusedBar(next);
        Util.forceSyncInventory(client);
    }

    /**
     * The mirror of the short press, moving focus backward with wrap-around: (current - 1 +
     * barCount) % barCount. For example, focus 0 with 4 bars goes to 3.
     */
    private static void handleMultiBarLongPress(Minecraft client) {
        UltraModeHandler.init();
        int barCount = (Config.CLIENT.hotbarMode.get() == Config.HotbarMode.TRIPLE) ? 3 : 4;

        int current = UltraModeHandler.getFocusedBar();
        if (current < 0 || current >= barCount) {
            current = 0;
            UltraModeHandler.setFocusedBar(0);
        }
        int prev = (current - 1 + barCount) % barCount;

        int[] displayOrder = UltraModeHandler.getDisplayOrder();
        if (displayOrder.length != barCount) {
            UltraModeHandler.initDisplayOrder();
            displayOrder = UltraModeHandler.getDisplayOrder();
        }

        int physicalCurrent = displayOrder[current];
        int physicalPrev = displayOrder[prev];

        int[] rowStarts = {0, 9, 18, 27};
        Util.swapRows(client, rowStarts[physicalCurrent], rowStarts[physicalPrev]);

        displayOrder[current] = physicalPrev;
        displayOrder[prev] = physicalCurrent;

        UltraModeHandler.setFocusedBar(prev);
        Util.forceSyncInventory(client);
    }
}
