/*
 * Declares the mod's client settings on a ForgeConfigSpec builder and exposes them through the
 * static CLIENT holder. The static initializer builds the spec and the Client value handles in one
 * pass, so every handle in CLIENT belongs to clientSpec. register attaches that spec as a
 * CLIENT-type config and adds a load listener on the mod event bus. Other code reads a value with
 * get() and changes it with set() followed by getSpec().save() to write it to the file. HotbarMode
 * picks which tick handler runs, and ModifierKey pairs each option with a GLFW key code.
 */
package hysk.longhotbar;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.glfw.GLFW;

public class Config {

    private static final ForgeConfigSpec clientSpec;
    public static final Client CLIENT;

    static {
        // configure runs the Client constructor with a fresh builder and returns both results, so
        // the value handles and the spec they were defined on cannot come from different builds.
        final Pair<Client, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Client::new);
        clientSpec = specPair.getRight();
        CLIENT = specPair.getLeft();
    }

    /**
     * DUAL sends ticks to the dual-bar handler. TRIPLE and QUAD both use the multi-bar handler,
     * where TRIPLE means 3 bars and any other mode counts as 4.
     */
    public enum HotbarMode {
        DUAL, TRIPLE, QUAD
    }

    /**
     * Each constant carries its GLFW key code, so a name stored in the config can be turned into a
     * key code through getKeyCode.
     */
    public enum ModifierKey {
        LEFT_CONTROL(GLFW.GLFW_KEY_LEFT_CONTROL),
        RIGHT_CONTROL(GLFW.GLFW_KEY_RIGHT_CONTROL),
        LEFT_ALT(GLFW.GLFW_KEY_LEFT_ALT),
        RIGHT_ALT(GLFW.GLFW_KEY_RIGHT_ALT),
        LEFT_SHIFT(GLFW.GLFW_KEY_LEFT_SHIFT),
        RIGHT_SHIFT(GLFW.GLFW_KEY_RIGHT_SHIFT);

        private final int keyCode;

        ModifierKey(int keyCode) {
            this.keyCode = keyCode;
        }

        public int getKeyCode() {
            return this.keyCode;
        }
    }

    /**
     * Each field holds a handle bound to one config key. The keys are laid out in the order the
     * constructor defines them, inside the "client" section.
     */
    public static class Client {
        public final ForgeConfigSpec.EnumValue<HotbarMode> hotbarMode;
        public final ForgeConfigSpec.BooleanValue modDisabled;
        public final ForgeConfigSpec.BooleanValue disableMod;
        public final ForgeConfigSpec.IntValue sideGap;
        public final ForgeConfigSpec.IntValue offhandOffset;
        public final ForgeConfigSpec.BooleanValue invertSwapBehavior;
        public final ForgeConfigSpec.BooleanValue singleItemSwapMode;
        public final ForgeConfigSpec.IntValue swapRow;
        public final ForgeConfigSpec.BooleanValue reverseSwapRowCycle;
        public final ForgeConfigSpec.BooleanValue longPressOnlySwapMainHand;
        public final ForgeConfigSpec.BooleanValue swapEqualShortLongPress;
        public final ForgeConfigSpec.IntValue longPressDelayMs;
        public final ForgeConfigSpec.BooleanValue playSwapSound;
        public final ForgeConfigSpec.BooleanValue enableCtrlNumberShortcuts;
        public final ForgeConfigSpec.EnumValue<ModifierKey> shortcutModifierKey;
        public final ForgeConfigSpec.BooleanValue pickBlockSingleSwap;
        public final ForgeConfigSpec.IntValue scrollMultiplier;

        Client(ForgeConfigSpec.Builder builder) {
            // push opens the "client" section, and every define below lands under it until the
            // closing pop. Without a matching pop, the builder's path would be left unbalanced.
            builder.comment("LongHotbar Client Configuration").push("client");

            hotbarMode = builder
                    .comment("Hotbar display mode: DUAL (default two bars), TRIPLE (three bars), QUAD (four bars).")
                    .defineEnum("hotbarMode", HotbarMode.DUAL);

            modDisabled = builder
                    .comment("Completely disable the mod.")
                    .define("modDisabled", false);

            disableMod = builder
                    .comment("Vanilla Style Mode: single bar appearance, swapping still works.")
                    .define("disableMod", false);

            // Accepts values from -200 to 200 pixels. The default of -1 lets neighbouring bars
            // overlap by one pixel.
            sideGap = builder
                    .comment("Gap between hotbars in pixels.")
                    .defineInRange("sideGap", -1, -200, 200);

            offhandOffset = builder
                    .comment("Horizontal offset of the offhand slot icon from left edge of leftmost hotbar.")
                    .defineInRange("offhandOffset", -30, -200, 200);

            invertSwapBehavior = builder
                    .comment("DUAL mode only: Invert tap/hold behavior for R key.")
                    .define("invertSwapBehavior", false);

            singleItemSwapMode = builder
                    .comment("DUAL mode only: Tap R swaps only main hand item.")
                    .define("singleItemSwapMode", false);

            // Accepts 1 to 3 and selects an inventory row whose start slot is (row - 1) * 9 + 9.
            // For example, 3 gives 27. The equals-key handler advances this value in a cycle and
            // saves it.
            swapRow = builder
                    .comment("DUAL mode only: Which inventory row to swap with main hotbar (1=top,2=middle,3=bottom).")
                    .defineInRange("swapRow", 3, 1, 3);

            reverseSwapRowCycle = builder
                    .comment("DUAL mode only: Reverse cycle order for = key long press.")
                    .define("reverseSwapRowCycle", false);

            longPressOnlySwapMainHand = builder
                    .comment("DUAL mode only: Tap R swaps other 8 items, keeping main hand.")
                    .define("longPressOnlySwapMainHand", false);

            swapEqualShortLongPress = builder
                    .comment("DUAL mode only: Swap functions of short press and long press of the = key.")
                    .define("swapEqualShortLongPress", true);

            // The lower bound of 180 ms keeps the tap/hold threshold from getting shorter than
            // that. Every R and equals press is compared against this value on each tick.
            longPressDelayMs = builder
                    .comment("Long press delay in milliseconds.")
                    .defineInRange("longPressDelayMs", 200, 180, 1000);

            playSwapSound = builder
                    .comment("Play item pickup sound on swap actions.")
                    .define("playSwapSound", true);

            enableCtrlNumberShortcuts = builder
                    .comment("Enable modifier+Number shortcuts to switch hotbar modes.")
                    .define("enableCtrlNumberShortcuts", true);

            shortcutModifierKey = builder
                    .comment("Modifier key used with number keys 1-4.")
                    .defineEnum("shortcutModifierKey", ModifierKey.LEFT_CONTROL);

            pickBlockSingleSwap = builder
                    .comment("When enabled, middle-click picking a block will swap the entire matching row into the hotbar.")
                    .define("pickBlockSingleSwap", false);

            // Sets how many slots one scroll notch moves while the scroll-multiplier key is held.
            // For example, the default 3 turns one notch into a step of 3 slots.
            scrollMultiplier = builder
                    .comment("Scroll multiplier when holding the scroll modifier key. Range 2-9.")
                    .defineInRange("scrollMultiplier", 3, 2, 9);

            builder.pop();
        }
    }

    public static ForgeConfigSpec getSpec() {
        return clientSpec;
    }

    /**
     * Registers clientSpec as a CLIENT config, then adds onConfigLoad to the mod event bus taken
     * from the given context.
     */
    public static void register(FMLJavaModLoadingContext context) {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, clientSpec);
        context.getModEventBus().addListener(Config::onConfigLoad);
    }

    private static void onConfigLoad(final ModConfigEvent event) {
        if (event.getConfig().getSpec() == clientSpec) {
        }
    }
}
