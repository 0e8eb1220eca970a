// Stand-in for Minecraft's moving sound instance: ticked by the sound manager until it is done.
package net.minecraft;

import java.util.Random;

public abstract class class_1101 implements class_1113 {
    private final class_3414 sound;
    protected final class_3419 category;
    protected final Random random;
    protected float field_5442 = 1.0f;
    protected float field_5441 = 1.0f;
    protected double field_5439;
    protected double field_5450;
    protected double field_5449;
    protected boolean field_18936;
    protected boolean field_5446;
    protected int field_5451;
    private boolean done;

    protected class_1101(class_3414 sound, class_3419 category, Random random) {
        this.sound = sound;
        this.category = category;
        this.random = random;
    }

    protected final void method_24876() {
        done = true;
    }

    public boolean method_4793() {
        return done;
    }

    public abstract void method_16896();

    @Override
    public class_3414 getSound() {
        return sound;
    }

    @Override
    public float getVolume() {
        // Raw field; Minecraft multiplies it by the sound's own volume.
        return field_5442;
    }

    @Override
    public boolean isRepeating() {
        return field_5446;
    }
}
