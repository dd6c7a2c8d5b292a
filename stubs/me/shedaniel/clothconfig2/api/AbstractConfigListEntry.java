// Stand-in for a Cloth Config screen entry: value, default, tooltip, optional int bounds and save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T> {
	private final Component fieldName;
	private final T defaultValue;
	private final Component tooltip;
	private final Integer min;
	private final Integer max;
	private final Consumer<T> saveConsumer;
	private T value;

	public AbstractConfigListEntry(Component fieldName, T value, T defaultValue, Component tooltip, Integer min, Integer max, Consumer<T> saveConsumer) {
		this.fieldName = fieldName;
		this.value = value;
		this.defaultValue = defaultValue;
		this.tooltip = tooltip;
		this.min = min;
		this.max = max;
		this.saveConsumer = saveConsumer;
	}

	public Component getFieldName() {
		return fieldName;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public T getDefaultValue() {
		return defaultValue;
	}

	public Optional<Component> getTooltip() {
		return Optional.ofNullable(tooltip);
	}

	/** An int outside its bounds is an error, which blocks the screen's save. */
	public Optional<Component> getError() {
		if (value instanceof Integer number && ((min != null && number < min) || (max != null && number > max))) {
			return Optional.of(Component.translatable("text.cloth-config.error.out_of_bounds"));
		}
		return Optional.empty();
	}

	public void save() {
		if (saveConsumer != null) saveConsumer.accept(value);
	}
}
