// Stand-in for Minecraft's Block and its registry of the vanilla blocks the stand-in world knows.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
	private static final Map<Identifier, Block> REGISTRY = new HashMap<>();
	public static final Block AIR = register("air");

	static {
		for (String id : List.of("stone", "cobblestone", "dirt", "grass_block", "sand", "gravel", "glass",
				"oak_log", "oak_planks", "spruce_planks", "birch_planks", "bricks", "torch", "crafting_table",
				"furnace", "chest", "tnt", "obsidian", "netherrack", "glowstone", "white_wool", "iron_block",
				"gold_block", "diamond_block", "coal_ore", "iron_ore", "andesite", "granite", "diorite",
				"deepslate", "oak_leaves", "ladder", "scaffolding", "water", "lava")) {
			register(id);
		}
	}

	private final Identifier id;
	private final BlockState defaultState = new BlockState(this);

	private Block(Identifier id) {
		this.id = id;
	}

	private static Block register(String path) {
		Block block = new Block(Identifier.withDefaultNamespace(path));
		REGISTRY.put(block.id, block);
		return block;
	}

	/** The registered block of that id, or null when the id names no block. */
	public static Block byId(Identifier id) {
		// Unknown ids give null here; Minecraft's block registry gives air instead.
		return REGISTRY.get(id);
	}

	public Identifier id() {
		return id;
	}

	public BlockState defaultBlockState() {
		return defaultState;
	}
}
