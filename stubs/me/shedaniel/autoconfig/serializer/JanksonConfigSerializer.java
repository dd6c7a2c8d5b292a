// Stand-in for AutoConfig's Jankson serializer: <configDir>/<name>.json5, public non-transient fields.
package me.shedaniel.autoconfig.serializer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonElement;
import blue.endless.jankson.JsonObject;
import blue.endless.jankson.api.SyntaxError;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Writes each public, non-static, non-transient field to <config dir>/<name>.json5 and reads them
 * back onto a default instance. With no saved file, deserialize gives null here, unlike
 * AutoConfig, which returns createDefault(). Failures throw IOException rather than AutoConfig's
 * SerializationException.
 */
public class JanksonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {
	private final Jankson jankson = Jankson.builder().build();
	private final Config definition;
	private final Class<T> configClass;

	public JanksonConfigSerializer(Config definition, Class<T> configClass) {
		this.definition = definition;
		this.configClass = configClass;
	}

	private Path path() {
		return FabricLoader.getInstance().getConfigDir().resolve(definition.name() + ".json5");
	}

	private static boolean saved(Field field) {
		int mods = field.getModifiers();
		return Modifier.isPublic(mods) && !Modifier.isStatic(mods) && !Modifier.isTransient(mods);
	}

	@Override
	public void serialize(T config) throws IOException {
		JsonObject json = new JsonObject();
		try {
			for (Field field : configClass.getFields()) {
				if (saved(field)) json.put(field.getName(), jankson.toJson(field.get(config)));
			}
		} catch (IllegalAccessException e) {
			throw new IOException(e);
		}
		Files.createDirectories(path().getParent());
		Files.writeString(path(), json.toJson(true, true));
	}

	@Override
	public T deserialize() throws IOException {
		if (!Files.exists(path())) return null;
		T config = createDefault();
		try {
			JsonObject json = jankson.load(path().toFile());
			for (Field field : configClass.getFields()) {
				JsonElement value = json.get(field.getName());
				if (saved(field) && value != null) field.set(config, jankson.getMarshaller().marshall(field.getType(), value));
			}
		} catch (SyntaxError | IllegalAccessException e) {
			throw new IOException("Could not read " + path(), e);
		}
		return config;
	}

	@Override
	public T createDefault() {
		try {
			return configClass.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
