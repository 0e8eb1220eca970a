// Stand-in for Minecraft's element list: rows of entries that hold their own widgets, with scrolling.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_4265<E extends class_4265.class_4266<E>> extends Widget {
    protected final class_310 client;
    /** A drawing option of the game's list; nothing reads it here. */
    protected boolean field_22744 = true;
    protected final int field_62109;
    private final List<E> entries = new ArrayList<>();
    private E selected;
    private E focused;
    private double scroll;

    public class_4265(class_310 client, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, class_2561.method_43470(""));
        this.client = client;
        this.field_62109 = itemHeight;
    }

    protected void method_25339() {
        entries.clear();
        selected = null;
        focused = null;
    }

    protected int method_25321(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    public List<E> method_25396() {
        return entries;
    }

    protected int method_25340() {
        return entries.size();
    }

    public void method_25313(E entry) {
        selected = entry;
    }

    public E method_25334() {
        return selected;
    }

    public E method_25336() {
        return focused;
    }

    public class_364 method_25399() {
        return focused;
    }

    public int method_25337(int index) {
        return method_46427() - (int) scroll + index * field_62109;
    }

    /**
     * Rows span the full list width here, whereas the game centres rows 220 units wide, so clicks
     * beside them miss.
     */
    public int method_25342() {
        return method_46426();
    }

    public int method_25322() {
        return field_22758;
    }

    protected int method_65507() {
        return method_46426() + field_22758 - 6;
    }

    public double method_44387() {
        return scroll;
    }

    public void method_44382(double scroll) {
        this.scroll = Math.max(0, Math.min(scroll, method_44390()));
    }

    public int method_44390() {
        return Math.max(0, entries.size() * field_62109 - method_25364());
    }

    protected void method_57713(class_332 context) {
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758,
                method_46427() + method_25364(), 0x66000000);
    }

    protected void method_57715(class_332 context) {
        context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + 1, 0x33FFFFFF);
        context.method_25294(method_46426(), method_46427() + method_25364() - 1, method_46426() + field_22758,
                method_46427() + method_25364(), 0x33FFFFFF);
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        method_57713(context);
        for (int i = 0; i < entries.size(); i++) {
            int top = method_25337(i);
            // Rows only partly in view are skipped here, whereas the game draws them clipped to
            // the list.
            if (top >= method_46427() && top + field_62109 <= method_46427() + method_25364()) {
                entries.get(i).method_25343(context, mouseX, mouseY, entries.get(i) == entryAt(mouseX, mouseY), delta);
            }
        }
        method_57715(context);
    }

    private E entryAt(double mouseX, double mouseY) {
        if (!isMouseOver(mouseX, mouseY) || mouseX < method_25342() || mouseX >= method_25342() + method_25322()) {
            return null;
        }
        int index = (int) Math.floor((mouseY - method_46427() + scroll) / field_62109);
        return index < entries.size() ? entries.get(index) : null;
    }

    /** A click on a row selects and focuses its entry, which passes it on to its widgets. */
    @Override
    public boolean mouseClicked(class_11909 click) {
        E entry = entryAt(click.comp_4798(), click.y());
        if (entry == null) {
            return false;
        }
        selected = entry;
        focused = entry;
        entry.mouseClicked(click);
        return true;
    }

    /** A drag on the scrollbar moves the scroll by the drag, scaled from the track to the content. */
    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (click.comp_4798() < method_65507() || click.comp_4798() > method_65507() + 6) {
            return false;
        }
        method_44382(scroll + deltaY * Math.max(1, entries.size() * field_62109) / method_25364());
        return true;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        method_44382(scroll - verticalAmount * field_62109 / 2.0);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        class_364 target = method_25399();
        return target != null && target.method_25404(input);
    }

    /** One row: the parent of its own widgets, to which it passes clicks and keys. */
    public abstract static class class_4266<E extends class_4266<E>> implements class_364 {
        private class_364 focusedChild;

        public abstract List<? extends class_364> method_25396();

        public abstract List<? extends class_6379> method_37025();

        public abstract void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta);

        @Override
        public boolean mouseClicked(class_11909 click) {
            for (class_364 child : method_25396()) {
                if (child.isMouseOver(click.comp_4798(), click.y())) {
                    if (focusedChild != null) {
                        focusedChild.setFocused(false);
                    }
                    focusedChild = child;
                    child.setFocused(true);
                    return child.mouseClicked(click);
                }
            }
            return false;
        }

        @Override
        public boolean method_25404(class_11908 input) {
            return focusedChild != null && focusedChild.method_25404(input);
        }
    }
}
