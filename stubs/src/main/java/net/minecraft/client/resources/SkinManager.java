// Stand-in for Minecraft 1.20.1's net.minecraft.client.resources.SkinManager, written from the mod's call sites.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.ResourceLocation;

public class SkinManager {
    /** The texture location of the profile's skin (there is no skin server here, so nothing is downloaded). */
    public ResourceLocation m_240306_(GameProfile profile) {
        return new ResourceLocation("minecraft", "skins/" + profile.getId().toString().replace("-", ""));
    }
}
