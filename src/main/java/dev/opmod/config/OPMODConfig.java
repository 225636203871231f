/*
 * Holds every setting as a tree of plain public fields, which Gson writes and reads under the same
 * names. Each section is a nested static class with a no-arg constructor. Its initial values are
 * the defaults used when the file is missing or a key is absent. The fields must stay public,
 * because ConfigManager finds them through getFields. Renaming a field changes both its JSON key
 * and the string key that callers pass to ConfigManager.
 */
package dev.opmod.config;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Alle Einstellungen des Mods, wie sie in {@code config/opmod.json} stehen. Die Sektionen und
 * Schlüssel sind dieselben, die der Config-Screen über {@link ConfigManager} liest und schreibt
 * (Groß-/Kleinschreibung egal, z. B. "jobtracker" für {@link #jobTracker}); die Startwerte sind
 * die Vorgaben des Screens.
 */
@Environment(EnvType.CLIENT)
public class OPMODConfig {

    /**
     * These field names are the section keys that ConfigManager matches case-insensitively. A new
     * section has to be added here as a public field.
     */
    public General general = new General();
    public JobTracker jobTracker = new JobTracker();
    public Inventory inventory = new Inventory();
    public Tooltip tooltip = new Tooltip();
    public Visuals visuals = new Visuals();
    public Waypoints waypoints = new Waypoints();

    @Environment(EnvType.CLIENT)
    public static class General {
        public boolean enableOffhandBlocker = false;
        public boolean signProtection = false;
        public boolean renameProtection = false;
    }

    @Environment(EnvType.CLIENT)
    public static class JobTracker {
        /**
         * Off by default, so the HUD callback in OPMODClient draws nothing until this is switched
         * on.
         */
        public boolean showHUD = false;
        /**
         * The HUD's top-left corner in screen pixels. HUDOverlay copies these values only when its
         * class is first loaded.
         */
        public int hudX = 8;
        public int hudY = 8;
        /**
         * A percentage. HUDOverlay clamps it to 0..100 and scales it by 2.55 into the alpha byte,
         * so 53 becomes 135.
         */
        public int bgOpacity = 53;
        public boolean showJob = true;
        public boolean showLevel = true;
        public boolean showProgress = true;
        public boolean showTrackingTime = true;
        /**
         * This is the only row that is off by default, so a default HUD shows eight labelled rows.
         */
        public boolean showTimeUntilLevelUp = false;
        public boolean showMoney = true;
        public boolean showMoneyPerHour = true;
        public boolean showXP = true;
        public boolean showXPPerHour = true;
    }

    @Environment(EnvType.CLIENT)
    public static class Inventory {
        public boolean showInventoryButtons = true;
        public boolean showRecipeAreaButtons = true;
        public boolean inventorySpeedDisplay = true;
        public boolean inventoryValueDisplay = true;
        public boolean showContainerValue = true;
        public boolean enableInvFullWarning = true;
        public int invFullWarningInterval = 3;
        public int invFullWarningMode = 1;
        public boolean enableInvFullWarningSound = false;
        public boolean reiHideVanillaItems = false;
    }

    @Environment(EnvType.CLIENT)
    public static class Tooltip {
        public boolean enableMarketValue = true;
        public boolean enableShardValue = true;
        public boolean boldTooltip = true;
    }

    @Environment(EnvType.CLIENT)
    public static class Visuals {
        public boolean enableRarityHighlight = true;
    }

    @Environment(EnvType.CLIENT)
    public static class Waypoints {
        public boolean enableEasterEggWaypoints = true;
    }
}
