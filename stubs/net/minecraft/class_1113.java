// Stand-in for Minecraft's sound instance: what the sound manager plays.
package net.minecraft;

import java.util.Random;

public interface class_1113 {
    /** A random source for a new instance. */
    static Random method_43221() {
        return new Random();
    }

    class_3414 getSound();

    float getVolume();

    boolean isRepeating();
}
