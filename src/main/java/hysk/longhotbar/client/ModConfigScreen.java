/*
 * Builds the client configuration screen: a scrolling list of rows grouped under category
 * headings, each row bound to one value of Config.CLIENT through that value's set method, so a
 * change is stored as soon as its control changes. m_7856_ creates the list and a button below it
 * that saves the spec and returns to the parent screen. Each frame, the screen clears
 * hoveredTooltip and the list renders its rows. The row under the mouse records its tooltip, and
 * the screen draws it last. Choosing a hotbar mode also resets UltraModeHandler so its row state
 * follows the new mode.
 */
package hysk.longhotbar.client;

import hysk.longhotbar.Config;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfigScreen extends Screen {
    /**
     * Used only to report a setter that throws while a slider is clicked or dragged.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("LongHotbar|Config");
    /**
     * The screen switched back to by the button and by Escape.
     */
    private final Screen parent;
    /**
     * Assigned in m_7856_, so it is null until that method has run; the render override
     * dereferences it without a check.
     */
    private ConfigList configList;
    /** Tooltip of the hovered row, drawn after the list so its clip area and later rows don't cover it. */
    @Nullable
    private Component hoveredTooltip;

    public ModConfigScreen(Screen parent) {
        super(Component.m_237115_("longhotbar.configuration.client"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        // The list gets y0 = 32 and y1 = height - 32, with rows 28 high; on a screen 240 high that
        // is 32 and 208, which leaves the button drawn at 240 - 27 = 213 below the list.
        this.configList = new ConfigList(this.f_96541_, this.f_96543_, this.f_96544_, 32, this.f_96544_ - 32, 28);
        this.m_7787_(this.configList);

        // The button saves the whole spec before switching screens. The rows have already set
        // their values, so saving is the only step left; on a 400-wide screen the 200-wide button
        // starts at x = 400 / 2 - 100 = 100.
        this.m_142416_(Button.m_253074_(CommonComponents.f_130655_, btn -> {
            Config.getSpec().save();
            this.f_96541_.m_91152_(this.parent);
        }).m_252987_(this.f_96543_ / 2 - 100, this.f_96544_ - 27, 200, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw order matters: background, then list, then title, then the inherited widgets (the
        // Done button), then the hovered row's tooltip on top.
        this.hoveredTooltip = null;
        this.m_280273_(guiGraphics);
        this.configList.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFFFFF);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // A row sets the field during the list render above only when the mouse lies inside that
        // row and the row has a tooltip; otherwise it stays null from the reset at the top of this
        // method.
        if (this.hoveredTooltip != null) {
            guiGraphics.m_280557_(this.f_96547_, this.hoveredTooltip, mouseX, mouseY);
        }
    }

    @Override
    public void m_7861_() {
        // Writes the spec the same way the button does; values are already held by the config
        // entries, so nothing else has to be collected first.
        Config.getSpec().save();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape is consumed here and switches to the parent; every other key falls through to the
        // inherited handler.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.f_96541_.m_91152_(this.parent);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Rows are added in the constructor in the order they are shown. Each control is built at 0,0
     * and placed by its row's render method, so a control's position only becomes valid once its
     * row has been drawn.
     */
    private class ConfigList extends ContainerObjectSelectionList<ConfigList.Entry> {
        private static final int LABEL_X_OFFSET = 5;
        /**
         * Controls are right-aligned: for a row with left 10 and width 400, x = 10 + 400 - 230 - 5
         * = 175, so the control ends 5 pixels before the row's right edge.
         */
        private static final int CONTROL_WIDTH = 230;
        private static final int CONTROL_RIGHT_MARGIN = 5;

        public ConfigList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
            super(minecraft, width, height, y0, y1, itemHeight);
            this.f_93394_ = false;
            addCategory("general");
            addBooleanEntry("modDisabled", Config.CLIENT.modDisabled);
            addBooleanEntry("disableMod", Config.CLIENT.disableMod);
            // The callback runs after the new mode has been set, so UltraModeHandler.reset reads
            // the new mode when it recounts rows and rebuilds its display order.
            addEnumEntry("hotbarMode", Config.CLIENT.hotbarMode, Config.HotbarMode.values(),
                    mode -> UltraModeHandler.reset());
            // The last two arguments set the slider's full travel; here one end maps to -200 and
            // the other to 200.
            addIntSliderEntry("sideGap", Config.CLIENT.sideGap, -200, 200);
            addIntSliderEntry("offhandOffset", Config.CLIENT.offhandOffset, -200, 200);

            addCategory("dualModeOnly");
            addBooleanEntry("invertSwapBehavior", Config.CLIENT.invertSwapBehavior);
            addBooleanEntry("singleItemSwapMode", Config.CLIENT.singleItemSwapMode);
            addIntSliderEntry("swapRow", Config.CLIENT.swapRow, 1, 3);
            addBooleanEntry("reverseSwapRowCycle", Config.CLIENT.reverseSwapRowCycle);
            addBooleanEntry("longPressOnlySwapMainHand", Config.CLIENT.longPressOnlySwapMainHand);
            addBooleanEntry("swapEqualShortLongPress", Config.CLIENT.swapEqualShortLongPress);

            addCategory("common");
            addIntSliderEntry("longPressDelayMs", Config.CLIENT.longPressDelayMs, 180, 1000);
            addBooleanEntry("playSwapSound", Config.CLIENT.playSwapSound);
            addBooleanEntry("enableCtrlNumberShortcuts", Config.CLIENT.enableCtrlNumberShortcuts);
            addEnumEntry("shortcutModifierKey", Config.CLIENT.shortcutModifierKey, Config.ModifierKey.values(), null);
            addBooleanEntry("pickBlockSingleSwap", Config.CLIENT.pickBlockSingleSwap);
            addIntSliderEntry("scrollMultiplier", Config.CLIENT.scrollMultiplier, 2, 9);
        }

        /**
         * A category row is only a heading: it carries no control, tooltip or config value.
         */
        private void addCategory(String key) {
            this.m_7085_(new CategoryEntry(Component.m_237115_("longhotbar.configuration.category." + key)));
        }

        /**
         * The label key is longhotbar.configuration.<key> and the tooltip key adds .tooltip. The
         * value is read once here, so the row starts from the value current when the list is
         * built.
         */
        private void addBooleanEntry(String key, ForgeConfigSpec.BooleanValue value) {
            String translationKey = "longhotbar.configuration." + key;
            Component label = Component.m_237115_(translationKey);
            Component tooltip = getTooltipComponent(translationKey);
            this.m_7085_(new BooleanEntry(label, tooltip, value.get(), value::set));
        }

        private <T extends Enum<T>> void addEnumEntry(String key, ForgeConfigSpec.EnumValue<T> value, T[] values,
                @Nullable Consumer<T> onUpdate) {
            String translationKey = "longhotbar.configuration." + key;
            Component label = Component.m_237115_(translationKey);
            Component tooltip = getTooltipComponent(translationKey);
            this.m_7085_(new EnumEntry<>(label, tooltip, value.get(), values, value::set, onUpdate));
        }

        private void addIntSliderEntry(String key, ForgeConfigSpec.IntValue value, int min, int max) {
            String translationKey = "longhotbar.configuration." + key;
            Component label = Component.m_237115_(translationKey);
            Component tooltip = getTooltipComponent(translationKey);
            this.m_7085_(new IntSliderEntry(label, tooltip, value.get(), min, max, value::set));
        }

        /**
         * If building the tooltip component throws, the fallback is the result of m_237119_, which
         * the rows compare against before recording a tooltip.
         */
        private Component getTooltipComponent(String baseKey) {
            String tooltipKey = baseKey + ".tooltip";
            Component tooltip;
            try {
                tooltip = Component.m_237115_(tooltipKey);
            } catch (Exception e) {
                tooltip = Component.m_237119_();
            }
            return tooltip;
        }

        /**
         * Base row with no listeners and no narration targets; CategoryEntry keeps these defaults,
         * and each control row overrides both to return its single control.
         */
        private abstract class Entry extends ContainerObjectSelectionList.Entry<Entry> {
            @Override
            public List<? extends GuiEventListener> m_6702_() {
                return List.of();
            }

            @Override
            public List<? extends NarratableEntry> m_142437_() {
                return List.of();
            }
        }

        private class CategoryEntry extends Entry {
            private final Component label;

            CategoryEntry(Component label) {
                this.label = label;
            }

            @Override
            public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                    int mouseX, int mouseY, boolean hovering, float partialTick) {
                // Centres the heading in the row. For left 10, width 400 and a 60-pixel label, x =
                // 10 + 200 - 30 = 180; for a 28-high row, y = top + 14 - 4.
                guiGraphics.m_280614_(ConfigList.this.f_93386_.f_91062_, label,
                        left + width / 2 - ConfigList.this.f_93386_.f_91062_.m_92852_(label) / 2, top + height / 2 - 4,
                        0xFFFFFF, false);
            }
        }

        private class BooleanEntry extends Entry {
            private final Component label;
            private final Component tooltip;
            /**
             * One button for the life of the row, moved to the row's current position on every
             * render.
             */
            private final CycleButton<Boolean> button;

            BooleanEntry(Component label, Component tooltip, boolean initial,
                    Consumer<Boolean> setter) {
                this.label = label;
                this.tooltip = tooltip;
                // Each toggle passes the new value straight to the config setter; nothing waits
                // for the button to be pressed.
                this.button = CycleButton.m_168916_(initial)
                        .m_168936_(0, 0, CONTROL_WIDTH, 20, label, (btn, val) -> setter.accept(val));
            }

            @Override
            public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                    int mouseX, int mouseY, boolean hovering, float partialTick) {
                guiGraphics.m_280614_(ConfigList.this.f_93386_.f_91062_, label, left + LABEL_X_OFFSET,
                        top + height / 2 - 4, 0xFFFFFF, false);

                // The position is reset every frame because the list scrolls, so the row's top
                // changes from one render to the next.
                int controlX = left + width - CONTROL_WIDTH - CONTROL_RIGHT_MARGIN;
                button.m_252865_(controlX);
                button.m_253211_(top);
                button.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

                // The hover test covers the whole row, edges included. The value is kept in the
                // screen rather than drawn here, so the screen can draw it after the list and the
                // button.
                if (tooltip != Component.m_237119_() && mouseX >= left && mouseX <= left + width && mouseY >= top
                        && mouseY <= top + height) {
                    ModConfigScreen.this.hoveredTooltip = tooltip;
                }
            }

            @Override
            public List<? extends GuiEventListener> m_6702_() {
                // The button is this row's only listener, so input that reaches the row can only
                // go to it.
                return List.of(button);
            }

            @Override
            public List<? extends NarratableEntry> m_142437_() {
                return List.of(button);
            }
        }

        /**
         * Works like BooleanEntry but cycles through the given enum constants, passing each chosen
         * constant to the setter and then to onUpdate.
         */
        private class EnumEntry<T extends Enum<T>> extends Entry {
            private final Component label;
            private final Component tooltip;
            private final CycleButton<T> button;

            EnumEntry(Component label, Component tooltip, T initial, T[] values,
                    Consumer<T> setter, @Nullable Consumer<T> onUpdate) {
                this.label = label;
                this.tooltip = tooltip;
                CycleButton.Builder<T> builder = CycleButton.m_168894_(
                        t -> Component.m_237115_("longhotbar.configuration." + getKey(t)));
                this.button = builder.m_168961_(values)
                        .m_168948_(initial)
                        .m_168936_(0, 0, CONTROL_WIDTH, 20, label, (btn, val) -> {
                            // The setter runs before onUpdate, so a callback that reads the config
                            // sees the new value; onUpdate is null where no extra step is needed.
                            setter.accept(val);
                            if (onUpdate != null) {
                                onUpdate.accept(val);
                            }
                        });
            }

            private String getKey(T value) {
                // Locale.ROOT keeps the lower-casing the same whatever the default locale is, so
                // the key does not change from one system to another.
                return value.name().toLowerCase(Locale.ROOT);
            }

            @Override
            public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                    int mouseX, int mouseY, boolean hovering, float partialTick) {
                guiGraphics.m_280614_(ConfigList.this.f_93386_.f_91062_, label, left + LABEL_X_OFFSET,
                        top + height / 2 - 4, 0xFFFFFF, false);

                // Placed and right-aligned the same way as in BooleanEntry.
                int controlX = left + width - CONTROL_WIDTH - CONTROL_RIGHT_MARGIN;
                button.m_252865_(controlX);
                button.m_253211_(top);
                button.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

                if (tooltip != Component.m_237119_() && mouseX >= left && mouseX <= left + width && mouseY >= top
                        && mouseY <= top + height) {
                    ModConfigScreen.this.hoveredTooltip = tooltip;
                }
            }

            @Override
            public List<? extends GuiEventListener> m_6702_() {
                return List.of(button);
            }

            @Override
            public List<? extends NarratableEntry> m_142437_() {
                return List.of(button);
            }
        }

        /**
         * A row holding a Slider, which writes its integer value through the setter as it is
         * clicked or dragged.
         */
        private class IntSliderEntry extends Entry {
            private final Component label;
            private final Component tooltip;
            private final Slider slider;

            IntSliderEntry(Component label, Component tooltip, int initial, int min, int max,
                    Consumer<Integer> setter) {
                this.label = label;
                this.tooltip = tooltip;
                this.slider = new Slider(0, 0, CONTROL_WIDTH, 20, label, initial, min, max, setter);
            }

            @Override
            public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                    int mouseX, int mouseY, boolean hovering, float partialTick) {
                guiGraphics.m_280614_(ConfigList.this.f_93386_.f_91062_, label, left + LABEL_X_OFFSET,
                        top + height / 2 - 4, 0xFFFFFF, false);

                int controlX = left + width - CONTROL_WIDTH - CONTROL_RIGHT_MARGIN;
                slider.m_252865_(controlX);
                slider.m_253211_(top);
                slider.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

                if (tooltip != Component.m_237119_() && mouseX >= left && mouseX <= left + width && mouseY >= top
                        && mouseY <= top + height) {
                    ModConfigScreen.this.hoveredTooltip = tooltip;
                }
            }

            @Override
            public List<? extends GuiEventListener> m_6702_() {
                return List.of(slider);
            }

            @Override
            public List<? extends NarratableEntry> m_142437_() {
                return List.of(slider);
            }
        }

        /**
         * Keeps the slider position as a fraction and converts it back to an integer with
         * round(f_93577_ * (max - min) + min). The display text is plain text built from the
         * label, not a translation key.
         */
        private class Slider extends AbstractSliderButton {
            private final Component label;
            private final int min;
            private final int max;
            private final Consumer<Integer> setter;

            public Slider(int x, int y, int width, int height, Component label, int initialValue, int min, int max,
                    Consumer<Integer> setter) {
                // The starting fraction is (initial - min) / (max - min): swapRow 2 in the range
                // 1..3 gives (2 - 1) / 2 = 0.5.
                super(x, y, width, height, label, (double) (initialValue - min) / (max - min));
                this.label = label;
                this.min = min;
                this.max = max;
                this.setter = setter;
                // Builds the message before the first frame, so the label and value show before
                // the slider is touched.
                this.m_5695_();
            }

            @Override
            protected void m_5695_() {
                // The value rounds to the nearest integer: in 180..1000, a fraction of 0.5 gives
                // 0.5 * 820 + 180 = 590.
                int currentValue = (int) Math.round(this.f_93577_ * (this.max - this.min) + this.min);
                // The message is the label's string, then a colon and the number, for example the
                // label text followed by ": 590".
                this.m_93666_(Component.m_237113_(this.label.getString() + ": " + currentValue));
            }

            @Override
            protected void m_5697_() {
                int newValue = (int) Math.round(this.f_93577_ * (this.max - this.min) + this.min);
                try {
                    // A setter that throws is logged and not rethrown, so dragging carries on and
                    // the message below is still refreshed.
                    setter.accept(newValue);
                } catch (Exception e) {
                    LOGGER.warn("Failed to save config value during slider drag: {}", e.getMessage());
                }
                this.m_5695_();
            }

            // Store the value immediately on click and on every drag step
            @Override
            public void m_5716_(double mouseX, double mouseY) {
                super.m_5716_(mouseX, mouseY);
                this.m_5697_();
            }

            @Override
            protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
                // Storing runs after the inherited handler returns, so the value is computed from
                // the position that handler left behind.
                super.m_7212_(mouseX, mouseY, dragX, dragY);
                this.m_5697_();
            }
        }
    }
}
