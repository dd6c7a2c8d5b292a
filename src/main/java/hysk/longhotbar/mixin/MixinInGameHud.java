/*
 * Replaces the vanilla hotbar draw with two, three or four side-by-side bars of nine slots each,
 * unless either disable flag in the client config is set, in which case vanilla draws as usual.
 * onRenderHotbar runs at the head of renderHotbar, cancels it and dispatches on the configured
 * mode. Both layouts centre the bars, draw the backgrounds, a selection frame, the items through
 * the accessor's renderSlot invoker and the off-hand slot. The dual layout takes the extra row's
 * start from Util and a swap flag from ClientEventHandler. The three- and four-bar layout reads a
 * display order and a focused bar kept in UltraModeHandler.
 */
package hysk.longhotbar.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import hysk.longhotbar.Config;
import hysk.longhotbar.Util;
import hysk.longhotbar.client.ClientEventHandler;
import hysk.longhotbar.client.UltraModeHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 拦截快捷栏渲染，实现长快捷栏
 * 通过覆写原版渲染逻辑实现多排快捷栏（双、三、四排）
 */
@Mixin(Gui.class)
public abstract class MixinInGameHud {

    /**
     * Shadowed Minecraft instance of Gui; every method here reads the local player from it and
     * stops early when there is none.
     */
    @Shadow @Final private Minecraft f_92986_;

    // 快捷栏纹理尺寸
    private static final int HOTBAR_BG_U = 0;
    private static final int HOTBAR_BG_V = 0;
    /**
     * Every layout width is built from this 182-pixel bar width, so changing it moves every bar,
     * slot and frame.
     */
    private static final int HOTBAR_BG_W = 182;
    private static final int HOTBAR_BG_H = 22;

    // 选中框纹理位置与尺寸
    private static final int SELECTION_U = 0;
    /**
     * The frame is drawn one pixel left of and above the bar's origin, so its extra size overlaps
     * the bar border.
     */
    private static final int SELECTION_V = 22;
    private static final int SELECTION_W = 24;
    private static final int SELECTION_H = 23;

    // 副手槽位纹理位置与尺寸
    private static final int OFFHAND_U = 24;
    /**
     * Sits just right of the selection frame in the same texture.
     */
    private static final int OFFHAND_V = 22;
    private static final int OFFHAND_W = 29;
    private static final int OFFHAND_H = 24;

    /**
     * 拦截原版快捷栏渲染，根据当前模式渲染多排快捷栏
     * 若未启用或模组禁用则正常渲染原版（在HEAD处判断）
     */
    @Inject(method = "renderHotbar", at = @At("HEAD"), cancellable = true)
    private void onRenderHotbar(float deltaTick, GuiGraphics guiGraphics, CallbackInfo ci) {
        // Each return before ci.cancel() leaves the vanilla hotbar to draw normally.
        LocalPlayer player = this.f_92986_.f_91074_;
        if (player == null) return;

        // 最早的检查：modDisabled 时交给原版处理
        if (Config.CLIENT.modDisabled.get()) {
            return;
        }

        // 如果模组被禁用，正常渲染原版
        if (Config.CLIENT.disableMod.get()) {
            return;
        }

        // From here the vanilla body is skipped, so the methods below must draw everything the
        // hotbar shows, off-hand slot included.
        ci.cancel();

        // 根据模式渲染快捷栏
        Config.HotbarMode mode = Config.CLIENT.hotbarMode.get();
        switch (mode) {
            case DUAL:
                renderDualHotbar(guiGraphics, deltaTick);
                break;
            case TRIPLE:
            case QUAD:
                renderMultiHotbar(guiGraphics, deltaTick, mode);
                break;
        }
    }

