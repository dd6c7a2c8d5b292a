/*
 * Catches key presses at the head of KeyboardHandler.keyPress and turns the configured modifier
 * plus 1 to 4 into hotbar mode changes: 1 flips the disable flag, 2 to 4 choose dual, triple or
 * quad. The first press of the key and a held modifier are both required. A handled press saves
 * the config, may play a sound and is cancelled so the game does not act on the digit too. Any
 * path that returns early leaves the key to the game.
 */
package hysk.longhotbar.mixin;

import hysk.longhotbar.Config;
import hysk.longhotbar.client.UltraModeHandler;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 拦截键盘按键，处理修饰键+数字快捷键切换快捷栏模式
 * 如：修饰键+1切换禁用、+2双排、+3三排、+4四排
 */
@OnlyIn(Dist.CLIENT)
@Mixin(KeyboardHandler.class)
public abstract class MixinKeyboard {

    /**
     * 处理键盘输入事件
     *
     * @param window GLFW窗口ID
     * @param key 按键键码
     * @param scancode 物理扫描码
     * @param action 按键动作（1=按下，0=释放，2=重复）
     * @param modifiers 修饰键标志
     * @param ci 回调信息（用于在满足条件时取消事件）
     */
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void onKeyPress(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        // 检查是否启用快捷键功能
        boolean enableShortcuts;
        try {
            // A config read that throws IllegalStateException ends handling without cancelling,
            // here and at each later read.
            enableShortcuts = Config.CLIENT.enableCtrlNumberShortcuts.get();
        } catch (IllegalStateException e) {
            return;
        }

        if (!enableShortcuts) {
            return;
        }

        // 只响应按钮按下（不是重复和释放）
        if (action != GLFW.GLFW_PRESS) {
            // Held-key repeats and releases pass through, so one press changes the mode once.
            return;
        }

        // 验证配置的修饰键处于活跃状态
        Config.ModifierKey modifier;
        try {
            modifier = Config.CLIENT.shortcutModifierKey.get();
        } catch (IllegalStateException e) {
            return;
        }

        int requiredKeyCode = modifier.getKeyCode();
        long windowHandle = Minecraft.m_91087_().m_91268_().m_85439_();
        // The modifier is checked by polling GLFW for the configured key code, not from the
        // modifiers bitmask.
        if (GLFW.glfwGetKey(windowHandle, requiredKeyCode) != GLFW.GLFW_PRESS) {
            return;
        }

        // 确定模式
        Config.HotbarMode newMode = null;
        boolean toggleDisable = false;

        // Keys other than 1 to 4 fall through to the game uncancelled.
        switch (key) {
            case GLFW.GLFW_KEY_1:
                toggleDisable = true;
                break;
            case GLFW.GLFW_KEY_2:
                newMode = Config.HotbarMode.DUAL;
                break;
            case GLFW.GLFW_KEY_3:
                newMode = Config.HotbarMode.TRIPLE;
                break;
            case GLFW.GLFW_KEY_4:
                newMode = Config.HotbarMode.QUAD;
                break;
            default:
                return;
        }

        // 获取Minecraft实例
        Minecraft client = Minecraft.m_91087_();

        // 验证玩家是否在世界中
        LocalPlayer player = client.f_91074_;
        // Without a player the config stays unchanged and the key is not consumed.
        if (player == null) {
            return;
        }

        // 更新配置
        if (toggleDisable) {
            // Toggle disable mode
            try {
                boolean currentDisable = Config.CLIENT.disableMod.get();
                // Pressing 1 repeatedly alternates the disable flag.
                Config.CLIENT.disableMod.set(!currentDisable);
            } catch (IllegalStateException e) {
                return;
            }
        } else if (newMode != null) {
            try {
                // Picking a mode also clears the disable flag, so modifier+2 both selects dual and
                // re-enables the long hotbar.
                Config.CLIENT.hotbarMode.set(newMode);
                // Also clear "disableMod" when switching modes
                Config.CLIENT.disableMod.set(false);
            } catch (IllegalStateException e) {
                return;
            }
            // 为新模式重置 ULTRA 相关状态
            UltraModeHandler.reset();
        }

        // 保存配置
        try {
            // A failed save is ignored: the new values stay in memory and the sound and cancel
            // still happen.
            Config.getSpec().save();
        } catch (IllegalStateException e) {
        }

        // 播放反馈音（柔和的提示音）
        boolean playSound;
        try {
            // When the setting can't be read, the sound plays anyway.
            playSound = Config.CLIENT.playSwapSound.get();
        } catch (IllegalStateException e) {
            playSound = true;
        }

        if (playSound && player != null) {
            player.m_5496_(SoundEvents.f_12019_, 1.0f, 0.5f);
        }

        // 取消事件，防止游戏处理
        ci.cancel();
    }
}
