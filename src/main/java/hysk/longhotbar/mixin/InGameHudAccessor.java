package hysk.longhotbar.mixin;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * 访问 Gui 的内部字段和方法
 * 用于获取小部件纹理路径和渲染槽位
 */
@Mixin(Gui.class)
public interface InGameHudAccessor {
    /**
     * 获取 GUI 小部件纹理路径（包含快捷栏背景、选中框等纹理）
     */
    @Accessor("WIDGETS_LOCATION")
    static ResourceLocation getWidgetsLocation() {
        // Mixin replaces this body with a read of Gui's static field, so the throw only runs if
        // the accessor was never applied.
        throw new AssertionError();
    }

    /**
     * 渲染单个物品栏槽位
     * 直接调用 Gui 类的 renderSlot 方法
     *
     * @param guiGraphics GUI渲染上下文
     * @param x 槽位X坐标
     * @param y 槽位Y坐标
     * @param deltaTick 插值因子
     * @param player 当前玩家
     * @param stack 要渲染的物品堆
     * @param seed 渲染种子
     */
    @Invoker("renderSlot")
    void callRenderSlot(GuiGraphics guiGraphics, int x, int y, float deltaTick, Player player, ItemStack stack, int seed);
}
