// Stand-in for Minecraft's key binding: counts the presses of its key until they are consumed.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** The bindings that key presses reach. */
    public static final List<class_304> REGISTERED = new ArrayList<>();

    private final int keyCode;
    private int pendingPresses;

    /**
     * Unlike the game's key binding, this one does not register itself, so only bindings added to
     * REGISTERED count presses.
     */
    public class_304(String translationKey, class_3675.class_307 type, int keyCode, class_11900 category) {
        this.keyCode = keyCode;
    }

    /** A press of a key while no screen is open. */
    public static void onKeyPressed(int keyCode) {
        for (class_304 binding : REGISTERED) {
            if (binding.keyCode == keyCode) {
                binding.pendingPresses++;
            }
        }
    }

    /** True once for each press not yet consumed. */
    public boolean method_1436() {
        if (pendingPresses == 0) {
            return false;
        }
        pendingPresses--;
        return true;
    }

    public enum class_11900 {
        field_62558
    }
}
