/*
 * Runs just before the client's pick-block action. When the single-swap option is on and the
 * player looks at a non-air block that hotbar slots 0–8 do not hold, it moves a row holding that
 * block into the hotbar. Matching compares the block of each BlockItem stack with the targeted
 * block. The injection does not cancel, so vanilla picking runs afterward against the swapped
 * inventory.
 */
package hysk.longhotbar.mixin;

import hysk.longhotbar.LongHotbarConfig;
import hysk.longhotbar.Util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MixinMinecraftClient {
    /**
     * Shadowed fields are read directly from the Minecraft instance this mixin is applied to.
     */
    @Shadow
    public HitResult hitResult;
    @Shadow
    public LocalPlayer player;
    @Shadow
    public MultiPlayerGameMode gameMode;

    @Inject(method = "pickBlockOrEntity", at = @At("HEAD"))
    private void beforePickBlockOrEntity(CallbackInfo ci) {
        if (LongHotbarConfig.INSTANCE.modDisabled) return;

        if (!LongHotbarConfig.INSTANCE.pickBlockSingleSwap) return;

        if (this.player == null) return;

        if (this.hitResult == null || this.hitResult.getType() != HitResult.Type.BLOCK) return;

        var blockHit = (BlockHitResult) this.hitResult;
        var state = this.player.level().getBlockState(blockHit.getBlockPos());
        Block block = state.getBlock();

        if (state.isAir()) return;

        // Check if block is in current hotbar
        for (int i = 0; i < 9; i++) {
            if (this.player.getInventory().getItem(i).getItem() instanceof BlockItem bi && bi.getBlock() == block) {
                return;
            }
        }

        // Determine which source rows to search based on mode
        LongHotbarConfig.HotbarMode mode = LongHotbarConfig.INSTANCE.hotbarMode;
        if (mode == LongHotbarConfig.HotbarMode.DUAL) {
            // In dual mode: only swap with the extended row currently on screen
            int extendedStart = Util.getExtendedRowStart();
            for (int i = 0; i < 9; i++) {
                if (this.player.getInventory().getItem(extendedStart + i).getItem() instanceof BlockItem bi && bi.getBlock() == block) {
                    // The double cast through Object is needed because the mixin class is not a
                    // Minecraft subtype at compile time; at runtime this is the client instance.
                    Util.performSwap((Minecraft) (Object) this, true, 0);
                    return;
                }
            }
        } else {
            // In triple/quad: search rows 1, 2, 3 and swap the first matching row with the hotbar row
            int[] rowStarts = {9, 18, 27};
            for (int start : rowStarts) {
                for (int i = 0; i < 9; i++) {
                    if (this.player.getInventory().getItem(start + i).getItem() instanceof BlockItem bi && bi.getBlock() == block) {
                        Util.swapRows((Minecraft) (Object) this, 0, start);
                        return;
                    }
                }
            }
        }
    }
}
