// Stand-in for Minecraft's GUI element: what input reaches. Each default ignores the input.
package net.minecraft;

public interface class_364 {
    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }

    default boolean mouseClicked(class_11909 click) {
        return false;
    }

    default boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return false;
    }

    default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    default boolean method_25404(class_11908 input) {
        return false;
    }

    default boolean charTyped(char character) {
        return false;
    }

    /**
     * Abstract in Minecraft's element; this stub's default does nothing.
     */
    default void setFocused(boolean focused) {
    }
}
