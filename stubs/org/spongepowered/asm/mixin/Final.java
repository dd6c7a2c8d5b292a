// Stand-in for Mixin's @Final; read by the weaver in org.spongepowered.asm.mixin.weaver.
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Final {}
