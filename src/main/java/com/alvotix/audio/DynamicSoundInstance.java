/*
 * Looping sound instance for one tracked player, placed at the listener so that only its volume
 * conveys distance. Callers either set the volume directly, request a gradual fade, or end it at
 * once with markDone.
 */
package com.alvotix.audio;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

@Environment(EnvType.CLIENT)
public class DynamicSoundInstance extends class_1101 {

    /**
     * This flag is never cleared, so after fadeOut a setVolume call only changes the level the
     * fade continues from.
     */
    private boolean fadingOut = false;

    public DynamicSoundInstance(class_3414 sound, float initialVolume) {
        super(sound, class_3419.field_15248, class_1113.method_43221());
        this.field_5442 = initialVolume;
        this.field_5441 = 1.0f;
        this.field_5439 = 0;
        this.field_5450 = 0;
        this.field_5449 = 0;
        // Relative to the listener; proximity is expressed through volume only.
        this.field_18936 = true;
        // The sound repeats with no delay between loops until it is marked done.
        this.field_5446 = true;
        this.field_5451 = 0;
    }

    public void fadeOut() {
        this.fadingOut = true;
    }

    public void setVolume(float vol) {
        this.field_5442 = vol;
    }

    public void markDone() {
        this.method_24876();
    }

    @Override
    public void method_16896() {
        if (fadingOut) {
            // For example, a sound starting at volume 0.6 drops to zero and stops after 12 ticks.
            this.field_5442 -= 0.05f; // 20 ticks fade out
            if (this.field_5442 <= 0.0f) {
                markDone();
            }
        }
    }
}
