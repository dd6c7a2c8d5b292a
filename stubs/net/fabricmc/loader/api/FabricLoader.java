// Stand-in for the Fabric loader: reads fabric.mod.json from the classpath and runs the "main"
// entrypoints, then the "client" ones; the config dir is <gameDir>/config.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonArray;
import blue.endless.jankson.JsonElement;
import blue.endless.jankson.JsonObject;
import blue.endless.jankson.JsonPrimitive;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.locale.Language;

/**
 * load() clears the mod list and tick listeners, reads each fabric.mod.json on the classpath,
 * loads each mod's language, then runs the main entrypoints before the client ones. Unlike Fabric
 * Loader, an entrypoint must be a plain class name with a public no-argument constructor; adapter
 * objects and Class::member references are not accepted.
 */
public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private Path gameDir = Path.of(".");
	private final List<JsonObject> mods = new ArrayList<>();

	private FabricLoader() {}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getGameDir() {
		return gameDir;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}

	/** Constructs each class that a mod lists under this entrypoint key. */
	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> result = new ArrayList<>();
		for (JsonObject mod : mods) {
			JsonObject entrypoints = mod.getObject("entrypoints");
			JsonArray names = entrypoints == null ? null : (JsonArray) entrypoints.get(key);
			if (names == null) continue;
			for (JsonElement name : names) {
				try {
					result.add(type.cast(Class.forName(((JsonPrimitive) name).asString()).getConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Could not create entrypoint " + name + " of " + key, e);
				}
			}
		}
		return result;
	}

	/** Finds the mods on the classpath and runs their main, then their client entrypoints. */
	public void load(Path gameDir) throws IOException {
		this.gameDir = gameDir;
		mods.clear();
		ClientTickEvents.END_CLIENT_TICK.clear();
		Jankson jankson = Jankson.builder().build();
		for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
			try (InputStream in = url.openStream()) {
				JsonObject mod = jankson.load(in);
				mods.add(mod);
				Language.load(mod.get(String.class, "id"));
			} catch (blue.endless.jankson.api.SyntaxError e) {
				throw new IOException("Bad fabric.mod.json at " + url, e);
			}
		}
		for (ModInitializer main : getEntrypoints("main", ModInitializer.class)) main.onInitialize();
		for (ClientModInitializer client : getEntrypoints("client", ClientModInitializer.class)) client.onInitializeClient();
	}
}
