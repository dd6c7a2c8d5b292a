// Stand-in for Mixin's CallbackInfo: lets a cancellable handler make the target method return at once.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
	private final String name;
	private final boolean cancellable;
	private boolean cancelled;

	public CallbackInfo(String name, boolean cancellable) {
		this.name = name;
		this.cancellable = cancellable;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		// Mixin throws its own CancellationException here, not IllegalStateException.
		if (!cancellable) throw new IllegalStateException("The call to " + name + " is not cancellable");
		cancelled = true;
	}
}
