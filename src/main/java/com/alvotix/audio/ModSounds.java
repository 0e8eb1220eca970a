/*
 * Registers ten sound events in the chasesounds namespace and resolves stored sound ids back to
 * them. Registration happens in the static field initializers, so it takes place when the class is
 * first loaded. getSound maps a null, empty or unknown id to the first sound.
 */
package com.alvotix.audio;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ModSounds {

    public static class_3414 CHASE_1 = register("chase1");
    public static class_3414 CHASE_2 = register("chase2");
    public static class_3414 CHASE_3 = register("chase3");
    public static class_3414 CHASE_4 = register("chase4");
    public static class_3414 CHASE_5 = register("chase5");
    public static class_3414 CHASE_6 = register("chase6");
    public static class_3414 CHASE_7 = register("chase7");
    public static class_3414 CHASE_8 = register("chase8");
    public static class_3414 CHASE_9 = register("chase9");
    public static class_3414 CHASE_10 = register("chase10");

    private static class_3414 register(String name) {
        class_2960 id = class_2960.method_60655("chasesounds", name);
        // Each event uses its own id as its sound id and is added to the sound-event registry
        // under that same key.
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }

    /**
     * The empty body is enough, because calling it loads the class and runs the field initializers
     * during mod init.
     */
    public static void registerSounds() {
        // Init static fields
    }

    public static class_3414 getSound(String name) {
        if (name == null || name.isEmpty())
            return CHASE_1;
        // The namespace is dropped, so "chasesounds:chase3" and "chase3" both resolve to CHASE_3,
        // whatever namespace was given.
        if (name.contains(":"))
            name = name.split(":")[1];

        // Any name outside chase2 to chase10, including "chase1", falls through to CHASE_1.
        return switch (name) {
            case "chase2" -> CHASE_2;
            case "chase3" -> CHASE_3;
            case "chase4" -> CHASE_4;
            case "chase5" -> CHASE_5;
            case "chase6" -> CHASE_6;
            case "chase7" -> CHASE_7;
            case "chase8" -> CHASE_8;
            case "chase9" -> CHASE_9;
            case "chase10" -> CHASE_10;
            default -> CHASE_1;
        };
    }
}
