package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's Scoreboard (intermediary class_269): objectives, holders, scores and teams. */
public class class_269 {

    private final Map<class_8646, class_266> slots = new EnumMap<>(class_8646.class);
    private final List<class_9015> holders = new ArrayList<>();
    private final Map<class_266, Map<String, Integer>> scores = new HashMap<>();
    private final Map<String, class_268> teams = new HashMap<>();

    public class_266 method_1189(class_8646 slot) {
        return slots.get(slot);
    }

    public Collection<class_9015> method_1178() {
        return List.copyOf(holders);
    }

    public class_9013 method_55430(class_9015 holder, class_266 objective) {
        Integer score = scores.getOrDefault(objective, Map.of()).get(holder.method_5820());
        return score == null ? null : () -> score;
    }

    public class_268 method_1164(String holderName) {
        return teams.get(holderName);
    }

    /** Replaces the sidebar: its objective, its holders with their scores, and their teams. */
    public synchronized void setSidebar(class_266 objective, List<class_9015> lines, List<Integer> lineScores, Map<String, class_268> lineTeams) {
        // setSidebar has no counterpart in Minecraft's Scoreboard, which changes scores and teams
        // one at a time; here one call clears and refills every holder, score and team.
        holders.clear();
        scores.clear();
        teams.clear();
        slots.put(class_8646.field_45157, objective);
        Map<String, Integer> values = new HashMap<>();
        for (int i = 0; i < lines.size(); i++) {
            holders.add(lines.get(i));
            values.put(lines.get(i).method_5820(), lineScores.get(i));
        }
        scores.put(objective, values);
        teams.putAll(lineTeams);
    }
}
