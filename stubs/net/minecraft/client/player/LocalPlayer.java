// Stand-in for Minecraft's LocalPlayer: the sounds it plays are printed.
package net.minecraft.client.player;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
	public LocalPlayer(Level level) {
		super(level);
	}

	public void playSound(SoundEvent sound, float volume, float pitch) {
		System.out.println("sound " + sound.location() + " volume " + volume + " pitch " + pitch);
	}
}
