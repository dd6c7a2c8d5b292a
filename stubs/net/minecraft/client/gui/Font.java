// Stand-in for Minecraft's font; the renderer stand-in draws text itself.
package net.minecraft.client.gui;

public final class Font {}
