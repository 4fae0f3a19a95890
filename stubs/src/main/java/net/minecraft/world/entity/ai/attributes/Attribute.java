// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.Attribute: a named value with its default.
package net.minecraft.world.entity.ai.attributes;

/**
 * Equal by name and default here, unlike Minecraft's attributes, which compare by identity.
 */
public record Attribute(String name, double defaultValue) {
}
