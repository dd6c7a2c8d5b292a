/*
 * Swallows presses of the number keys 1 to 4 while a configured modifier key is held, so the
 * vanilla keyPress body never handles them. The shortcut option, the press filter, the key range
 * and the modifier check must all pass; if any one fails, the key goes through untouched.
 */
package hysk.longhotbar.mixin;

import hysk.longhotbar.LongHotbarConfig;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public class KeyboardMixin {

    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void onKeyPress(long window, int action, KeyEvent event, CallbackInfo ci) {
        if (!LongHotbarConfig.INSTANCE.enableCtrlNumberShortcuts) {
            return;
        }

        // Only handle press action
        if (action != GLFW.GLFW_PRESS) {
            // Repeat and release actions are never cancelled, so only the initial press of 1–4 is
            // swallowed.
            return;
        }

        int key = event.key();

        // Handle modifier + 1/2/3/4 shortcuts
        // Key codes for 1, 2, 3, 4 are 49, 50, 51, 52
        if (key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_4) {
            // Check if configured modifier key is pressed
            boolean modifierPressed = isModifierKeyPressed(window);

            if (modifierPressed) {
                ci.cancel();
            }
        }
    }

    private boolean isModifierKeyPressed(long window) {
        // The switch expression has no default, so it must name every modifier option; a new enum
        // constant without a case fails to compile.
        int keyCode = switch (LongHotbarConfig.INSTANCE.shortcutModifierKey) {
            case LEFT_CONTROL -> GLFW.GLFW_KEY_LEFT_CONTROL;
            case RIGHT_CONTROL -> GLFW.GLFW_KEY_RIGHT_CONTROL;
            case LEFT_ALT -> GLFW.GLFW_KEY_LEFT_ALT;
            case RIGHT_ALT -> GLFW.GLFW_KEY_RIGHT_ALT;
            case LEFT_SHIFT -> GLFW.GLFW_KEY_LEFT_SHIFT;
            case RIGHT_SHIFT -> GLFW.GLFW_KEY_RIGHT_SHIFT;
        };
        // Reads GLFW's last known state of the modifier key at the moment the number key arrives.
        return GLFW.glfwGetKey(window, keyCode) == GLFW.GLFW_PRESS;
    }
}
