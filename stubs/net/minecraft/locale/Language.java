// Stand-in for Minecraft's language table: the en_us.json files of the loaded mods; not part of the mod.
package net.minecraft.locale;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonObject;
import blue.endless.jankson.JsonPrimitive;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class Language {
	private static final Map<String, String> TEXTS = new HashMap<>();

	private Language() {}

	/** Loads assets/NAMESPACE/lang/en_us.json from the classpath, when the mod ships one. */
	public static void load(String namespace) {
		try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
			if (in == null) return;
			JsonObject json = Jankson.builder().build().load(in);
			json.forEach((key, value) -> TEXTS.put(key, ((JsonPrimitive) value).asString()));
		} catch (Exception e) {
			throw new IllegalStateException("Bad language file of " + namespace, e);
		}
	}

	public static String getOrDefault(String key) {
		return TEXTS.getOrDefault(key, key);
	}
}
