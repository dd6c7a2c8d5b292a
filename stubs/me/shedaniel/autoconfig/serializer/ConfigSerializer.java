// Stand-in for AutoConfig's serializer type.
package me.shedaniel.autoconfig.serializer;

import java.io.IOException;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

public interface ConfigSerializer<T extends ConfigData> {
	void serialize(T config) throws IOException;

	/** Reads the saved config, or returns null when nothing is saved yet. */
	T deserialize() throws IOException;

	T createDefault();

	@FunctionalInterface
	interface Factory<T extends ConfigData> {
		ConfigSerializer<T> create(Config definition, Class<T> configClass);
	}
}
