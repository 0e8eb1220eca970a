// Stand-in for Minecraft's input utilities: only the input type.
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    public enum class_307 {
        /** A keyboard key. */
        field_1668
    }
}