    /**
     * 渲染双排快捷栏
     * 将原有快捷栏（第0排）与额外的一排显示为两个并排区域
     * 支持左右交换显示顺序
     *
     * @param guiGraphics GUI渲染上下文
     * @param deltaTick 插值因子
     */
    @Unique
    private void renderDualHotbar(GuiGraphics guiGraphics, float deltaTick) {
        LocalPlayer player = this.f_92986_.f_91074_;
        if (player == null) return;

        int screenWidth = guiGraphics.m_280182_();
        int screenHeight = guiGraphics.m_280206_();
        int gap = Config.CLIENT.sideGap.get();

        // 计算双排布局中心位置
        int totalWidth = HOTBAR_BG_W + gap + HOTBAR_BG_W;
        // Two bars plus the gap are centred; with width 480 and gap 4, totalWidth is 368 and baseX
        // is (480 - 368) / 2 = 56.
        int baseX = (screenWidth - totalWidth) / 2;

        // 根据交换状态确定排的左右位置
        boolean swapped = ClientEventHandler.isSwapped();
        // When swapped, the vanilla row moves to the right bar and the extended row to the left;
        // the selection box follows hotbarX, i.e. the vanilla row.
        int hotbarX = baseX + (swapped ? HOTBAR_BG_W + gap : 0);
        // With the numbers above, unswapped gives hotbarX 56 and extendedX 242; swapped exchanges
        // them.
        int extendedX = baseX + (swapped ? 0 : HOTBAR_BG_W + gap);

        // Blend and shader colour are global render state, reset to opaque white here and blend
        // turned off again at the end.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        ResourceLocation widgetsLocation = InGameHudAccessor.getWidgetsLocation();

        // 绘制两个背景纹理（分别在左右位置）
        guiGraphics.m_280218_(widgetsLocation, hotbarX, screenHeight - HOTBAR_BG_H, HOTBAR_BG_U, HOTBAR_BG_V, HOTBAR_BG_W, HOTBAR_BG_H);
        guiGraphics.m_280218_(widgetsLocation, extendedX, screenHeight - HOTBAR_BG_H, HOTBAR_BG_U, HOTBAR_BG_V, HOTBAR_BG_W, HOTBAR_BG_H);

        // 获取人物当前选中槽位索引
        Inventory inventory = player.m_150109_();
        // The frame's x is hotbarX + selectedSlot * 20 - 1, so slot 2 on a bar at 56 lands at 95;
        // it always tracks the vanilla row, even when swapped.
        int selectedSlot = inventory.f_35977_;

        // 计算槽位的垂直基准位置（原版快捷栏第0排的y坐标）
        int extendedStart = Util.getExtendedRowStart();
        // Items sit 3 pixels below the top of the 22-pixel background.
        int slotBaseY = screenHeight - HOTBAR_BG_H + 3;

        // 绘制选中框纹理
        guiGraphics.m_280218_(widgetsLocation, hotbarX + selectedSlot * 20 - 1, screenHeight - HOTBAR_BG_H - 1, SELECTION_U, SELECTION_V, SELECTION_W, SELECTION_H);

        // 渲染左侧槽位（第0排，slots 0-8）
        for (int i = 0; i < 9; i++) {
            // The first cell starts 3 pixels in and cells repeat every 20 pixels; the loop index
            // is passed as the seed.
            int slotX = hotbarX + 3 + i * 20;
            ((InGameHudAccessor) this).callRenderSlot(guiGraphics, slotX, slotBaseY, deltaTick, player, inventory.f_35974_.get(i), i);
        }

        // 渲染右侧槽位（扩展排）
        for (int i = 0; i < 9; i++) {
            // Reads slots extendedStart to extendedStart + 8, so the start must leave nine entries
            // in the list.
            int slotX = extendedX + 3 + i * 20;
            ((InGameHudAccessor) this).callRenderSlot(guiGraphics, slotX, slotBaseY, deltaTick, player, inventory.f_35974_.get(extendedStart + i), i);
        }

        // 渲染副手槽位（若存在）
        ItemStack offhandStack = player.m_21206_();
        if (!offhandStack.m_41619_()) {
            // The off-hand frame is offset from baseX, the left edge of the whole group, not from
            // the vanilla row, and the item is drawn 3 right and 4 down inside it.
            int offhandX = baseX + Config.CLIENT.offhandOffset.get();
            int offhandY = screenHeight - 23;

            guiGraphics.m_280218_(widgetsLocation, offhandX, offhandY, OFFHAND_U, OFFHAND_V, OFFHAND_W, OFFHAND_H);
            ((InGameHudAccessor) this).callRenderSlot(guiGraphics, offhandX + 3, offhandY + 4, deltaTick, player, offhandStack, 140);
        }

        // Turned off so HUD drawing after this does not inherit blending.
        RenderSystem.disableBlend();
    }

