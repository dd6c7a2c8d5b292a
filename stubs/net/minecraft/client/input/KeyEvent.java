// Stand-in for Minecraft's key event (GLFW key, scancode, modifier bits).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {}
