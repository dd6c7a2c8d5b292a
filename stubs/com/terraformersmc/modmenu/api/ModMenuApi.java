// Stand-in for ModMenu's "modmenu" entrypoint type; ModMenu's own part, opening the screen, is the caller's.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	/**
	 * Abstract here; ModMenu's declares a default.
	 */
	ConfigScreenFactory<?> getModConfigScreenFactory();
}
