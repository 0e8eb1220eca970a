// Stand-in for Minecraft's slider: a click or a drag moves its value in 0..1 to the mouse.
package net.minecraft;

public abstract class class_357 extends Widget {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    public boolean mouseClicked(class_11909 click) {
        moveTo(click.comp_4798());
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        moveTo(click.comp_4798());
        return true;
    }

    private void moveTo(double mouseX) {
        // The game measures from 4 units inside each edge, dividing by width - 8, while this stub
        // uses the full width.
        double value = Math.max(0.0, Math.min(1.0, (mouseX - method_46426()) / field_22758));
        if (value != field_22753) {
            field_22753 = value;
            method_25346();
            method_25344();
        }
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        context.method_25294(x, y, x + field_22758, y + method_25364(), 0xFF303030);
        int handleX = x + (int) (Math.max(0.0, Math.min(1.0, field_22753)) * (field_22758 - 8));
        context.method_25294(handleX, y, handleX + 8, y + method_25364(), 0xFFC0C0C0);
        drawMessage(context);
    }
}
