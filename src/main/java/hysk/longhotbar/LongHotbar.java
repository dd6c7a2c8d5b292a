/*
 * Sets up the mod's shared logger and creates three key mappings in one registered category: swap
 * on R, toggle on '=', and scroll multiplier on the grave accent. The mappings are kept in public
 * static fields so that the client entrypoint can read and register them. Those fields stay null
 * until onInitialize has run, so anything that reads them must run after it.
 */
package hysk.longhotbar;

import net.fabricmc.api.ModInitializer;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LongHotbar implements ModInitializer {
	public static final String MOD_ID = "longhotbar";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	// 快捷键静态实例，供其他部分访问
	public static KeyMapping swapKeyBinding;
	public static KeyMapping toggleDisableKeyBinding;
	public static KeyMapping scrollMultiplierKeyBinding;

	@Override
	public void onInitialize() {
		LOGGER.info("LongHotbar initialized (Side-by-Side mode)");

		// 创建按键映射分类
		KeyMapping.Category category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "keybinds"));

		swapKeyBinding = new KeyMapping(
			"key.longhotbar.swap",
			GLFW.GLFW_KEY_R,
			category
		);
		toggleDisableKeyBinding = new KeyMapping(
			"key.longhotbar.toggle_disable",
			GLFW.GLFW_KEY_EQUAL,
			category
		);
		scrollMultiplierKeyBinding = new KeyMapping(
			"key.longhotbar.scroll_multiplier",
			GLFW.GLFW_KEY_GRAVE_ACCENT,
			category
		);
		LOGGER.info("Key mappings created in main entrypoint");
	}
}
