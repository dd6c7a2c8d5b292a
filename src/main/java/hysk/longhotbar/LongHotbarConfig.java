/*
 * Defines the client-side settings for the long hotbar, stored by AutoConfig under the name
 * "longhotbar" with the Jankson serializer. init() registers the class and caches the loaded
 * object in INSTANCE, which the settings screen and the swap helpers read and write directly. The
 * annotated public fields are the persisted options. The two toggle methods flip state in place,
 * and only toggleDisableMod writes to disk.
 */
package hysk.longhotbar;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Config(name = "longhotbar")
@Environment(EnvType.CLIENT)
public class LongHotbarConfig implements ConfigData {
    
    /**
     * Null until init() runs, so init() must be called before any code reads a setting. After that
     * it is the same object the AutoConfig holder saves.
     */
    public static LongHotbarConfig INSTANCE;

    @ConfigEntry.Gui.Tooltip
    public boolean modDisabled = false;

    @ConfigEntry.Gui.Tooltip
    public boolean disableMod = false;

    @ConfigEntry.Gui.Tooltip
    public HotbarMode hotbarMode = HotbarMode.DUAL;

    /**
     * The gap and offset below share the bound -200 to 200, and the settings screen repeats those
     * limits.
     */
    @ConfigEntry.BoundedDiscrete(min = -200, max = 200)
    @ConfigEntry.Gui.Tooltip
    public int sideGap = -1;

    @ConfigEntry.BoundedDiscrete(min = -200, max = 200)
    @ConfigEntry.Gui.Tooltip
    public int offhandOffset = -30;

    /**
     * Press length in milliseconds, kept between 180 and 1000.
     */
    @ConfigEntry.BoundedDiscrete(min = 180, max = 1000)
    @ConfigEntry.Gui.Tooltip
    public int longPressDelayMs = 200;

    @ConfigEntry.Gui.Tooltip
    public boolean playSwapSound = true;

    @ConfigEntry.Gui.Tooltip
    public boolean enableCtrlNumberShortcuts = true;

    @ConfigEntry.Gui.Tooltip
    public ModifierKey shortcutModifierKey = ModifierKey.LEFT_CONTROL;

    @ConfigEntry.Gui.Tooltip
    public boolean invertSwapBehavior = false;

    @ConfigEntry.Gui.Tooltip
    public boolean singleItemSwapMode = false;

    /**
     * Util.getExtendedRowStart maps this to (row - 1) * 9 + 9, so 1 gives index 9, 2 gives 18 and
     * the default 3 gives 27.
     */
    @ConfigEntry.BoundedDiscrete(min = 1, max = 3)
    @ConfigEntry.Gui.Tooltip
    public int swapRow = 3;

    @ConfigEntry.Gui.Tooltip
    public boolean reverseSwapRowCycle = false;

    @ConfigEntry.Gui.Tooltip
    public boolean longPressOnlySwapMainHand = false;

    @ConfigEntry.Gui.Tooltip
    public boolean swapEqualShortLongPress = true;

    /**
     * Bounded to 2 through 9, matching the slider range on the settings screen.
     */
    @ConfigEntry.BoundedDiscrete(min = 2, max = 9)
    @ConfigEntry.Gui.Tooltip
    public int scrollMultiplier = 3;

    @ConfigEntry.Gui.Tooltip
    public boolean pickBlockSingleSwap = false;

    public static void init() {
        // Registration has to come first, because getConfigHolder only finds classes that are
        // already registered.
        AutoConfig.register(LongHotbarConfig.class, JanksonConfigSerializer::new);
        INSTANCE = AutoConfig.getConfigHolder(LongHotbarConfig.class).getConfig();
    }

    public enum HotbarMode {
        DUAL,
        TRIPLE,
        QUAD
    }

    public enum ModifierKey {
        LEFT_CONTROL,
        RIGHT_CONTROL,
        LEFT_ALT,
        RIGHT_ALT,
        LEFT_SHIFT,
        RIGHT_SHIFT
    }

    /**
     * Runtime-only flag, kept off the screen and marked transient so it is not serialized.
     */
    @ConfigEntry.Gui.Excluded
    public transient boolean swappedPosition = false;

    /**
     * Flips only the in-memory flag and never saves, unlike toggleDisableMod.
     */
    public void toggleSwappedPosition() {
        this.swappedPosition = !this.swappedPosition;
    }

    /**
     * Saves through the holder right after the flip, so the new value persists without going
     * through the settings screen.
     */
    public void toggleDisableMod() {
        this.disableMod = !this.disableMod;
        // Persist the mod toggle so it is remembered even after the game closes.
        AutoConfig.getConfigHolder(LongHotbarConfig.class).save();
    }
}
