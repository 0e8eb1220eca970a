// Stand-in for Minecraft's button: pressed by a click, or by Enter or Space while focused, only while active.
package net.minecraft;

public class class_4185 extends Widget {
    private final PressAction onPress;

    private class_4185(Builder builder) {
        super(builder.x, builder.y, builder.width, builder.height, builder.message);
        this.onPress = builder.onPress;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public boolean mouseClicked(class_11909 click) {
        return press();
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int key = input.comp_4795();
        return (key == 257 || key == 32) && press();
    }

    /**
     * The game's button also plays a click sound on each press and accepts keypad Enter (335), and
     * this stub does neither.
     */
    private boolean press() {
        if (!field_22763) {
            return false;
        }
        onPress.onPress(this);
        return true;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int color = !field_22763 ? 0xFF2A2A2A
                : (isMouseOver(mouseX, mouseY) || method_25370()) ? 0xFF5A6E82 : 0xFF3C4650;
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758,
                method_46427() + method_25364(), color);
        drawMessage(context);
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static class Builder {
        private final class_2561 message;
        private final PressAction onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(class_2561 message, PressAction onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(this);
        }
    }
}
