/*
 * Builds the mod's Cloth Config settings screen by hand when Mod Menu asks for it. Each entry
 * starts from the current value in LongHotbarConfig.INSTANCE, uses the field's declared
 * initializer as its default, and writes any edit back into that same object through its save
 * consumer. After the consumers run, the saving runnable has the AutoConfig holder write the
 * object to disk. Bounds on the numeric entries repeat the ranges declared by the config
 * annotations.
 */
package hysk.longhotbar;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.network.chat.Component;

@Environment(EnvType.CLIENT)
public class LongHotbarModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Runs each time the screen opens, so the entries show the values current at that moment.
        // It needs LongHotbarConfig.init() to have run already, or config is null and the first
        // entry fails.
        return parent -> {
            LongHotbarConfig config = LongHotbarConfig.INSTANCE;

            // The parent screen is where the player returns when this screen closes.
            ConfigBuilder builder = ConfigBuilder.create()
                    .setParentScreen(parent)
                    .setTitle(Component.translatable("text.autoconfig.longhotbar.title"));

            // Every option sits in this one category, and the order of the addEntry calls is the
            // order shown on screen.
            ConfigCategory general = builder.getOrCreateCategory(Component.translatable("text.autoconfig.category.general"));
            ConfigEntryBuilder entryBuilder = ConfigEntryBuilder.create();

            // When true, Util.performSwap, swapRows and rotateRows return before sending any slot
            // swaps.
            general.addEntry(entryBuilder.startBooleanToggle(
                            Component.translatable("text.autoconfig.longhotbar.option.modDisabled"),
                            config.modDisabled)
                    .setDefaultValue(false)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.modDisabled.@Tooltip"))
                    .setSaveConsumer(newValue -> config.modDisabled = newValue)
                    .build());

            // toggleDisableMod can also flip this field and saves immediately, so this entry is
            // only one of two ways it changes.
            general.addEntry(entryBuilder.startBooleanToggle(
                            Component.translatable("text.autoconfig.longhotbar.option.disableMod"),
                            config.disableMod)
                    .setDefaultValue(false)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.disableMod.@Tooltip"))
                    .setSaveConsumer(newValue -> config.disableMod = newValue)
                    .build());

            // A click cycles through DUAL, TRIPLE and QUAD. UltraModeHandler maps these to 0, 3
            // and 4 rows, so DUAL turns off scroll cycling there.
            general.addEntry(entryBuilder.startEnumSelector(
                            Component.translatable("text.autoconfig.longhotbar.option.hotbarMode"),
                            LongHotbarConfig.HotbarMode.class,
                            config.hotbarMode)
                    .setDefaultValue(LongHotbarConfig.HotbarMode.DUAL)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.hotbarMode.@Tooltip"))
                    .setSaveConsumer(newValue -> config.hotbarMode = newValue)
                    .build());

            
            // setMin and setMax repeat the -200 to 200 bound from the field's annotation, because
            // this hand-built field does not read that annotation.
            general.addEntry(entryBuilder.startIntField(
                            Component.translatable("text.autoconfig.longhotbar.option.sideGap"),
                            config.sideGap)
                    .setDefaultValue(-1)
                    .setMin(-200)
                    .setMax(200)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.sideGap.@Tooltip"))
                    .setSaveConsumer(newValue -> config.sideGap = newValue)
                    .build());

            // Default of -30 matches the field initializer, and the bounds are the same as for
            // sideGap.
            general.addEntry(entryBuilder.startIntField(
                            Component.translatable("text.autoconfig.longhotbar.option.offhandOffset"),
                            config.offhandOffset)
                    .setDefaultValue(-30)
                    .setMin(-200)
                    .setMax(200)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.offhandOffset.@Tooltip"))
                    .setSaveConsumer(newValue -> config.offhandOffset = newValue)
                    .build());
            // Limited to 180 through 1000 milliseconds, the same range the config field declares.
            general.addEntry(entryBuilder.startIntField(
                            Component.translatable("text.autoconfig.longhotbar.option.longPressDelayMs"),
                            config.longPressDelayMs)
                    .setDefaultValue(200)
                    .setMin(180)
                    .setMax(1000)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.longPressDelayMs.@Tooltip"))
                    .setSaveConsumer(newValue -> config.longPressDelayMs = newValue)
                    .build());
            // Default on, matching the field initializer.
            general.addEntry(entryBuilder.startBooleanToggle(
                            Component.translatable("text.autoconfig.longhotbar.option.playSwapSound"),
                            config.playSwapSound)
                    .setDefaultValue(true)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.playSwapSound.@Tooltip"))
                    .setSaveConsumer(newValue -> config.playSwapSound = newValue)
                    .build());
            // Whether modifier-plus-number shortcuts are active at all. The key used is chosen by
            // the entry that follows.
            general.addEntry(entryBuilder.startBooleanToggle(
                            Component.translatable("text.autoconfig.longhotbar.option.enableCtrlNumberShortcuts"),
                            config.enableCtrlNumberShortcuts)
                    .setDefaultValue(true)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.enableCtrlNumberShortcuts.@Tooltip"))
                    .setSaveConsumer(newValue -> config.enableCtrlNumberShortcuts = newValue)
                    .build());
            // The selector cycles through the six ModifierKey constants, starting from the saved
            // one.
            general.addEntry(entryBuilder.startEnumSelector(
                            Component.translatable("text.autoconfig.longhotbar.option.shortcutModifierKey"),
                            LongHotbarConfig.ModifierKey.class,
                            config.shortcutModifierKey)
                    .setDefaultValue(LongHotbarConfig.ModifierKey.LEFT_CONTROL)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.shortcutModifierKey.@Tooltip"))
                    .setSaveConsumer(newValue -> config.shortcutModifierKey = newValue)
                    .build());
            // Default false, matching the config field.
            general.addEntry(entryBuilder.startBooleanToggle(
                            Component.translatable("text.autoconfig.longhotbar.option.invertSwapBehavior"),
                            config.invertSwapBehavior)
                    .setDefaultValue(false)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.invertSwapBehavior.@Tooltip"))
                    .setSaveConsumer(newValue -> config.invertSwapBehavior = newValue)
                    .build());
            // A plain toggle whose default is false, like the field's initializer.
            general.addEntry(entryBuilder.startBooleanToggle(
                            Component.translatable("text.autoconfig.longhotbar.option.singleItemSwapMode"),
                            config.singleItemSwapMode)
                    .setDefaultValue(false)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.singleItemSwapMode.@Tooltip"))
                    .setSaveConsumer(newValue -> config.singleItemSwapMode = newValue)
                    .build());
            // The slider's range of 1 to 3 keeps Util.getExtendedRowStart between index 9 and 27.
            // With the default of 3 it gives (3 - 1) * 9 + 9 = 27, the last main-inventory row.
            general.addEntry(entryBuilder.startIntSlider(
                            Component.translatable("text.autoconfig.longhotbar.option.swapRow"),
                            config.swapRow, 1, 3)
                    .setDefaultValue(3)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.swapRow.@Tooltip"))
                    .setSaveConsumer(newValue -> config.swapRow = newValue)
                    .build());
            // Default false, matching the config field.
            general.addEntry(entryBuilder.startBooleanToggle(
                            Component.translatable("text.autoconfig.longhotbar.option.reverseSwapRowCycle"),
                            config.reverseSwapRowCycle)
                    .setDefaultValue(false)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.reverseSwapRowCycle.@Tooltip"))
                    .setSaveConsumer(newValue -> config.reverseSwapRowCycle = newValue)
                    .build());
            // Default false, matching the config field.
            general.addEntry(entryBuilder.startBooleanToggle(
                            Component.translatable("text.autoconfig.longhotbar.option.longPressOnlySwapMainHand"),
                            config.longPressOnlySwapMainHand)
                    .setDefaultValue(false)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.longPressOnlySwapMainHand.@Tooltip"))
                    .setSaveConsumer(newValue -> config.longPressOnlySwapMainHand = newValue)
                    .build());
            // Default true, matching the config field.
            general.addEntry(entryBuilder.startBooleanToggle(
                            Component.translatable("text.autoconfig.longhotbar.option.swapEqualShortLongPress"),
                            config.swapEqualShortLongPress)
                    .setDefaultValue(true)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.swapEqualShortLongPress.@Tooltip"))
                    .setSaveConsumer(newValue -> config.swapEqualShortLongPress = newValue)
                    .build());
            // The slider range of 2 to 9 and the default of 3 mirror the field's bounds and
            // initializer.
            general.addEntry(entryBuilder.startIntSlider(
                            Component.translatable("text.autoconfig.longhotbar.option.scrollMultiplier"),
                            config.scrollMultiplier, 2, 9)
                    .setDefaultValue(3)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.scrollMultiplier.@Tooltip"))
                    .setSaveConsumer(newValue -> config.scrollMultiplier = newValue)
                    .build());
            // Last entry in the list, defaulting to false.
            general.addEntry(entryBuilder.startBooleanToggle(
                            Component.translatable("text.autoconfig.longhotbar.option.pickBlockSingleSwap"),
                            config.pickBlockSingleSwap)
                    .setDefaultValue(false)
                    .setTooltip(Component.translatable("text.autoconfig.longhotbar.option.pickBlockSingleSwap.@Tooltip"))
                    .setSaveConsumer(newValue -> config.pickBlockSingleSwap = newValue)
                    .build());
            // init() took INSTANCE from this holder, so the save consumers have already changed
            // the object being written here. Without this runnable, edits would last only until
            // the game closes.
            builder.setSavingRunnable(() -> AutoConfig.getConfigHolder(LongHotbarConfig.class).save());
            // Each call builds a new screen, with entries seeded from the config at that moment.
            return builder.build();
        };
    }
}
