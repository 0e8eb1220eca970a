// Stand-in for Minecraft's screen: holds widgets and routes the client's input to them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public TextRenderer field_22793;
    public final class_2561 field_22785;
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;
    private class_364 dragging;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Called by the client when the screen is set. */
    public void open(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        this.field_22793 = client.textRenderer;
        method_41843();
    }

    protected void method_25426() {
    }

    protected void method_41843() {
        children.clear();
        focused = null;
        dragging = null;
        method_25426();
    }

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public List<class_364> children() {
        return List.copyOf(children);
    }

    protected void method_48265(class_364 child) {
        if (focused != null) {
            focused.setFocused(false);
        }
        focused = child;
        if (child != null) {
            child.setFocused(true);
        }
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : children()) {
            if (child instanceof Widget widget) {
                widget.method_25394(context, mouseX, mouseY, delta);
            }
        }
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        method_52752(context);
    }

    /** Dims what lies behind the screen. */
    public void method_52752(class_332 context) {
        context.method_25294(0, 0, field_22789, field_22790, 0x90101010);
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25432() {
    }

    public void method_25393() {
    }

    /** Escape closes; other keys go to the focused widget. */
    public boolean method_25404(class_11908 input) {
        // Escape always closes here, whereas the game first asks shouldCloseOnEsc and also moves
        // focus with Tab.
        if (input.comp_4795() == 256) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(input);
    }

    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }

    /** The widget under the mouse gets the click and the focus, and any drag that follows. */
    public boolean mouseClicked(class_11909 click) {
        // Focus and dragging are set before the child answers, whereas the game sets them only
        // when the child handles the click, and starts a drag only with the left button.
        for (class_364 child : children()) {
            if (child.isMouseOver(click.comp_4798(), click.y())) {
                method_48265(child);
                dragging = child;
                return child.mouseClicked(click);
            }
        }
        return false;
    }

    public boolean mouseDragged(class_11909 click, double deltaX, double deltaY) {
        return dragging != null && dragging.method_25403(click, deltaX, deltaY);
    }

    public void mouseReleased() {
        dragging = null;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        for (class_364 child : children()) {
            if (child.isMouseOver(mouseX, mouseY)) {
                return child.method_25401(mouseX, mouseY, 0, amount);
            }
        }
        return false;
    }
}
