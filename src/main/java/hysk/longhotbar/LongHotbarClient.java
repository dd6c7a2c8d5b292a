/*
 * Drives the mod on the client from a per-tick key poll and a scroll hook, and reads and writes
 * the shared LongHotbarConfig.INSTANCE throughout. Each end-of-tick callback first checks the
 * modifier+number shortcuts, then branches on hotbarMode. DUAL uses handleDualBarTick, which swaps
 * the hotbar with one inventory row. TRIPLE and QUAD use handleMultiBarTick, which moves rows
 * through UltraModeHandler's display order and focused bar. Press state lives in instance fields
 * and is compared with the previous tick to detect presses, releases and long presses, so the
 * mapped keys are handled only from the tick callback. Config changes are written to disk through
 * AutoConfig right after they are made.
 */
package hysk.longhotbar;

import java.time.Instant;

import me.shedaniel.autoconfig.AutoConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class LongHotbarClient implements ClientModInitializer {
	
	/**
	 * These initializers copy the static fields, so they need LongHotbar.onInitialize to have run
	 * before this class is constructed; otherwise all three would be null.
	 */
	private final KeyMapping swapKeyBinding = LongHotbar.swapKeyBinding;
	private final KeyMapping toggleDisableKeyBinding = LongHotbar.toggleDisableKeyBinding;
	private final KeyMapping scrollMultiplierKeyBinding = LongHotbar.scrollMultiplierKeyBinding;
	
	/**
	 * Edge-detection state for the R key: the previous tick's down state, the press start in epoch
	 * ms, and whether the long-press action has already fired during the current hold.
	 */
	private boolean wasPressed = false;
	private long pressStartTime = 0;
	private boolean longPressExecuted = false;
	/**
	 * The same three pieces of state, kept separately for the '=' key so the two keys can be held
	 * at the same time.
	 */
	private boolean wasEqualPressed = false;
	private long equalPressStartTime = 0;
	private boolean equalLongPressExecuted = false;

	// 追踪 0-8 号快捷键的按下状态和双击计时器
	private final boolean[] hotbarKeys = new boolean[9];
	/**
	 * Epoch ms of the last counted press for each hotbar key; 0 means no pending first tap.
	 */
	private final long[] doubleTapTimer = new long[9];

	// 快捷键模式切换追踪
	private final boolean[] numberKeysPressed = new boolean[10]; // 0-9
	/**
	 * Lets the key arrays be cleared once when the modifier goes down, so a number key already
	 * held beforehand counts as a fresh press.
	 */
	private boolean modifierWasPressed = false;

	/**
	 * 播放交换提示音（根据配置开关控制）
	 */
	private static void playSwapSoundIfEnabled() {
		// The sound is played on the local player only, so it is skipped when no player exists.
		if (!LongHotbarConfig.INSTANCE.playSwapSound) return;
		Minecraft client = Minecraft.getInstance();
		if (client.player != null) {
			client.player.playSound(SoundEvents.ITEM_PICKUP, 1f, 0.5f);
		}
	}

	/**
	 * 循环交换行（1 -> 2 -> 3 -> 1 或逆序）；在原版模式下先交换一次当前行。
	 */
	private void cycleSwapRow() {
		// In vanilla mode the current row is swapped immediately and the row then advances.
		// Otherwise only the stored row advances, and it takes effect on the next swap.
		Minecraft client = Minecraft.getInstance();
		if (client.player == null) return;
		
		boolean isVanillaMode = LongHotbarConfig.INSTANCE.disableMod;
		
		// 保存当前行
		int currentRow = LongHotbarConfig.INSTANCE.swapRow;
		
		// 计算下一行
        int nextRow;
        // Forward cycle: 1→2, 2→3, 3→1. Reverse cycle: 1→3, 2→1, 3→2.
        if (LongHotbarConfig.INSTANCE.reverseSwapRowCycle) {
            nextRow = (currentRow == 1) ? 3 : currentRow - 1;
        } else {
            nextRow = (currentRow % 3) + 1;
        }

		if (isVanillaMode) {
			// 在原版模式下，先交换当前选中的交换行 (currentRow)
			int extendedStart = (currentRow - 1) * 9 + 9; // 9, 18, 27
			// Rows 1, 2 and 3 start at slots 9, 18 and 27, so with currentRow 2 the hotbar is
			// swapped with slots 18–26.
			Util.swapRows(client, 0, extendedStart); // 交换快捷栏与目标背包行
			LongHotbarConfig.INSTANCE.swappedPosition = !LongHotbarConfig.INSTANCE.swappedPosition;
			playSwapSoundIfEnabled();
		}
		// 更新下一行配置
		LongHotbarConfig.INSTANCE.swapRow = nextRow;
		AutoConfig.getConfigHolder(LongHotbarConfig.class).save();
		
		// 非原版模式下仅修改设置，下次操作生效
		if (!isVanillaMode) {
             playSwapSoundIfEnabled();
        }
	}

	@Override
	public void onInitializeClient() {
		// 初始化 ModMenu 配置
		LongHotbarConfig.init();
		
		LongHotbar.LOGGER.info("LongHotbarClient initializing...");

		// 按键已在主入口 onInitialize() 中创建，此处注册
		KeyMappingHelper.registerKeyMapping(swapKeyBinding);
		KeyMappingHelper.registerKeyMapping(toggleDisableKeyBinding);
		KeyMappingHelper.registerKeyMapping(scrollMultiplierKeyBinding);

		// The callback returns early when there is no player or when modDisabled is set.
		// disableMod (vanilla mode) does not stop it, so '=' and R are still handled in that
		// state.
		ClientTickEvents.END_CLIENT_TICK.register((client) -> {
			if (client.player == null) return;
			
			// 检查是否启用 Mod
			if (LongHotbarConfig.INSTANCE.modDisabled) return;

			// 检查快捷键模式切换
			handleModeSwitchShortcuts(client);

			var mode = LongHotbarConfig.INSTANCE.hotbarMode;

			// 模式检测逻辑
			if (mode == LongHotbarConfig.HotbarMode.TRIPLE || mode == LongHotbarConfig.HotbarMode.QUAD) {
				handleMultiBarTick(client);
			} else {
				handleDualBarTick(client);
			}
		});
		
		LongHotbar.LOGGER.info("LongHotbarClient initialization complete.");
	}

	/**
	 * 处理修饰键 + 数字键切换 Hotbar 模式的逻辑
	 */
	private void handleModeSwitchShortcuts(Minecraft client) {
		// 检查全局快捷键开关
		if (!LongHotbarConfig.INSTANCE.enableCtrlNumberShortcuts) return;

		// Keys are read from GLFW directly rather than through KeyMapping, so these shortcuts
		// ignore rebinding.
		long winHandle = client.getWindow().handle();
		boolean modifierPressed = isModifierKeyPressed(winHandle);

		// Releasing the modifier clears every tracked number key, so the next modifier press
		// starts clean.
		if (!modifierPressed) {
			// 修饰键未按下，重置状态
			for (int i = 0; i < numberKeysPressed.length; i++) {
				numberKeysPressed[i] = false;
			}
			modifierWasPressed = false;
			return;
		}

		// 修饰键刚按下
		if (!modifierWasPressed) {
			modifierWasPressed = true;
			// 重置数字键状态
			for (int i = 0; i < numberKeysPressed.length; i++) {
				numberKeysPressed[i] = false;
			}
		}

		// 检查数字键1-4（切换模式快捷键）
		for (int i = 1; i <= 4; i++) {
			// Keys 1–4 are consecutive GLFW codes, so for i = 3 this reads GLFW_KEY_1 + 2.
			int keyCode = GLFW.GLFW_KEY_1 + (i - 1); // 49-52 for 1-4
			boolean current = GLFW.glfwGetKey(winHandle, keyCode) == GLFW.GLFW_PRESS;

			// A number key fires only on its transition to pressed and is re-armed only after it
			// is released while the modifier is still held.
			if (current && !numberKeysPressed[i]) {
				numberKeysPressed[i] = true;
				onModeShortcutPressed(client, i);
				// Keys after the one that fired are not checked this tick, so their release state
				// is updated one tick later.
				break; // 只处理第一个按下的数字键
			} else if (!current) {
				numberKeysPressed[i] = false;
			}
		}
	}

	/**
	 * 检查配置中选定的修饰键是否被按下
	 */
	private boolean isModifierKeyPressed(long winHandle) {
		// The switch expression has no default branch, so it must name every modifier choice.
		var modKey = LongHotbarConfig.INSTANCE.shortcutModifierKey;
		int keyCode = switch (modKey) {
			case LEFT_CONTROL -> GLFW.GLFW_KEY_LEFT_CONTROL;
			case RIGHT_CONTROL -> GLFW.GLFW_KEY_RIGHT_CONTROL;
			case LEFT_ALT -> GLFW.GLFW_KEY_LEFT_ALT;
			case RIGHT_ALT -> GLFW.GLFW_KEY_RIGHT_ALT;
			case LEFT_SHIFT -> GLFW.GLFW_KEY_LEFT_SHIFT;
			case RIGHT_SHIFT -> GLFW.GLFW_KEY_RIGHT_SHIFT;
		};
		return GLFW.glfwGetKey(winHandle, keyCode) == GLFW.GLFW_PRESS;
	}

	/**
	 * 当快捷键被按下时的处理
	 * @param number 1 表示切换 Mod 禁用状态, 2 表示双侧模式, 3 表示三侧模式, 4 表示四侧模式
	 */
	private void onModeShortcutPressed(Minecraft client, int number) {
		// Key 1 only flips disableMod. Keys 2–4 set the mode, clear disableMod and reset
		// UltraModeHandler. Any other number returns before the config is saved.
		LongHotbarConfig.HotbarMode newMode = null;
		boolean toggleDisable = false;

		switch (number) {
			case 1: {
				// 切换 Mod 禁用状态（原版模式）
				toggleDisable = true;
				break;
			}
			case 2:
				newMode = LongHotbarConfig.HotbarMode.DUAL;
				break; // 双侧模式
			case 3:
				newMode = LongHotbarConfig.HotbarMode.TRIPLE;
				break; // 三侧模式
			case 4:
				newMode = LongHotbarConfig.HotbarMode.QUAD;
				break; // 四侧模式
			default:
				return;
		}

		if (toggleDisable) {
			// 切换禁用状态
			LongHotbarConfig.INSTANCE.disableMod = !LongHotbarConfig.INSTANCE.disableMod;
		} else if (newMode != null) {
			LongHotbarConfig.INSTANCE.hotbarMode = newMode;
			LongHotbarConfig.INSTANCE.disableMod = false; // 切换模式必定启用 Mod

			// 重置 Ultra 模式状态
			UltraModeHandler.reset();
		}

		AutoConfig.getConfigHolder(LongHotbarConfig.class).save();

		playSwapSoundIfEnabled();
	}

	/**
	 * 处理双侧模式（DUAL）的 Tick 逻辑
	 */
	private void handleDualBarTick(Minecraft client) {
		// 1. 处理 '=' 键
		boolean equalPressed = toggleDisableKeyBinding.isDown();
		// With invertEqual off, a short press toggles the mod and a long press swaps and cycles
		// rows. With it on, the two roles are swapped.
		boolean invertEqual = LongHotbarConfig.INSTANCE.swapEqualShortLongPress;

		// A short action fires on release only when no long action fired and the hold was under
		// longPressDelayMs. With a delay of 400 ms, a 250 ms tap counts as a short press.
		if (equalPressed && !wasEqualPressed) {
			// 按下开始
			wasEqualPressed = true;
			equalPressStartTime = Instant.now().toEpochMilli();
			equalLongPressExecuted = false;
		} else if (!equalPressed && wasEqualPressed) {
			// 松开
			long duration = Instant.now().toEpochMilli() - equalPressStartTime;
			wasEqualPressed = false;
			if (!equalLongPressExecuted && duration < LongHotbarConfig.INSTANCE.longPressDelayMs) {
				if (invertEqual) {
					if (LongHotbarConfig.INSTANCE.disableMod) {
						// 原版模式：交换当前行并循环到下一行
						doSwapAndCycleRow(client);
					} else {
						// 启用状态：循环交换行
						cycleSwapRow();
					}
				} else {
					// 短按切换禁用状态
					playSwapSoundIfEnabled();
					LongHotbarConfig.INSTANCE.toggleDisableMod();
				}
			}
		} else if (equalPressed && wasEqualPressed && !equalLongPressExecuted) {
			// == 长按
			long duration = Instant.now().toEpochMilli() - equalPressStartTime;
			// The long action fires while the key is still held, once the delay has passed.
			// Setting equalLongPressExecuted makes the later release do nothing.
			if (duration >= LongHotbarConfig.INSTANCE.longPressDelayMs) {
				if (invertEqual) {
					// 长按切换禁用状态
					playSwapSoundIfEnabled();
					LongHotbarConfig.INSTANCE.toggleDisableMod();
				} else {
					// 长按交换当前选中行并循环到下一行
					doSwapAndCycleRow(client);
				}
				equalLongPressExecuted = true;
			}
		}
		
		// 2. 处理 'R' 键
		boolean pressed = swapKeyBinding.isDown();
		// R presses are tracked only while no screen is open.
		boolean canInteract = client.gui.screen() == null;

		if (canInteract) {
			if (pressed && !wasPressed) {
				wasPressed = true;
				pressStartTime = Instant.now().toEpochMilli();
				longPressExecuted = false;
			} else if (!pressed && wasPressed) {
				wasPressed = false;
				long duration = Instant.now().toEpochMilli() - pressStartTime;
				if (!longPressExecuted && duration < LongHotbarConfig.INSTANCE.longPressDelayMs) {
					playSwapSoundIfEnabled();
					handleDualShortPress(client.player);
				}
			} else if (pressed && wasPressed && !longPressExecuted) {
				long duration = Instant.now().toEpochMilli() - pressStartTime;
				if (duration >= LongHotbarConfig.INSTANCE.longPressDelayMs) {
					playSwapSoundIfEnabled();
					handleDualLongPress(client.player);
					longPressExecuted = true;
				}
			}
		} else {
			// Clearing the down state while a screen is open means a key released over a screen
			// never counts as a short press. A key still held when the screen closes begins a new
			// press.
			wasPressed = false;
		}

		// 3. 处理快捷栏键双击（交换单个物品）
		for (int i = 0; i < 9; i++) {
			// A double tap means two press edges on the same hotbar key less than 300 ms apart.
			// The timer starts at 0, so the first tap after startup only arms it.
			boolean current = client.options.keyHotbarSlots[i].isDown();
			if (current != hotbarKeys[i]) {
				hotbarKeys[i] = current;
				if (current) {
					long now = Instant.now().toEpochMilli();
					if (now - doubleTapTimer[i] < 300) {
						playSwapSoundIfEnabled();
						Util.performSwap(client, false, i);
						// Resetting to 0 instead of now makes a third quick tap arm the timer
						// again rather than trigger a second swap.
						doubleTapTimer[i] = 0;
					} else {
						doubleTapTimer[i] = now;
					}
				}
			}
		}
	}

	/**
	 * 执行交换并循环到下一行
	 */
	private void doSwapAndCycleRow(Minecraft client) {
		// Swaps the hotbar with the currently selected row first, then advances swapRow, so the
		// row that was just used is not the next target.
		int currentRow = LongHotbarConfig.INSTANCE.swapRow;
		int extendedStart = (currentRow - 1) * 9 + 9;
		// 即使在 Vanilla 模式也交换
		Util.swapRows(client, 0, extendedStart);
		// As in cycleSwapRow's vanilla-mode swap, the swapped flag is flipped to match.
		if (LongHotbarConfig.INSTANCE.disableMod) LongHotbarConfig.INSTANCE.toggleSwappedPosition();
		
		// 循环到下一行
		int nextRow;
		// Uses the same cycle as cycleSwapRow, written as decrement-and-wrap: 1 becomes 0 and then
		// 3.
		if (LongHotbarConfig.INSTANCE.reverseSwapRowCycle) {
			nextRow = currentRow - 1;
			if (nextRow < 1) nextRow = 3;
		} else {
			nextRow = (currentRow % 3) + 1;
		}
		LongHotbarConfig.INSTANCE.swapRow = nextRow;
		
		AutoConfig.getConfigHolder(LongHotbarConfig.class).save();
		
		playSwapSoundIfEnabled();
		// Called after the row swap and after the config has been saved.
		Util.forceSyncInventory(client);
	}

	/**
	 * 处理 DUAL 模式下 R 键短按的逻辑
	 */
	private void handleDualShortPress(LocalPlayer player) {
		Minecraft client = Minecraft.getInstance();
		// The branches are checked in order, so longPressOnlySwapMainHand takes precedence over
		// singleItemSwapMode.
		if (LongHotbarConfig.INSTANCE.longPressOnlySwapMainHand) {
			// 交换非当前主手物品
			int selected = player.getInventory().getSelectedSlot();
			// Swaps the eight hotbar slots other than the selected one, leaving the item in hand
			// where it is.
			for (int i = 0; i < 9; i++) {
				if (i != selected)
					Util.performSwap(client, false, i);
			}
		} else if (LongHotbarConfig.INSTANCE.singleItemSwapMode) {
			// 仅交换当前物品
			Util.performSwap(client, false, player.getInventory().getSelectedSlot());
		} else {
			// 完整交换整行
			Util.performSwap(client, true, 0);
			// 未启用 invert 时，短按切换交换状态
			if (!LongHotbarConfig.INSTANCE.invertSwapBehavior) {
				// For full-row swaps, the short press updates swappedPosition when
				// invertSwapBehavior is off and the long press updates it when it is on. Only one
				// of them keeps the flag in step with the actual swaps.
				LongHotbarConfig.INSTANCE.toggleSwappedPosition();
			}
		}
	}

	/**
	 * 处理 DUAL 模式下 R 键长按的逻辑
	 */
	private void handleDualLongPress(LocalPlayer player) {
		Minecraft client = Minecraft.getInstance();
		Util.performSwap(client, true, 0);
		// 根据配置更新交换状态
		if (LongHotbarConfig.INSTANCE.invertSwapBehavior) {
			// This is the counterpart of the short-press rule: with invertSwapBehavior off, the
			// long-press full swap leaves swappedPosition unchanged.
			LongHotbarConfig.INSTANCE.toggleSwappedPosition();
		}
	}

	/**
	 * 处理 Ultra 模式 (3/4 合并侧) 的 Tick 逻辑
	 */
	private void handleMultiBarTick(Minecraft client) {
		// 初始化 Ultra 模式系统
		UltraModeHandler.init();

		// 处理 '=' 键
		boolean equalPressed = toggleDisableKeyBinding.isDown();
		// Mirrors the DUAL '=' handling, except that the non-toggle action moves the three
		// inventory rows (starts 9, 18, 27) with rotateRows instead of cycling a swap row.
		boolean invertEqual = LongHotbarConfig.INSTANCE.swapEqualShortLongPress;

		if (equalPressed && !wasEqualPressed) {
			// 按下开始
			wasEqualPressed = true;
			equalPressStartTime = Instant.now().toEpochMilli();
			equalLongPressExecuted = false;
		} else if (!equalPressed && wasEqualPressed) {
			// 松开
			long duration = Instant.now().toEpochMilli() - equalPressStartTime;
			wasEqualPressed = false;
			if (!equalLongPressExecuted && duration < LongHotbarConfig.INSTANCE.longPressDelayMs) {
				if (invertEqual) {
					// 短按轮换背包行
					int[] backpackRowStarts = { 9, 18, 27 };
					Util.rotateRows(client, backpackRowStarts, true);
					playSwapSoundIfEnabled();
				} else {
					// 短按切换禁用状态
					playSwapSoundIfEnabled();
					LongHotbarConfig.INSTANCE.toggleDisableMod();
				}
			}
		} else if (equalPressed && wasEqualPressed && !equalLongPressExecuted) {
			// == 长按
			long duration = Instant.now().toEpochMilli() - equalPressStartTime;
			if (duration >= LongHotbarConfig.INSTANCE.longPressDelayMs) {
				if (invertEqual) {
					// 长按切换禁用状态
					playSwapSoundIfEnabled();
					LongHotbarConfig.INSTANCE.toggleDisableMod();
				} else {
					// 长按轮换背包行
					int[] backpackRowStarts = { 9, 18, 27 };
					Util.rotateRows(client, backpackRowStarts, true);
					playSwapSoundIfEnabled();
				}
				equalLongPressExecuted = true;
			}
		}
		
		// Ultra 模式的 R 键逻辑
		boolean rPressed = swapKeyBinding.isDown();
		boolean canInteract = client.gui.screen() == null;

		if (canInteract) {
			if (rPressed && !wasPressed) {
				wasPressed = true;
				pressStartTime = Instant.now().toEpochMilli();
				longPressExecuted = false;
			} else if (!rPressed && wasPressed) {
				wasPressed = false;
				long duration = Instant.now().toEpochMilli() - pressStartTime;
				if (!longPressExecuted && duration < LongHotbarConfig.INSTANCE.longPressDelayMs) {
					playSwapSoundIfEnabled();
					handleMultiBarShortPress(client);
				}
			} else if (rPressed && wasPressed && !longPressExecuted) {
				long duration = Instant.now().toEpochMilli() - pressStartTime;
				if (duration >= LongHotbarConfig.INSTANCE.longPressDelayMs) {
					playSwapSoundIfEnabled();
					handleMultiBarLongPress(client);
					longPressExecuted = true;
				}
			}
		} else {
			wasPressed = false;
		}
	}

	/**
	 * 处理 Ultra 模式 R 键短按的逻辑：切换到下一个栏
	 */
	private void handleMultiBarShortPress(Minecraft client) {
		// Each logical bar index maps through displayOrder to a physical row (0 = hotbar, 1–3 =
		// inventory rows at 9, 18, 27).
		UltraModeHandler.init();

		// Bar count based on hotbarMode
		var mode = LongHotbarConfig.INSTANCE.hotbarMode;
		// Any mode other than TRIPLE is treated as four bars here, since this is reached only for
		// TRIPLE or QUAD.
		int barCount = (mode == LongHotbarConfig.HotbarMode.TRIPLE) ? 3 : 4;

		int current = UltraModeHandler.getFocusedBar();
		// An out-of-range focus, for example after switching from QUAD to TRIPLE, restarts from
		// bar 0.
		if (current < 0 || current >= barCount)
			current = 0;

		// Move to NEXT logical bar (0 -> 1 -> 2 ... -> 0)
		int next = (current + 1) % barCount;

		// Get physical rows from display order array
		int[] displayOrder = UltraModeHandler.getDisplayOrder();
		// Fallback safety
		if (displayOrder.length != barCount) {
			// The display order is rebuilt whenever its length does not match the bar count,
			// because indexing it with `next` could otherwise go out of bounds.
			UltraModeHandler.initDisplayOrder();
			displayOrder = UltraModeHandler.getDisplayOrder();
		}

		// Example with three bars, order [0,1,2] and focus 0: next is 1, rows 0 and 9 are swapped,
		// the order becomes [1,0,2], and the focus moves to 1.
		int physicalCurrent = displayOrder[current];
		int physicalNext = displayOrder[next];

		// Hotbar starts at 0 (relative). Inventory rows start at 9, 18, 27.
		int[] rowStarts = { 0, 9, 18, 27 };

		// Swap physical rows currently at 'current' and 'next' positions
		Util.swapRows(client, rowStarts[physicalCurrent], rowStarts[physicalNext]);

		// Update display order for correct display logic
		displayOrder[current] = physicalNext;
		// The swapped entries are written back into the array that getDisplayOrder returned.
		displayOrder[next] = physicalCurrent;

		// Select new bar after swap
		UltraModeHandler.setFocusedBar(next);

		// Force sync
		Util.forceSyncInventory(client);
	}

	/**
	 * 处理 Ultra 模式 R 键长按的逻辑：切换到上一个栏
	 */
	private void handleMultiBarLongPress(Minecraft client) {
		// Same as the short press but moves backward. With four bars, focus 0 wraps to prev = (0 −
		// 1 + 4) % 4 = 3.
		UltraModeHandler.init();

		var mode = LongHotbarConfig.INSTANCE.hotbarMode;
		int barCount = (mode == LongHotbarConfig.HotbarMode.TRIPLE) ? 3 : 4;

		int current = UltraModeHandler.getFocusedBar();
		if (current < 0 || current >= barCount)
			current = 0;

		// Move to PREVIOUS logical bar
		int prev = (current - 1 + barCount) % barCount;

		int[] displayOrder = UltraModeHandler.getDisplayOrder();
		// Fallback safety
		if (displayOrder.length != barCount) {
			UltraModeHandler.initDisplayOrder();
			displayOrder = UltraModeHandler.getDisplayOrder();
		}

		// Both physical rows are read before either displayOrder entry is overwritten.
		int physicalCurrent = displayOrder[current];
		int physicalPrev = displayOrder[prev];

		int[] rowStarts = { 0, 9, 18, 27 };

		// Swap physical rows currently at 'current' and 'prev' positions
		Util.swapRows(client, rowStarts[physicalCurrent], rowStarts[physicalPrev]);

		displayOrder[current] = physicalPrev;
		displayOrder[prev] = physicalCurrent;

		UltraModeHandler.setFocusedBar(prev);

		Util.forceSyncInventory(client);
	}

	/**
	 * Returns true only when the scroll-multiplier key is held and the scroll is non-zero. The
	 * edge-swap path still returns false after acting.
	 */
	public static boolean handleScroll(double vertical) {
		Minecraft client = Minecraft.getInstance();
		if (client.player == null) return false;
		
		// 检查是否启用 Mod
		if (LongHotbarConfig.INSTANCE.modDisabled) return false;
		// Scrolling gets no mod behavior in vanilla mode (disableMod), while a screen is open, or
		// when modDisabled is set.
		if (LongHotbarConfig.INSTANCE.disableMod) return false;
		if (client.gui.screen() != null) return false;
		
		// 检查按住 Scroll Multiplier 键
		if (LongHotbar.scrollMultiplierKeyBinding.isDown()) {
			int multiplier = LongHotbarConfig.INSTANCE.scrollMultiplier;
			if (vertical == 0) return false;
			// Positive vertical moves the selection toward lower slots, so each notch shifts it by
			// multiplier slots in the opposite sign.
			int direction = vertical > 0 ? -1 : 1;
			int change = direction * multiplier;
			
			var mode = LongHotbarConfig.INSTANCE.hotbarMode;
			
			if (mode == LongHotbarConfig.HotbarMode.DUAL) {
				// DUAL 模式：两行共 18 个槽位组成线性空间
				int extendedStart = Util.getExtendedRowStart();
				boolean swapped = LongHotbarConfig.INSTANCE.swappedPosition;
				int selectedSlot = client.player.getInventory().getSelectedSlot();
				
				// 构建局部线性空间
				int logicalIndex = (swapped ? 9 : 0) + selectedSlot;
				
				// The hotbar and the extended row form one 18-slot loop. Example: unswapped, slot
				// 7, change +3 gives 10, which is row 1, column 1, so the rows are swapped and
				// slot 1 is selected. Slot 1 with change −3 gives −2, which wraps to 16.
				int newLogical = (logicalIndex + change) % 18;
				if (newLogical < 0) newLogical += 18;
				
				int newRow = newLogical / 9; // 0=Phys(0-8), 1=Ext(9-17)
				int newCol = newLogical % 9;
				
				// 如果我们跨越了物理行，进行切换
				int newRowStart = (newRow == 0) ? 0 : extendedStart;
				int currentRowStart = swapped ? extendedStart : 0;
				
				// Rows are swapped only when the target row differs from the one currently shown.
				// swappedPosition is then set from the target row rather than flipped.
				if (newRowStart != currentRowStart) {
					Util.swapRows(client, 0, extendedStart);
					LongHotbarConfig.INSTANCE.swappedPosition = (newRow == 1);
				}
				
				// 应用新的槽位索引
				client.player.getInventory().setSelectedSlot(newCol);
				Util.forceSyncInventory(client);
				
			} else {
				// MULTI 模式 (3/4 侧)
				int barCount = (mode == LongHotbarConfig.HotbarMode.TRIPLE) ? 3 : 4;
				
				UltraModeHandler.init(); // Ensure system ready
                
                int[] displayOrder = UltraModeHandler.getDisplayOrder();
                if (displayOrder.length != barCount) {
                    UltraModeHandler.initDisplayOrder();
                    displayOrder = UltraModeHandler.getDisplayOrder();
                }
                
                // A focus outside the bar count is reset to bar 0 and stored, so the linear index
                // below stays within totalSlots.
                int currentFocused = UltraModeHandler.getFocusedBar();
                if (currentFocused < 0 || currentFocused >= barCount) {
                    currentFocused = 0;
                    UltraModeHandler.setFocusedBar(0);
                }
                
                int currentSlot = client.player.getInventory().getSelectedSlot();
                
                // Linear mapping: [Bar0, Bar1, Bar2, Bar3] -> [0-8, 9-17, 18-26, 27-35]
                // Global Index = focusedBarIndex * 9 + slot
                
                int totalSlots = barCount * 9;
                int currentLinear = currentFocused * 9 + currentSlot;
                
                // Example with four bars, focus 3, slot 8 and change +1: linear 35 + 1 = 36, which
                // wraps to 0, giving focus 0 and slot 0.
                int newLinear = (currentLinear + change) % totalSlots;
                if (newLinear < 0) newLinear += totalSlots;
                
                int newFocused = newLinear / 9;
                int newSlot = newLinear % 9;
                
                // 跨越栏时，把目标栏所在的物理行交换到快捷栏
                if (newFocused != currentFocused) {
                    // Crossing into another bar moves that bar's physical row into the hotbar,
                    // unless it is already there (physical 0).
                    int targetPhysical = displayOrder[newFocused];
                    // If target physical is 0, we don't need to swap! (Just select it)
                    if (targetPhysical != 0) {
                        int[] rowStarts = { 0, 9, 18, 27 };
                        Util.swapRows(client, 0, rowStarts[targetPhysical]);
                        
                        // Find index of '0' in displayOrder
                        int idx0 = -1;
                        for(int i=0; i<displayOrder.length; i++) {
                            if (displayOrder[i] == 0) {
                                idx0 = i;
                                break;
                            }
                        }
                        
                        // 交换阵列中的逻辑位置 `idx0` 和 `newFocused`
                        if (idx0 != -1 && idx0 != newFocused) {
                            // After the swap, the hotbar's old contents now sit where the target
                            // row was. Example: order [1,0,2,3] with newFocused 2 becomes
                            // [1,2,0,3].
                            int temp = displayOrder[idx0];
                            displayOrder[idx0] = displayOrder[newFocused];
                            displayOrder[newFocused] = temp;
                        } else if (idx0 == -1) {
                            // Inconsistent state recovery: reset.
                             UltraModeHandler.initDisplayOrder();
                             // If no entry maps to the hotbar, the order is rebuilt instead of
                             // being patched.
                             displayOrder = UltraModeHandler.getDisplayOrder();
                        }
                    }
                }
                
                UltraModeHandler.setFocusedBar(newFocused);
                client.player.getInventory().setSelectedSlot(newSlot);
                Util.forceSyncInventory(client);
            }
            return true;
        }
        
        // 标准滚轮逻辑
		// 检查是否在边缘
		int slot = client.player.getInventory().getSelectedSlot();
		// The edge checks use the same direction sign as the multiplier path: slot 0 scrolling up
		// or slot 8 scrolling down.
		boolean atLeftEdge = (slot == 0 && vertical > 0);
		boolean atRightEdge = (slot == 8 && vertical < 0);
		
		if (atLeftEdge || atRightEdge) {
			var mode = LongHotbarConfig.INSTANCE.hotbarMode;
			if (mode == LongHotbarConfig.HotbarMode.DUAL) {
				// DUAL 模式：交换整行并切换交换状态
				Util.performSwap(client, true, 0);
				LongHotbarConfig.INSTANCE.toggleSwappedPosition();
			} else {
				// Ultra 模式：交由 UltraModeHandler 处理滚轮
				UltraModeHandler.onMouseScroll(slot, vertical);
			}
		}
		return false;
	}
}
