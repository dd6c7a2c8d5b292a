// Stand-in for AutoConfig's registry: one holder per config class; a new boot in the same process registers anew.
package me.shedaniel.autoconfig;

import java.util.HashMap;
import java.util.Map;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public final class AutoConfig {
	private static final Map<Class<?>, ConfigHolder<?>> HOLDERS = new HashMap<>();

	private AutoConfig() {}

	public static <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass, ConfigSerializer.Factory<T> factory) {
		Config definition = configClass.getAnnotation(Config.class);
		if (definition == null) throw new IllegalArgumentException(configClass + " has no @Config");
		ConfigHolder<T> holder = new ConfigHolder<>(factory.create(definition, configClass));
		// Replaces any earlier holder of the class; the real AutoConfig throws when a class is
		// registered twice.
		HOLDERS.put(configClass, holder);
		return holder;
	}

	@SuppressWarnings("unchecked")
	public static <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
		ConfigHolder<T> holder = (ConfigHolder<T>) HOLDERS.get(configClass);
		if (holder == null) throw new IllegalStateException("Config " + configClass.getName() + " is not registered");
		return holder;
	}
}
