// Stand-in for Minecraft's mouse click: GUI position and button.
package net.minecraft;

public record class_11909(double comp_4798, double y, int button) {
}
