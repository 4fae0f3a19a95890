// Stand-in for Forge 1.20.1's net.minecraftforge.client.gui.overlay.ForgeGui: the in-game HUD the overlays are drawn for.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

public class ForgeGui {
    /**
     * The Minecraft instance is ignored; Forge's ForgeGui extends Gui and keeps it.
     */
    public ForgeGui(Minecraft minecraft) {
    }
}
