// Stand-in for Cloth Config's screen builder.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.clothconfig2.gui.ClothConfigScreen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * build() hands the parent, title, categories and saving runnable to a ClothConfigScreen;
 * categories are matched by their name's key alone.
 */
public final class ConfigBuilder {
	private Screen parent;
	private Component title = Component.translatable("text.cloth-config.config");
	private final List<ConfigCategory> categories = new ArrayList<>();
	private Runnable savingRunnable;

	private ConfigBuilder() {}

	public static ConfigBuilder create() {
		return new ConfigBuilder();
	}

	public ConfigBuilder setParentScreen(Screen parent) {
		this.parent = parent;
		return this;
	}

	public ConfigBuilder setTitle(Component title) {
		this.title = title;
		return this;
	}

	public ConfigCategory getOrCreateCategory(Component name) {
		for (ConfigCategory category : categories) {
			if (category.getCategoryKey().key().equals(name.key())) return category;
		}
		ConfigCategory category = new ConfigCategory(name);
		categories.add(category);
		return category;
	}

	public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
		this.savingRunnable = savingRunnable;
		return this;
	}

	public Screen build() {
		return new ClothConfigScreen(parent, title, categories, savingRunnable);
	}
}
