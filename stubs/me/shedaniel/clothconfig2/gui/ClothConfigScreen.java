// Stand-in for Cloth Config's screen: its categories and entries, which a caller reads, sets and saves.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
	private final Screen parent;
	private final List<ConfigCategory> categories;
	private final Runnable savingRunnable;

	public ClothConfigScreen(Screen parent, Component title, List<ConfigCategory> categories, Runnable savingRunnable) {
		super(title);
		this.parent = parent;
		this.categories = categories;
		this.savingRunnable = savingRunnable;
	}

	public Screen getParent() {
		return parent;
	}

	public List<ConfigCategory> getCategories() {
		return categories;
	}

	/** Saves nothing while an entry has an error; else hands each value on, then runs the saving runnable. */
	public boolean saveAll() {
		for (ConfigCategory category : categories) {
			for (AbstractConfigListEntry<?> entry : category.getEntries()) {
				if (entry.getError().isPresent()) return false;
			}
		}
		categories.forEach(category -> category.getEntries().forEach(AbstractConfigListEntry::save));
		if (savingRunnable != null) savingRunnable.run();
		return true;
	}
}
