// Stand-in for the Minecraft client, the mod's host: a real GLFW window whose key, wheel and middle
// button events feed the game, the player and the world, a tick every 50 ms and a HUD frame each loop.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.lwjgl.glfw.GLFW;

public class Minecraft {
	private static Minecraft instance;

	public final Path gameDirectory;
	public final Options options = new Options();
	public final Gui gui = new Gui();
	public final Font font = new Font();
	public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
	public final MouseHandler mouseHandler = new MouseHandler(this);
	public final Hud hud = new Hud(this);
	public LocalPlayer player;
	public MultiPlayerGameMode gameMode;
	public HitResult hitResult;
	private final Window window;
	private long lastTickMillis;
	private int ticks;
	private String lastFrame = "";

	public Minecraft(Path gameDirectory) {
		this.gameDirectory = gameDirectory;
		instance = this;
		window = new Window(854, 480, "Minecraft");
		long handle = window.handle();
		GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> keyboardHandler.keyPress(w, action, new KeyEvent(key, scancode, mods)));
		GLFW.glfwSetScrollCallback(handle, (w, x, y) -> mouseHandler.onScroll(w, x, y));
		GLFW.glfwSetMouseButtonCallback(handle, (w, button, action, mods) -> {
			if (button == GLFW.GLFW_MOUSE_BUTTON_MIDDLE && action == GLFW.GLFW_PRESS) pickBlockOrEntity();
		});
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public Window getWindow() {
		return window;
	}

	/** Puts the player in the world; the looked-at block, when given, stands in front of it. */
	public void joinWorld(BlockState lookedAt) {
		Level level = new Level();
		player = new LocalPlayer(level);
		gameMode = new MultiPlayerGameMode();
		BlockPos target = new BlockPos(0, 64, 2);
		if (lookedAt != null) level.setBlock(target, lookedAt);
		hitResult = new BlockHitResult(target, lookedAt == null);
	}

	/** Vanilla's pick: selects the hotbar slot that holds the looked-at block's item. */
	public void pickBlockOrEntity() {
		if (player == null || !(hitResult instanceof BlockHitResult blockHit) || hitResult.getType() != HitResult.Type.BLOCK) return;
		BlockState state = player.level().getBlockState(blockHit.getBlockPos());
		if (state.isAir()) return;
		for (int i = 0; i < 9; i++) {
			if (player.getInventory().getItem(i).getItem() instanceof BlockItem item && item.getBlock() == state.getBlock()) {
				player.getInventory().setSelectedSlot(i);
				return;
			}
		}
	}

	/** One game tick: vanilla selects slot i for each click of hotbar key i, then END_CLIENT_TICK runs. */
	public void tick() {
		for (int i = 0; i < 9; i++) {
			while (options.keyHotbarSlots[i].consumeClick()) {
				if (player != null && gui.screen() == null) player.getInventory().setSelectedSlot(i);
			}
		}
		if (player != null) player.tick();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		ticks++;
	}

	public int ticks() {
		return ticks;
	}

	public GuiGraphicsExtractor extractFrame() {
		GuiGraphicsExtractor extractor = new GuiGraphicsExtractor();
		hud.extractItemHotbar(extractor, DeltaTracker.ONE);
		return extractor;
	}

	/** Polls the window's events, ticks when 50 ms have passed and prints the HUD frame when it changed. */
	public void runFrame() {
		GLFW.glfwPollEvents();
		long now = System.currentTimeMillis();
		// At most one tick runs per frame here, while vanilla runs up to ten to catch up after a
		// slow frame.
		if (now - lastTickMillis >= 50) {
			lastTickMillis = now;
			tick();
		}
		String frame = extractFrame().toString();
		if (!frame.equals(lastFrame)) {
			lastFrame = frame;
			System.out.println("frame " + frame);
		}
	}

	/** Runs until the window closes, or until maxTicks ticks when maxTicks is not negative. */
	public void run(int maxTicks) {
		while (!window.shouldClose() && (maxTicks < 0 || ticks < maxTicks)) {
			runFrame();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	public Path screenshot() {
		try {
			Path dir = Files.createDirectories(gameDirectory.resolve("screenshots"));
			Path file = dir.resolve(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss.SSS")) + ".png");
			ImageIO.write(extractFrame().paint(window.getGuiScaledWidth(), window.getGuiScaledHeight()), "png", file.toFile());
			System.out.println("Saved screenshot as " + file);
			return file;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void close() {
		window.close();
	}
}
