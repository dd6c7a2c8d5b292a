// Stand-in for Minecraft's client start: opens the window, loads the mod through the Fabric loader
// stand-in, puts the player in the world and runs the loop.
// Arguments: --gameDir DIR, --inventory FILE (lines "slot item count"), --look BLOCK, --ticks N.
package net.minecraft.client.main;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft's launcher, arguments must come in --option value pairs, and anything else
 * throws; the inventory, look and tick options exist only here. boot() builds Minecraft before
 * running the loader, because KeyMappingHelper reaches the options through
 * Minecraft.getInstance().
 */
public final class Main {
	private Main() {}

	public static void main(String[] args) throws IOException {
		Map<String, String> options = options(args);
		Minecraft minecraft = boot(args);
		minecraft.run(Integer.parseInt(options.getOrDefault("--ticks", "-1")));
		System.out.println("Stopping after " + minecraft.ticks() + " ticks");
		minecraft.close();
	}

	private static Map<String, String> options(String[] args) {
		Map<String, String> options = new HashMap<>();
		for (int i = 0; i < args.length; i += 2) {
			if (!args[i].startsWith("--") || i + 1 >= args.length) throw new IllegalArgumentException("Expected --option value at " + args[i]);
			options.put(args[i], args[i + 1]);
		}
		return options;
	}

	/** Starts the game as main() does, without running the loop. */
	public static Minecraft boot(String... args) throws IOException {
		Map<String, String> options = options(args);
		Path gameDir = Path.of(options.getOrDefault("--gameDir", ".")).toAbsolutePath();
		Files.createDirectories(gameDir);
		Minecraft minecraft = new Minecraft(gameDir);
		FabricLoader.getInstance().load(gameDir);
		BlockState look = null;
		if (options.containsKey("--look")) {
			Block block = Block.byId(Identifier.parse(options.get("--look")));
			if (block == null) throw new IllegalArgumentException("Unknown block " + options.get("--look"));
			look = block.defaultBlockState();
		}
		minecraft.joinWorld(look);
		Inventory inventory = minecraft.player.getInventory();
		if (options.containsKey("--inventory")) {
			for (String line : Files.readAllLines(Path.of(options.get("--inventory")))) {
				if (line.isBlank() || line.startsWith("#")) continue;
				String[] parts = line.trim().split("\\s+");
				Item item = Item.byId(Identifier.parse(parts[1]));
				inventory.setItem(Integer.parseInt(parts[0]), new ItemStack(item, parts.length > 2 ? Integer.parseInt(parts[2]) : 1));
			}
		}
		System.out.println("Joined the world" + (look == null ? "" : " looking at " + look.getBlock().id()));
		return minecraft;
	}
}
