// Stand-in for Blaze3D's Window: a real GLFW window (no client API), GUI scale 1.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public class Window {
	private static boolean glfwReady;
	private final long handle;

	public Window(int width, int height, String title) {
		if (!glfwReady) {
			GLFWErrorCallback.createPrint(System.err).set();
			if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (is there an X display?)");
			glfwReady = true;
		}
		GLFW.glfwDefaultWindowHints();
		GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
		handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
		if (handle == 0L) throw new IllegalStateException("GLFW could not open the window");
		GLFW.glfwShowWindow(handle);
		GLFW.glfwFocusWindow(handle);
	}

	public long handle() {
		return handle;
	}

	private int size(boolean width) {
		int[] w = new int[1];
		int[] h = new int[1];
		GLFW.glfwGetWindowSize(handle, w, h);
		return width ? w[0] : h[0];
	}

	/**
	 * Raw window width with no GUI scale applied; the real Window divides its framebuffer width by
	 * the GUI scale.
	 */
	public int getGuiScaledWidth() {
		return size(true);
	}

	public int getGuiScaledHeight() {
		return size(false);
	}

	public boolean shouldClose() {
		return GLFW.glfwWindowShouldClose(handle);
	}

	public void close() {
		GLFW.glfwDestroyWindow(handle);
	}
}
