// Stand-in for Minecraft's positioned sound instance: a plain sound that plays once.
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_3414 sound;

    private class_1109(class_3414 sound) {
        this.sound = sound;
    }

    /** A user interface sound at full volume; no audio is played, so the pitch is not kept. */
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound);
    }

    @Override
    public class_3414 getSound() {
        return sound;
    }

    @Override
    public float getVolume() {
        // Fixed here; Minecraft's method_4758 uses 0.25.
        return 1.0f;
    }

    @Override
    public boolean isRepeating() {
        return false;
    }
}
