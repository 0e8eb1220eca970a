// Stand-in for Minecraft's widget base: a GUI element with a position, a size and a message.
package net.minecraft;

public abstract class Widget implements class_364, class_6379 {
    private static final TextRenderer TEXT_RENDERER = new TextRenderer();

    private int x;
    private int y;
    public int field_22758;
    private final int height;
    private class_2561 message;
    public boolean field_22763 = true;
    private boolean focused;

    protected Widget(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public int method_25364() {
        return height;
    }

    public class_2561 getMessage() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public boolean method_25370() {
        return focused;
    }

    @Override
    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        // Bounds only; Minecraft's widget also requires it active and visible.
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + height;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Minecraft skips invisible widgets and updates hover here; this only draws.
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /** Draws the message centred, grey while inactive. */
    protected void drawMessage(class_332 context) {
        context.method_27534(TEXT_RENDERER, message, x + field_22758 / 2, y + (height - 8) / 2,
                field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
