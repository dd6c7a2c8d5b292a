// Stand-in for a Cloth Config category: a titled list of entries.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Entries stay in the order they were added, and getEntries returns the live list.
 */
public class ConfigCategory {
	private final Component name;
	private final List<AbstractConfigListEntry<?>> entries = new ArrayList<>();

	ConfigCategory(Component name) {
		this.name = name;
	}

	public Component getCategoryKey() {
		return name;
	}

	public ConfigCategory addEntry(AbstractConfigListEntry<?> entry) {
		entries.add(entry);
		return this;
	}

	public List<AbstractConfigListEntry<?>> getEntries() {
		return entries;
	}
}
