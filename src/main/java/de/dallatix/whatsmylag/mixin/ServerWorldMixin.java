/*
 * Brackets each call of the target class's tickEntity with profiler hooks: startEntityTick runs
 * before the method body and endEntityTick after it, both getting the same entity.
 */
package de.dallatix.whatsmylag.mixin;

import de.dallatix.whatsmylag.PerformanceProfiler;

import net.minecraft.class_1297;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3218.class)
public class ServerWorldMixin {
    /**
     * Profile each entity tick.
     */
    @Inject(method = "tickEntity", at = @At("HEAD"))
    private void onEntityTickStart(class_1297 entity, CallbackInfo ci) {
        PerformanceProfiler.startEntityTick(entity);
    }

    /**
     * A RETURN injection runs only before normal returns, so if the entity tick throws,
     * endEntityTick is skipped for that entity.
     */
    @Inject(method = "tickEntity", at = @At("RETURN"))
    private void onEntityTickEnd(class_1297 entity, CallbackInfo ci) {
        PerformanceProfiler.endEntityTick(entity);
    }
}
