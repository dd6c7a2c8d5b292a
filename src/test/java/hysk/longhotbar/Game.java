package hysk.longhotbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

/** A game booted through the start's own code in a temp game dir, driven as the host's events drive it. */
final class Game implements AutoCloseable {
	/** Row items of the standard inventory: hotbar, row 9, row 18, row 27; slot k holds k % 9 + 1 items. */
	static final String[] ROWS = { "stone", "dirt", "sand", "glass" };

	final Path dir;
	final Minecraft mc;
	/**
	 * Captured before boot() redirects System.out, so close() can put it back.
	 */
	private final PrintStream realOut = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private Game(Path dir, Minecraft mc) {
		this.dir = dir;
		this.mc = mc;
	}

	static List<String> standardInventory() {
		List<String> lines = new ArrayList<>();
		// Each line reads "slot item count"; slot / 9 picks the row, e.g. slot 30 gives "30 glass
		// 4".
		for (int slot = 0; slot < 36; slot++) lines.add(slot + " " + ROWS[slot / 9] + " " + (slot % 9 + 1));
		return lines;
	}

	static Game boot() throws IOException {
		return boot(Files.createTempDirectory("longhotbar"), standardInventory());
	}

	static Game boot(Path dir, List<String> inventory, String... extraArgs) throws IOException {
		// Rewritten on every boot, so a second boot in the same dir starts from the same items.
		Path file = Files.write(dir.resolve("inventory.txt"), inventory);
		List<String> args = new ArrayList<>(List.of("--gameDir", dir.toString(), "--inventory", file.toString()));
		args.addAll(List.of(extraArgs));
		Game game = new Game(dir, Main.boot(args.toArray(String[]::new)));
		// Redirected only after Main.boot returns, so output() never holds anything printed during
		// boot.
		System.setOut(new PrintStream(game.out, true));
		return game;
	}

	LongHotbarConfig config() {
		// Static, so after a second boot this is that boot's config.
		return LongHotbarConfig.INSTANCE;
	}

	Inventory inventory() {
		return mc.player.getInventory();
	}

	String savedConfig() throws IOException {
		return Files.readString(dir.resolve("config/longhotbar.json5"));
	}

	String output() {
		return out.toString();
	}

	/** The item of a slot without namespace, with its count, e.g. "glass 3". */
	String at(int slot) {
		ItemStack stack = inventory().getItem(slot);
		return stack.isEmpty() ? "empty" : stack.getItem().id().path() + " " + stack.getCount();
	}

	/** The item filling the row of nine slots starting at start, or "mixed". */
	String row(int start) {
		// Compares items only; counts differ across a row by design.
		String item = inventory().getItem(start).getItem().id().path();
		for (int i = 1; i < 9; i++) {
			if (!item.equals(inventory().getItem(start + i).getItem().id().path())) return "mixed";
		}
		return item;
	}

	String rows() {
		return row(0) + " " + row(9) + " " + row(18) + " " + row(27);
	}

	void key(int key, int action) {
		mc.keyboardHandler.keyPress(mc.getWindow().handle(), action, new KeyEvent(key, 0, 0));
	}

	/** Press, tick, release, tick: a tap well under the long-press delay. */
	void tap(int key) {
		key(key, GLFW.GLFW_PRESS);
		// A tick after press and after release lets the per-tick code see each state once.
		mc.tick();
		key(key, GLFW.GLFW_RELEASE);
		mc.tick();
	}

	/** Holds the key past the long-press delay (the code reads the clock), ticking before and after. */
	void hold(int key) throws InterruptedException {
		key(key, GLFW.GLFW_PRESS);
		mc.tick();
		// Reads the delay at call time, so a changed longPressDelayMs changes the hold; 50 ms is
		// margin.
		Thread.sleep(config().longPressDelayMs + 50L);
		mc.tick();
		key(key, GLFW.GLFW_RELEASE);
		mc.tick();
	}

	void scroll(double vertical) {
		mc.mouseHandler.onScroll(mc.getWindow().handle(), 0, vertical);
	}

	/** Sends a key through X (xdotool keydown/keyup) and polls the window until GLFW has seen it. */
	void xKey(String action, String xKey, int glfwKey) throws IOException, InterruptedException {
		Process process = new ProcessBuilder("xdotool", action, xKey).inheritIO().start();
		if (process.waitFor() != 0) throw new IllegalStateException("xdotool " + action + " " + xKey + " failed");
		int want = action.equals("keydown") ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
		// Up to 200 polls of 10 ms, about two seconds, before giving up.
		for (int i = 0; i < 200 && GLFW.glfwGetKey(mc.getWindow().handle(), glfwKey) != want; i++) {
			Thread.sleep(10);
			GLFW.glfwPollEvents();
		}
		if (GLFW.glfwGetKey(mc.getWindow().handle(), glfwKey) != want) throw new IllegalStateException("The window never saw " + action + " " + xKey);
	}

	@Override
	public void close() {
		System.setOut(realOut);
		// Restores stdout first, so anything close() prints reaches the real console.
		mc.close();
	}
}
