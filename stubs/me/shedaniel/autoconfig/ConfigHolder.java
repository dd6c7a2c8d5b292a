// Stand-in for AutoConfig's config holder: loads the saved config, or writes the defaults when none is saved.
package me.shedaniel.autoconfig;

import java.io.IOException;
import java.io.UncheckedIOException;

import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public class ConfigHolder<T extends ConfigData> {
	private final ConfigSerializer<T> serializer;
	private T config;

	ConfigHolder(ConfigSerializer<T> serializer) {
		this.serializer = serializer;
		try {
			config = serializer.deserialize();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		if (config == null) {
			config = serializer.createDefault();
			save();
		}
	}

	public T getConfig() {
		return config;
	}

	public void save() {
		try {
			serializer.serialize(config);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
