/*
 * Checks that the built mod jar in target holds exactly the manifest, fabric.mod.json and the
 * listed mod classes, so any extra or missing file entry fails the test.
 */
package me.renmeza.player_alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import org.junit.jupiter.api.Test;

/** Runs after the jar is built: a real Fabric client loads it, so it holds the mod alone. */
class ModJarIT {
    @Test
    void jarHoldsTheModClassesAndFabricModJsonOnly() throws Exception {
        try (JarFile jar = new JarFile(Path.of("target", "player_alarm-1.0.0.jar").toFile())) {
            List<String> files = jar.stream().filter(entry -> !entry.isDirectory()).map(ZipEntry::getName).sorted().toList();
            // Entries are compared as sorted Strings: uppercase sorts before lowercase, so
            // META-INF comes first, and '$' sorts before '.', so the nested classes come ahead of
            // PlayerAlarm.class.
            assertEquals(List.of("META-INF/MANIFEST.MF",
                    "fabric.mod.json",
                    "me/renmeza/player_alarm/PlayerAlarm$ConfigData.class",
                    "me/renmeza/player_alarm/PlayerAlarm$DetectionMode.class",
                    "me/renmeza/player_alarm/PlayerAlarm.class",
                    "me/renmeza/player_alarm/client/Player_alarmClient.class",
                    "me/renmeza/player_alarm/client/Player_alarmDataGenerator.class",
                    "me/renmeza/player_alarm/mixin/client/EntityGlowingMixin.class"), files);
        }
    }
}
