// Stand-in for Minecraft's Item and the item registry: an id names a BlockItem when it names a block.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class Item {
	private static final Map<Identifier, Item> REGISTRY = new HashMap<>();

	private final Identifier id;

	protected Item(Identifier id) {
		this.id = id;
	}

	public static Item byId(Identifier id) {
		// Unknown ids make a new Item here; Minecraft's registry gives air.
		return REGISTRY.computeIfAbsent(id, key -> {
			Block block = Block.byId(key);
			return block == null ? new Item(key) : new BlockItem(block);
		});
	}

	public Identifier id() {
		return id;
	}
}
