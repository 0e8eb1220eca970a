// Stand-in for Minecraft's draw context: draws in GUI units into an image and keeps the texts drawn.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> texts = new ArrayList<>();

    public class_332(BufferedImage image, int scale) {
        this.image = image;
        this.graphics = image.createGraphics();
        graphics.scale(scale, scale);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    /** Fills from (x1, y1) to (x2, y2) with an ARGB colour, blended over what is there. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_27534(TextRenderer renderer, class_2561 text, int centerX, int y, int color) {
        String string = text.getString();
        method_25303(renderer, string, centerX - renderer.method_1727(string) / 2, y, color);
    }

    public void method_27535(TextRenderer renderer, class_2561 text, int x, int y, int color) {
        method_25303(renderer, text.getString(), x, y, color);
    }

    /** y is the top of the text. The colour is ARGB: one with no alpha is not drawn. */
    public void method_25303(TextRenderer renderer, String text, int x, int y, int color) {
        if ((color >>> 24) == 0) {
            return;
        }
        // No shadow is drawn, unlike the game's drawTextWithShadow, and each text is also recorded
        // for getTexts.
        graphics.setColor(new Color(color, true));
        graphics.setFont(renderer.font);
        graphics.drawString(text, x, y + 7);
        texts.add(x + " " + y + " " + text);
    }

    public BufferedImage getImage() {
        return image;
    }

    /** Each text drawn, as "x y text". */
    public List<String> getTexts() {
        return texts;
    }
}
