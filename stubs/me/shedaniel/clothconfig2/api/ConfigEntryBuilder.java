// Stand-in for Cloth Config's entry builder factory.
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;

import net.minecraft.network.chat.Component;

/**
 * Each method returns a plain FieldBuilder; the enum class goes unused, and only sliders start
 * bounded.
 */
public final class ConfigEntryBuilder {
	private ConfigEntryBuilder() {}

	public static ConfigEntryBuilder create() {
		return new ConfigEntryBuilder();
	}

	public FieldBuilder<Boolean> startBooleanToggle(Component fieldName, boolean value) {
		return new FieldBuilder<>(fieldName, value, null, null);
	}

	public <T extends Enum<?>> FieldBuilder<T> startEnumSelector(Component fieldName, Class<T> type, T value) {
		return new FieldBuilder<>(fieldName, value, null, null);
	}

	public FieldBuilder<Integer> startIntField(Component fieldName, int value) {
		return new FieldBuilder<>(fieldName, value, null, null);
	}

	public FieldBuilder<Integer> startIntSlider(Component fieldName, int value, int min, int max) {
		return new FieldBuilder<>(fieldName, value, min, max);
	}
}
