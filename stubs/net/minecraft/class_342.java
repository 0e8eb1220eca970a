// Stand-in for Minecraft's text field: typed characters up to a maximum length, Backspace deletes one.
package net.minecraft;

public class class_342 extends Widget {
    private final TextRenderer textRenderer;
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;

    public class_342(TextRenderer textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public String method_1882() {
        return text;
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    @Override
    public boolean mouseClicked(class_11909 click) {
        return true;
    }

    @Override
    public boolean charTyped(char character) {
        // Any character is appended at the end, whereas the game's field filters invalid
        // characters and inserts at the cursor.
        if (text.length() < maxLength) {
            text += character;
        }
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // Only Backspace (259) edits the text, whereas the game's field also handles the arrow
        // keys, Delete and a selection.
        if (input.comp_4795() != 259) {
            return false;
        }
        if (!text.isEmpty()) {
            text = text.substring(0, text.length() - 1);
        }
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        context.method_25294(x, y, x + field_22758, y + method_25364(), method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + field_22758 - 1, y + method_25364() - 1, 0xFF000000);
        int textY = y + (method_25364() - 8) / 2;
        if (text.isEmpty() && placeholder != null) {
            context.method_27535(textRenderer, placeholder, x + 4, textY, 0xFF707070);
        } else {
            context.method_25303(textRenderer, textRenderer.method_27523(text, field_22758 - 8), x + 4, textY, 0xFFE0E0E0);
        }
    }
}
