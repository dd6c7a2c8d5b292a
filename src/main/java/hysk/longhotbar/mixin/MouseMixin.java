package hysk.longhotbar.mixin;

import hysk.longhotbar.LongHotbarClient;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the mouse wheel to LongHotbarClient.handleScroll first; vanilla's slot change is cancelled
 * when it returns true.
 */
@Mixin(MouseHandler.class)
public class MouseMixin {

    /**
     * Injected at HEAD and cancellable, so the mod sees every wheel notch before vanilla. A false
     * return leaves vanilla's own slot scrolling untouched.
     */
    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void onMouseScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        if (LongHotbarClient.handleScroll(vertical)) {
            ci.cancel();
        }
    }
}
