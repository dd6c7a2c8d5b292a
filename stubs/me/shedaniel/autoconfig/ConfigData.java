// Stand-in for AutoConfig's ConfigData marker type.
package me.shedaniel.autoconfig;

/**
 * Lacks AutoConfig's validatePostLoad hook.
 */
public interface ConfigData {}
