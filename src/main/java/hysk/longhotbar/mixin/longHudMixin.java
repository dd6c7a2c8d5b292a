/*
 * Takes over the HUD's hotbar drawing step: the injected handler cancels the vanilla method in
 * every branch and draws the bars itself. With the mod turned off, it redraws a single
 * vanilla-style bar with its offhand slot and attack indicator. In DUAL mode it draws slots 0–8
 * beside one configured inventory row. In any other mode it draws three or four bars whose rows
 * come from UltraModeHandler's display order. Every path positions sprites from the GUI-scaled
 * window size and draws items through renderItemStack.
 */
package hysk.longhotbar.mixin;

import com.mojang.blaze3d.platform.Window;

import hysk.longhotbar.LongHotbarConfig;
import hysk.longhotbar.UltraModeHandler;

import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public abstract class longHudMixin {
    @Shadow
    @Final
    private Minecraft minecraft;

    @Unique
    private static final Identifier HOTBAR_SPRITE = Identifier.withDefaultNamespace("hud/hotbar");
    @Unique
    private static final Identifier HOTBAR_SELECTION_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_selection");
    @Unique
    private static final Identifier HOTBAR_OFFHAND_LEFT_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_offhand_left");
    @Unique
    private static final Identifier HOTBAR_OFFHAND_RIGHT_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_offhand_right");
    @Unique
    private static final Identifier HOTBAR_ATTACK_INDICATOR_BACKGROUND_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_attack_indicator_background");
    @Unique
    private static final Identifier HOTBAR_ATTACK_INDICATOR_PROGRESS_SPRITE = Identifier.withDefaultNamespace("hud/hotbar_attack_indicator_progress");

    /**
     * Every branch cancels, so vanilla hotbar drawing never runs once this handler is reached;
     * either of the two disable flags selects the vanilla-style path.
     */
    @Inject(method = "extractItemHotbar", at = @At("HEAD"), cancellable = true)
    private void onRenderHotbar(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker, CallbackInfo ci) {
        // Check if mod is disabled
        if (LongHotbarConfig.INSTANCE.modDisabled || LongHotbarConfig.INSTANCE.disableMod) {
            renderVanillaItemHotbar(extractor, deltaTracker);
            ci.cancel();
            return;
        }

        LongHotbarConfig.HotbarMode mode = LongHotbarConfig.INSTANCE.hotbarMode;

        if (mode == LongHotbarConfig.HotbarMode.DUAL) {
            renderDualHotbar(extractor, deltaTracker);
        } else {
            // Any mode other than DUAL takes the multi-bar path, which draws three bars for TRIPLE
            // and four otherwise.
            renderMultiHotbar(extractor, deltaTracker, mode);
        }

        ci.cancel();
    }

    /**
     * Render vanilla hotbar items (no extra rows).
     * Called when mod is disabled.
     */
    @Unique
    private void renderVanillaItemHotbar(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker) {
        Player player = minecraft.player;
        if (player == null) return;

        var window = minecraft.getWindow();
        int screenWidth = window.getGuiScaledWidth();
        int screenHeight = window.getGuiScaledHeight();
        ItemStack offhandItem = player.getOffhandItem();
        // LEFT means the offhand slot is drawn left of the bar.
        HumanoidArm offhandArm = player.getMainArm().getOpposite();

        int centerX = screenWidth / 2;
        int hotbarWidth = 182;
        int hotbarOffset = 91;

        // Draw hotbar background
        extractor.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SPRITE, centerX - hotbarOffset, screenHeight - 22, hotbarWidth, 22);

        // Draw selection indicator
        int selectedSlot = player.getInventory().getSelectedSlot();
        // The 24x23 frame starts one pixel up and left of the slot and moves 20 per slot; slot 3
        // gives x = centerX - 32.
        extractor.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SELECTION_SPRITE, centerX - hotbarOffset - 1 + selectedSlot * 20, screenHeight - 22 - 1, 24, 23);

        // Draw offhand slot
        if (!offhandItem.isEmpty()) {
            if (offhandArm == HumanoidArm.LEFT) {
                // The 29-wide left offhand sprite spans centerX - 120 to centerX - 91, ending
                // exactly at the bar's left edge; the right sprite starts at the bar's right edge.
                extractor.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_OFFHAND_LEFT_SPRITE, centerX - hotbarOffset - 29, screenHeight - 23, 29, 24);
            } else {
                extractor.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_OFFHAND_RIGHT_SPRITE, centerX + hotbarOffset, screenHeight - 23, 29, 24);
            }
        }

        // Draw hotbar items
        for (int i = 0; i < 9; i++) {
            // Equals centerX - 88 + 20i, three pixels inside the bar's left edge; y is
            // screenHeight - 19, the same row the extended renderers use.
            int x = centerX - 90 + i * 20 + 2;
            int y = screenHeight - 16 - 3;
            renderItemStack(extractor, player.getInventory().getItem(i), x, y);
        }

        // Draw offhand item
        if (!offhandItem.isEmpty()) {
            int y = screenHeight - 16 - 3;
            if (offhandArm == HumanoidArm.LEFT) {
                renderItemStack(extractor, offhandItem, centerX - hotbarOffset - 26, y);
            } else {
                renderItemStack(extractor, offhandItem, centerX + hotbarOffset + 10, y);
            }
        }

        // Draw attack indicator
        if (minecraft.options.attackIndicator().get() == AttackIndicatorStatus.HOTBAR) {
            float attackStrength = player.getAttackStrengthScale(0.0F);
            // Shown only while the attack is recharging; at full strength nothing is drawn.
            if (attackStrength < 1.0F) {
                int y = screenHeight - 20;
                int x = centerX + hotbarOffset + 6;
                // The indicator sits on the side opposite the offhand slot: right of the bar at
                // centerX + 97 by default, and left at centerX - 113 when the offhand is on the
                // right.
                if (offhandArm == HumanoidArm.RIGHT) { x = centerX - hotbarOffset - 22; }
                // Truncated, so for strengths below 1 the height is at most 18; a strength of 0.5
                // gives 9.
                int progressHeight = (int) (attackStrength * 19.0F);
                extractor.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_ATTACK_INDICATOR_BACKGROUND_SPRITE, x, y, 18, 18);
                // Draws only the bottom progressHeight rows of the 18x18 progress sprite, taken
                // from v = 18 - progressHeight and placed at the same offset, so the bar fills
                // upward.
                extractor.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_ATTACK_INDICATOR_PROGRESS_SPRITE, 18, 18, 0, 18 - progressHeight, x, y + 18 - progressHeight, 18, progressHeight);
            }
        }
    }

    @Unique
    private void renderDualHotbar(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker) {
        LocalPlayer player = minecraft.player;
        if (player == null) return;

        Window window = minecraft.getWindow();
        int screenWidth = window.getGuiScaledWidth();
        int screenHeight = window.getGuiScaledHeight();

        int gap = LongHotbarConfig.INSTANCE.sideGap;
        // Two 182-wide bars and the gap are centered together; a screen width of 480 with gap 4
        // gives baseX 56, hotbarX 56 and extendedX 242 when not swapped.
        int totalWidth = 182 + gap + 182;
        int baseX = (screenWidth - totalWidth) / 2;

        boolean swapped = LongHotbarConfig.INSTANCE.swappedPosition;
        // Swapping exchanges the screen positions only. hotbarX always carries slots 0-8 and the
        // selection frame.
        int hotbarX = baseX + (swapped ? (182 + gap) : 0);
        int extendedX = baseX + (swapped ? 0 : (182 + gap));

        extractor.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SPRITE, hotbarX, screenHeight - 22, 182, 22);
        extractor.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SPRITE, extendedX, screenHeight - 22, 182, 22);

        Inventory inv = player.getInventory();
        int selected = inv.getSelectedSlot();
        int swapRow = LongHotbarConfig.INSTANCE.swapRow;
        // Simplifies to swapRow * 9, the first slot of that inventory row: swapRow 1 reads slots
        // 9–17, and swapRow 3 reads slots 27–35.
        int extendedStart = (swapRow - 1) * 9 + 9;

        extractor.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SELECTION_SPRITE, hotbarX - 1 + selected * 20, screenHeight - 22 - 1, 24, 23);

        for (int i = 0; i < 9; i++) {
            int x = hotbarX + 3 + i * 20; int y = screenHeight - 22 + 3;
            renderItemStack(extractor, inv.getItem(i), x, y);
        }

        for (int i = 0; i < 9; i++) {
            int x = extendedX + 3 + i * 20; int y = screenHeight - 22 + 3;
            renderItemStack(extractor, inv.getItem(extendedStart + i), x, y);
        }

        ItemStack offhand = player.getOffhandItem();
        if (!offhand.isEmpty()) {
            // The offhand slot is placed at the configured offset from the left edge of the whole
            // group, and it always uses the left-side sprite whatever the main arm.
            int offX = baseX + LongHotbarConfig.INSTANCE.offhandOffset;
            int offY = screenHeight - 23;
            extractor.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_OFFHAND_LEFT_SPRITE, offX, offY, 29, 24);
            renderItemStack(extractor, offhand, offX + 3, offY + 4);
        }
    }

    @Unique
    private void renderMultiHotbar(GuiGraphicsExtractor extractor, DeltaTracker deltaTracker, LongHotbarConfig.HotbarMode mode) {
        LocalPlayer player = minecraft.player;
        if (player == null) return;

        int barCount = mode == LongHotbarConfig.HotbarMode.TRIPLE ? 3 : 4;
        int gap = LongHotbarConfig.INSTANCE.sideGap;

        Window window = minecraft.getWindow();
        int screenWidth = window.getGuiScaledWidth();
        int screenHeight = window.getGuiScaledHeight();

        // Four bars with gap 4 span 4*182 + 3*4 = 740 pixels; baseX centers that span and goes
        // negative when the screen is narrower.
        int totalWidth = (barCount * 182) + ((barCount - 1) * gap);
        int baseX = (screenWidth - totalWidth) / 2;

        // All backgrounds are drawn first, so the selection frame and the items drawn later appear
        // on top of them.
        for (int bar = 0; bar < barCount; bar++) {
            int x = baseX + bar * (182 + gap);
            extractor.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SPRITE, x, screenHeight - 22, 182, 22);
        }

        int[] displayOrder = UltraModeHandler.getDisplayOrder();
        // A display order sized for a different bar count, such as after switching between TRIPLE
        // and QUAD, is reset through UltraModeHandler and read again before it is indexed by bar.
        if (displayOrder.length != barCount) { UltraModeHandler.initDisplayOrder(); displayOrder = UltraModeHandler.getDisplayOrder(); }
        int focusedBar = UltraModeHandler.getFocusedBar();

        int[] rowStarts = {0, 9, 18, 27};
        Inventory inv = player.getInventory();
        int selectedSlot = inv.getSelectedSlot();

        // The frame is drawn at the focused screen position, not at a row; a focusedBar outside 0
        // to barCount-1 draws no frame.
        if (focusedBar >= 0 && focusedBar < barCount) {
            int focusedX = baseX + focusedBar * (182 + gap);
            extractor.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SELECTION_SPRITE, focusedX - 1 + selectedSlot * 20, screenHeight - 22 - 1, 24, 23);
        }

        for (int bar = 0; bar < barCount; bar++) {
            // displayOrder maps a screen position to a row index 0–3, which rowStarts turns into a
            // first slot: row 2 places slots 18–26 in that bar.
            int actualRow = displayOrder[bar];
            int startSlot = rowStarts[actualRow];
            int barX = baseX + bar * (182 + gap);
            for (int i = 0; i < 9; i++) {
                int x = barX + 3 + i * 20; int y = screenHeight - 22 + 3;
                renderItemStack(extractor, inv.getItem(startSlot + i), x, y);
            }
        }

        ItemStack offhand = player.getOffhandItem();
        if (!offhand.isEmpty()) {
            int offX = baseX + LongHotbarConfig.INSTANCE.offhandOffset;
            int offY = screenHeight - 23;
            extractor.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_OFFHAND_LEFT_SPRITE, offX, offY, 29, 24);
            renderItemStack(extractor, offhand, offX + 3, offY + 4);
        }
    }

    @Unique
    private void renderItemStack(GuiGraphicsExtractor extractor, ItemStack stack, int x, int y) {
        // Empty stacks draw nothing; otherwise the item is drawn, then its decorations such as
        // count and durability are drawn over it using the client font.
        if (stack.isEmpty()) return;
        extractor.item(stack, x, y);
        extractor.itemDecorations(minecraft.font, stack, x, y);
    }
}
