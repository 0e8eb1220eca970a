package com.alvotix.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-only, so this mixin is not applied in a dedicated server environment.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_310.class)
public class ChaseSoundsClientMixin {

    // Hook at the start of the client main loop; currently does nothing.
    @Inject(method = "method_1514", at = @At("HEAD"))
    private void init(CallbackInfo info) {
    
    }
}
