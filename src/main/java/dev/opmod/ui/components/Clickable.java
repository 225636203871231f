/*
 * Declares press, release and drag mouse handlers, each taking integer cursor coordinates and a
 * button index.
 */
package dev.opmod.ui.components;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface Clickable {
    void mouseClicked(int mouseX, int mouseY, int button);
    void mouseReleased(int mouseX, int mouseY, int button);
    void mouseDragged(int mouseX, int mouseY, int button);
}