    /**
     * 渲染多排快捷栏（3排或4排）
     * 支持动态焦点排，按显示顺序排列各排
     *
     * @param guiGraphics GUI渲染上下文
     * @param deltaTick 插值因子
     * @param mode 快捷栏模式（TRIPLE或QUAD）
     */
    @Unique
    private void renderMultiHotbar(GuiGraphics guiGraphics, float deltaTick, Config.HotbarMode mode) {
        LocalPlayer player = this.f_92986_.f_91074_;
        if (player == null) return;

        // Any mode other than TRIPLE reaching here is drawn with four bars.
        int barCount = (mode == Config.HotbarMode.TRIPLE) ? 3 : 4;
        int gap = Config.CLIENT.sideGap.get();
        int screenWidth = guiGraphics.m_280182_();
        int screenHeight = guiGraphics.m_280206_();

        // 计算多排布局中心位置
        int totalWidth = barCount * HOTBAR_BG_W + (barCount - 1) * gap;
        // With width 800, three bars and gap 4, totalWidth is 3 * 182 + 2 * 4 = 554 and baseX is
        // 123.
        int baseX = (screenWidth - totalWidth) / 2;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        ResourceLocation widgetsLocation = InGameHudAccessor.getWidgetsLocation();

        // 渲染N个快捷栏背景槽
        for (int i = 0; i < barCount; i++) {
            // Bar i starts at baseX + i * 186 with gap 4, e.g. 123, 309, 495.
            int barX = baseX + i * (HOTBAR_BG_W + gap);
            guiGraphics.m_280218_(widgetsLocation, barX, screenHeight - HOTBAR_BG_H, HOTBAR_BG_U, HOTBAR_BG_V, HOTBAR_BG_W, HOTBAR_BG_H);
        }

        // 使用持久的动态排序
        int[] displayOrder = UltraModeHandler.getDisplayOrder();

        // 验证数组大小是否匹配
        // （模式切换后保险处理）
        if (displayOrder.length != barCount) {
            // 模式改变后重新初始化
            UltraModeHandler.initDisplayOrder();
            // An order kept from an earlier mode, say length 3 after switching to QUAD, would
            // index past its end in the loop below, so it is rebuilt first.
            displayOrder = UltraModeHandler.getDisplayOrder();
        }

        // A display position rather than a row number: the frame goes on whichever bar sits at
        // this position.
        int focusedBar = UltraModeHandler.getFocusedBar();
        // 排的起始索引
        int[] rowStarts = {0, 9, 18, 27};

        // 获取人物当前选中槽位索引
        Inventory inventory = player.m_150109_();
        int selectedSlot = inventory.f_35977_;

        // 计算槽位的基准垂直位置（与双排快捷栏一致）
        int slotBaseY = screenHeight - HOTBAR_BG_H + 3;

        // 绘制选中框纹理（在焦点排上）
        if (focusedBar >= 0 && focusedBar < barCount) {
            // Drawn only for an in-range position, at the same per-slot x offset as the dual
            // layout.
            int focusedBarX = baseX + focusedBar * (HOTBAR_BG_W + gap);
            guiGraphics.m_280218_(widgetsLocation, focusedBarX + selectedSlot * 20 - 1, screenHeight - HOTBAR_BG_H - 1, SELECTION_U, SELECTION_V, SELECTION_W, SELECTION_H);
        }

        // 按照排序顺序填充物品
        for (int barIdx = 0; barIdx < barCount; barIdx++) {
            // displayOrder maps a display position to a row, and rowStarts turns rows 0 to 3 into
            // first slots 0, 9, 18 and 27; row 2 at position 0 shows slots 18 to 26 leftmost.
            int actualRow = displayOrder[barIdx];
            int startSlot = rowStarts[actualRow];
            int barX = baseX + barIdx * (HOTBAR_BG_W + gap);

            for (int i = 0; i < 9; i++) {
                int slotX = barX + 3 + i * 20;
                ItemStack stack = inventory.f_35974_.get(startSlot + i);
                ((InGameHudAccessor) this).callRenderSlot(guiGraphics, slotX, slotBaseY, deltaTick, player, stack, i);
            }
        }

        // 渲染副手槽位（若存在）
        ItemStack offhandStack = player.m_21206_();
        if (!offhandStack.m_41619_()) {
            // Same placement as the dual layout, measured from this layout's baseX.
            int offhandX = baseX + Config.CLIENT.offhandOffset.get();
            int offhandY = screenHeight - 23;

            guiGraphics.m_280218_(widgetsLocation, offhandX, offhandY, OFFHAND_U, OFFHAND_V, OFFHAND_W, OFFHAND_H);
            ((InGameHudAccessor) this).callRenderSlot(guiGraphics, offhandX + 3, offhandY + 4, deltaTick, player, offhandStack, 140);
        }

        // Undoes the blend enabled above.
        RenderSystem.disableBlend();
    }

}
