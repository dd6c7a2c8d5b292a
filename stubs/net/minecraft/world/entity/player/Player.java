// Stand-in for Minecraft's Player: inventory, menu, main arm and attack charge.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player {
	/** Ticks an empty hand needs to charge a full attack (attack speed 4). */
	private static final float ATTACK_DELAY_TICKS = 5.0F;

	public AbstractContainerMenu containerMenu = new InventoryMenu();
	private final Inventory inventory = new Inventory();
	private final Level level;
	private HumanoidArm mainArm = HumanoidArm.RIGHT;
	private int attackStrengthTicker;

	protected Player(Level level) {
		this.level = level;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Level level() {
		return level;
	}

	public ItemStack getOffhandItem() {
		return inventory.getItem(Inventory.SLOT_OFFHAND);
	}

	public HumanoidArm getMainArm() {
		return mainArm;
	}

	public void setMainArm(HumanoidArm arm) {
		mainArm = arm;
	}

	public float getAttackStrengthScale(float partialTick) {
		// The full charge always takes five ticks here; Minecraft derives it from the attack
		// speed.
		return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / ATTACK_DELAY_TICKS));
	}

	public void resetAttackStrengthTicker() {
		attackStrengthTicker = 0;
	}

	/**
	 * Only the attack charge advances here.
	 */
	public void tick() {
		attackStrengthTicker++;
	}
}
