// Stand-in for Minecraft's text renderer: measures text with the font the draw context draws with.
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public class TextRenderer {
    /**
     * Widths come from an AWT sans-serif font, not Minecraft's glyph widths.
     */
    final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 8);
    private final FontRenderContext context = new FontRenderContext(null, true, true);

    public int method_1727(String text) {
        return (int) Math.ceil(font.getStringBounds(text, context).getWidth());
    }

    /** The longest start of the text that fits in the width. */
    public String method_27523(String text, int width) {
        int end = text.length();
        while (end > 0 && method_1727(text.substring(0, end)) > width) {
            end--;
        }
        return text.substring(0, end);
    }
}
