/*
 * Drives the mod end to end through scripted input. Each test hands lines such as slash commands,
 * "spawn", "move", "tick N", "leave" and "join" to standin.StandInClient through start. It then
 * asserts on what the client printed: "[CHAT]", "[SOUND]" and "[SUGGEST]" lines and the "> " echo
 * of each input line. The chat and alerts helpers reduce that output to chat messages and per-tick
 * alert summaries. The config helper reads the JSON settings file the mod saved, to check what was
 * saved.
 */
package me.renmeza.player_alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each start runs the stand-in client in a JVM of its own, as the game runs one client, so that the
 * static Fabric events hold only that start's listeners. The client loads the mod from
 * fabric.mod.json, and the test types lines as a player would.
 */
class PlayerAlarmTest {
    /**
     * The fields are type, name and x y z. The local player stands at the origin (Steve at 3 0 4
     * is reported at 5.0m), so Zed is 1 block away.
     */
    private static final String ZOMBIE_NEAR = "spawn minecraft:zombie Zed 1 0 0";
    /**
     * The alert for Zed's first sighting, as it reads after the "⚠ " chat prefix.
     */
    private static final String ZED_NEW = "NEW Mob detected: Zed [1.0m]";

    /**
     * JUnit gives each test its own empty directory, and every start in that test passes it as the
     * game directory, so settings saved by one start are read by the next.
     */
    @TempDir
    Path gameDir;

    /**
     * Runs one game session with the given input lines and returns its whole output.
     */
    private List<String> play(String... lines) throws IOException, InterruptedException {
        return start(List.of(), lines);
    }

    /**
     * Launches the same java binary with the test's class path, so the child finds the mod and the
     * stub classes. jvmOptions go before the main class, so "-D" options become the child's system
     * properties.
     */
    private List<String> start(List<String> jvmOptions, String... lines) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        command.addAll(jvmOptions);
        command.addAll(List.of("standin.StandInClient", gameDir.toString()));
        // Merging stderr into stdout puts log lines in the one stream the test reads, and an
        // unread stderr pipe cannot fill up and block the child.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All input is written at once and the writer is closed, so the child reads end of input
        // after the last line; the trailing "\n" ends that last line.
        try (Writer input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            input.write(String.join("\n", lines) + "\n");
        }
        // The output is read to the end before waitFor. Waiting first could leave the child
        // blocked on a full output pipe.
        List<String> out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).lines().toList();
        // A non-zero exit fails the test with the child's whole output as the message.
        assertEquals(0, process.waitFor(), String.join("\n", out));
        return out;
    }

    /**
     * Keeps chat lines only and drops the 7-character "[CHAT] " prefix; "[CHAT] Whitelist cleared"
     * gives "Whitelist cleared".
     */
    private static List<String> chat(List<String> out) {
        return out.stream().filter(line -> line.startsWith("[CHAT] ")).map(line -> line.substring(7)).toList();
    }

    /** For each "tick" line, the alerts it raised, joined by ", ". */
    private static List<String> alerts(List<String> out) {
        // Each "> tick" echo opens a new empty entry, and each following "⚠ " chat line is
        // appended to the latest entry, so a tick with no alert stays "". The prefix "[CHAT] ⚠ "
        // is 9 characters, so substring(9) leaves text such as "NEW Mob detected: Zed [1.0m]". An
        // alert line needs a tick line before it; with no entry yet, remove would throw
        // IndexOutOfBoundsException.
        List<String> checks = new ArrayList<>();
        for (String line : out) {
            if (line.startsWith("> tick")) {
                checks.add("");
            } else if (line.startsWith("[CHAT] ⚠ ")) {
                String earlier = checks.remove(checks.size() - 1);
                checks.add((earlier.isEmpty() ? "" : earlier + ", ") + line.substring(9));
            }
        }
        return checks;
    }

    private Path configFile() {
        return gameDir.resolve("config/player_alarm.json");
    }

    /**
     * Reads the file fresh at each call, so the result shows what the last start saved.
     * Files.readString throws if no start has written the file.
     */
    private JsonObject config() throws IOException {
        return JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
    }

    @Test
    void startLoadsTheModWithDefaultsAndRegistersCommandAndTicks() throws Exception {
        // Before any setting the radius shows the default 50.0. A zombie 1 block away raises its
        // alert within one "tick 20".
        List<String> out = play("/playeralarm radius", ZOMBIE_NEAR, "tick 20");
        assertTrue(out.containsAll(List.of("Player Alarm mod loaded!", "Player Alarm: No config found, using defaults")));
        assertEquals(List.of("Current detection radius: 50.0 blocks", "⚠ " + ZED_NEW), chat(out));
    }

    @Test
    void toggleSwitchesTheAlarmAndForgetsWhoWasSeen() throws Exception {
        // Disabling forgets what was seen: with Zed still in range, re-enabling reports it as NEW
        // again. After the two toggles, the saved alarmEnabled is true.
        List<String> out = play(ZOMBIE_NEAR, "tick 20", "/playeralarm toggle", "tick 20", "/playeralarm toggle", "tick 20");
        assertEquals(List.of(ZED_NEW, "", ZED_NEW), alerts(out));
        assertTrue(chat(out).containsAll(List.of("Player Alarm: DISABLED", "Player Alarm: ENABLED")));
        assertTrue(config().get("alarmEnabled").getAsBoolean());
    }

    @Test
    void intervalShowsAndSetsTheAlertInterval() throws Exception {
        // "off" is saved as 0 seconds.
        List<String> out = play("/playeralarm interval", "/playeralarm interval 30", "/playeralarm interval",
                "/playeralarm interval off");
        assertEquals(List.of("Current alert interval: OFF", "Alert interval set to 30s", "Current alert interval: 30s",
                "Alert interval set to OFF"), chat(out));
        assertEquals(0, config().get("alertIntervalSeconds").getAsInt());
    }

    @Test
    void modeShowsAndSetsTheModeInAnyCase() throws Exception {
        // The mode word matches in any case ("WhiteListed") and is saved in lower case.
        List<String> out = play("/playeralarm mode", "/playeralarm mode WhiteListed", "/playeralarm mode");
        assertEquals(List.of("Current Detection Mode: ALL ENTITIES", "Detection Mode: WHITELISTED ONLY",
                "Current Detection Mode: WHITELISTED ONLY"), chat(out));
        assertEquals("whitelisted", config().get("detectionMode").getAsString());
    }

    @Test
    void whitelistTogglesRegisteredEntityTypes() throws Exception {
        // Naming a type toggles it in the whitelist. A bare name gets the "minecraft:" namespace,
        // and a quoted or unquoted full id is taken as is. Naming it again removes it, and an
        // unregistered name is refused.
        List<String> out = play("/playeralarm whitelist creeper", "/playeralarm whitelist \"minecraft:zombie\"",
                "/playeralarm whitelist \"minecraft:creeper\"", "/playeralarm whitelist dragon",
                "/playeralarm whitelist minecraft:zombie");
        assertEquals(List.of("Whitelisted entity type: minecraft:creeper", "Whitelisted entity type: minecraft:zombie",
                "Removed from whitelist: minecraft:creeper", "Unknown entity type: dragon",
                "Removed from whitelist: minecraft:zombie"), chat(out));
        assertEquals("[]", config().get("whitelistedEntityTypes").toString());
    }

    @Test
    void whitelistAddRemoveListAndClearPlayers() throws Exception {
        // Player names are kept in lower case, so "remove STEVE" removes Steve and the list shows
        // "alex". The reply echoes the name as typed.
        List<String> out = play("/playeralarm whitelist add Steve", "/playeralarm whitelist add Alex",
                "/playeralarm whitelist remove STEVE", "/playeralarm whitelist list", "/playeralarm whitelist clear",
                "/playeralarm whitelist list");
        assertEquals(List.of("Added Steve to whitelist", "Added Alex to whitelist", "Removed STEVE from whitelist",
                "Whitelisted players (1): alex", "Whitelist cleared", "Whitelist is empty"), chat(out));
        assertEquals("[]", config().get("whitelistedPlayers").toString());
    }

    @Test
    void blacklistTogglesAnEntityTypeOutOfTheAlarm() throws Exception {
        // While zombies are blacklisted the check reports nothing. After the second command
        // unlists them, Zed is reported NEW, because it was never recorded as seen meanwhile.
        List<String> out = play(ZOMBIE_NEAR, "/playeralarm blacklist zombie", "tick 20", "/playeralarm blacklist zombie",
                "tick 20");
        assertEquals(List.of("", ZED_NEW), alerts(out));
        assertTrue(chat(out).containsAll(List.of("Blacklisted entity type: minecraft:zombie",
                "Removed from blacklist: minecraft:zombie")));
        assertEquals("[]", config().get("blacklistedEntityTypes").toString());
    }

    @Test
    void radiusShowsAndSetsTheRadius() throws Exception {
        // A decimal radius is accepted and saved as a JSON number.
        List<String> out = play("/playeralarm radius", "/playeralarm radius 12.5", "/playeralarm radius");
        assertEquals(List.of("Current detection radius: 50.0 blocks", "Detection radius set to 12.5 blocks",
                "Current detection radius: 12.5 blocks"), chat(out));
        assertEquals(12.5, config().get("detectionRadius").getAsDouble());
    }

    @Test
    void helpListsTheCommands() throws Exception {
        // A header plus ten command lines; the last entry, at index 10, is the interval command.
        List<String> help = chat(play("/playeralarm help"));
        assertEquals(11, help.size());
        assertEquals("=== Player Alarm Commands ===", help.get(0));
        assertEquals("/playeralarm interval [seconds] - Set/view alert interval (or 'off')", help.get(10));
    }

    @Test
    void tabCompletionOffersModesAndEntityTypes() throws Exception {
        // Each "suggest" line asks for completions of the partly typed text after it. The
        // blacklist argument completes to entity types only. The whitelist offers those types and
        // then its add, remove, list and clear subcommands.
        List<String> out = play("suggest /playeralarm mode ", "suggest /playeralarm whitelist ",
                "suggest /playeralarm blacklist ");
        assertEquals(List.of("[SUGGEST] allentities players whitelisted",
                "[SUGGEST] player zombie creeper skeleton cow pig item add remove list clear",
                "[SUGGEST] player zombie creeper skeleton cow pig item"),
                out.stream().filter(line -> line.startsWith("[SUGGEST]")).toList());
    }

    @Test
    void alarmPostsAnAlertWithASoundForWhatPassesTheFiltersAndForgetsOnLeaving() throws Exception {
        // Steve at (3,0,4) is 5.0 blocks from the origin (a 3-4-5 triangle), and in players mode
        // the zombie is never reported. Right after the first "> tick 20" echo come the sound,
        // then the alert, then the echo of "leave": one alert, one pling at volume 1.0 and pitch
        // 0.5. After "leave" the check reports nothing, and after "join" Steve is NEW again.
        List<String> out = play("/playeralarm mode players", "spawn minecraft:player Steve 3 0 4",
                "spawn minecraft:zombie Zed 5 0 0", "tick 20", "leave", "tick 20", "join", "tick 20");
        int tick = out.indexOf("> tick 20");
        assertEquals(List.of("[SOUND] minecraft:block.note_block.pling volume 1.0 pitch 0.5",
                "[CHAT] ⚠ NEW Player detected: Steve [5.0m]", "> leave"), out.subList(tick + 1, tick + 4));
        assertEquals(List.of("NEW Player detected: Steve [5.0m]", "", "NEW Player detected: Steve [5.0m]"), alerts(out));
    }

    @Test
    void settingsAreSavedAndLoadedAtTheNextStartAndAnOlderFileStillLoads() throws Exception {
        // The first start saves a setting of each kind. The second start, in the same game
        // directory, shows them all loaded, and its toggle turns the saved disabled alarm back on.
        play("/playeralarm mode players", "/playeralarm radius 20", "/playeralarm interval 5",
                "/playeralarm whitelist add Alex", "/playeralarm blacklist cow", "/playeralarm whitelist creeper",
                "/playeralarm toggle");
        List<String> out = play("/playeralarm mode", "/playeralarm radius", "/playeralarm interval",
                "/playeralarm whitelist list", "/playeralarm toggle");
        assertEquals(List.of("Current Detection Mode: PLAYERS ONLY", "Current detection radius: 20.0 blocks",
                "Current alert interval: 5s", "Whitelisted players (1): alex", "Player Alarm: ENABLED"), chat(out));
        assertEquals("[\"minecraft:cow\"]", config().get("blacklistedEntityTypes").toString());
        assertEquals("[\"minecraft:creeper\"]", config().get("whitelistedEntityTypes").toString());

        // A file holding only the old detectAllEntities flag, set to false, loads as PLAYERS ONLY.
        Files.writeString(configFile(), "{\"detectAllEntities\": false}");
        assertEquals(List.of("Current Detection Mode: PLAYERS ONLY"), chat(play("/playeralarm mode")));
    }

    @Test
    void dataGenerationMakesOnePackAndWritesNoFile() throws Exception {
        // With the fabric-api.datagen property and no input, the only output line is the
        // data-generation report; no "mod loaded" line appears.
        List<String> out = start(List.of("-Dfabric-api.datagen"));
        assertEquals(List.of("[DATAGEN] packs made: 1, files written: 0"), out);
    }

    @Test
    void filtersApplyBlacklistModesAndIgnoredPlayerNames() throws Exception {
        // With interval 1, each check reports again everything that passes the filters, so each
        // entry lists all current matches. Traced: all entities except the item gives Steve, Zed,
        // Bess, Boom. Whitelisting "sTEVE" drops Steve whatever its case. Blacklisting cow drops
        // Bess. Players mode with a cleared whitelist leaves Steve. Blacklisting player leaves
        // nothing. Whitelisted mode with creeper and item gives Stick, Boom.
        List<String> out = play("/playeralarm interval 1", "spawn minecraft:player Steve 1 0 0", ZOMBIE_NEAR,
                "spawn minecraft:cow Bess 1 0 0", "spawn minecraft:item Stick 1 0 0", "spawn minecraft:creeper Boom 1 0 0",
                "tick 20",
                "/playeralarm whitelist add sTEVE", "tick 20",
                "/playeralarm blacklist cow", "tick 20",
                "/playeralarm mode players", "/playeralarm whitelist clear", "tick 20",
                "/playeralarm blacklist player", "tick 20",
                "/playeralarm mode whitelisted", "/playeralarm whitelist creeper", "/playeralarm whitelist item", "tick 20");
        // Reduces each alert to its name: "NEW Mob detected: Zed [1.0m]" becomes "Zed". Every
        // entity stands at 1 0 0, so the pattern always matches "[1.0m]".
        List<String> names = alerts(out).stream()
                .map(check -> check.replaceAll("(NEW )?\\w+ detected: (\\w+) \\[1\\.0m\\]", "$2")).toList();
        assertEquals(List.of("Steve, Zed, Bess, Boom", "Zed, Bess, Boom", "Zed, Boom", "Steve", "", "Stick, Boom"), names);
    }

    @Test
    void radiusIsInclusiveAndTheLocalPlayerIsNeverReported() throws Exception {
        // Edge at (3,0,4) is exactly 5.0 blocks away and is reported, so the bound is inclusive.
        // Out at z=4.01 is about 5.008 blocks away and is not. The local player, at distance 0, is
        // never named.
        List<String> out = play("/playeralarm radius 5", "spawn minecraft:zombie Edge 3 0 4",
                "spawn minecraft:zombie Out 3 0 4.01", "tick 20");
        assertEquals(List.of("NEW Mob detected: Edge [5.0m]"), alerts(out));
    }

    @Test
    void intervalOffAlertsOnceUntilReturnAndIntervalOnAlertsEveryPeriod() throws Exception {
        // Traced in order. After 19 ticks nothing is due, and one more tick brings the NEW alert.
        // With the interval off, a seen Zed stays silent. Moving it 60 blocks out, past the
        // 50-block default, and back makes it NEW again. After "interval 2", 39 ticks give nothing
        // and the 40th repeats Zed without NEW. Zig, spawned then, is reported NEW in the same
        // tick run, after Zed's repeat.
        List<String> out = play(ZOMBIE_NEAR, "tick 19", "tick 1", "tick 20",
                "move Zed 60 0 0", "tick 20", "move Zed 1 0 0", "tick 20",
                "tick 10", "/playeralarm interval 2", "tick 39", "tick 1",
                "spawn minecraft:zombie Zig 2 0 0", "tick 40");
        assertEquals(List.of("", ZED_NEW, "", "", ZED_NEW, "", "", "Mob detected: Zed [1.0m]",
                "Mob detected: Zed [1.0m], NEW Mob detected: Zig [2.0m]"), alerts(out));
    }

    @Test
    void loadingKeepsDefaultsForAnEmptyOrBrokenFileAndFallsBackForUnknownOrNegativeValues() throws Exception {
        // An empty file keeps every default. A truncated file is rejected whole, so even its
        // radius of 20 is not used. An unknown detectionMode falls back to detectAllEntities
        // (false gives PLAYERS ONLY), and a negative interval reads as OFF.
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), "");
        assertEquals(List.of("Current Detection Mode: ALL ENTITIES", "Current alert interval: OFF"),
                chat(play("/playeralarm mode", "/playeralarm interval")));

        Files.writeString(configFile(), "{\"detectionRadius\": 20,");
        assertEquals(List.of("Current detection radius: 50.0 blocks"), chat(play("/playeralarm radius")));

        Files.writeString(configFile(),
                "{\"detectionMode\": \"everything\", \"detectAllEntities\": false, \"alertIntervalSeconds\": -5}");
        assertEquals(List.of("Current Detection Mode: PLAYERS ONLY", "Current alert interval: OFF"),
                chat(play("/playeralarm mode", "/playeralarm interval")));
    }

    @Test
    void refusedInputLeavesSettingsAndFileAsTheyWere() throws Exception {
        // Each refused input answers with its error and changes nothing. The range messages give
        // the bounds: 1 to 3600 seconds for the interval and 1.0 to 100.0 blocks for the radius.
        // Since no command succeeded, no config file is ever written.
        List<String> out = play("/playeralarm mode everything", "/playeralarm blacklist \"minecraft:dragon\"",
                "/playeralarm interval 0", "/playeralarm interval 3601", "/playeralarm radius 0.5", "/playeralarm radius 101",
                "/playeralarm mode", "/playeralarm interval", "/playeralarm radius");
        assertEquals(List.of("Unknown mode: everything", "Unknown entity type: minecraft:dragon",
                "Integer must not be less than 1, found 0", "Integer must not be more than 3600, found 3601",
                "Double must not be less than 1.0, found 0.5", "Double must not be more than 100.0, found 101.0",
                "Current Detection Mode: ALL ENTITIES", "Current alert interval: OFF",
                "Current detection radius: 50.0 blocks"), chat(out));
        assertFalse(Files.exists(configFile()));
    }

    @Test
    void aTypeSitsInOneListAndRemovingAnUnlistedPlayerWritesNothing() throws Exception {
        // Putting a type on one list takes it off the other. The third start reads the saved lists
        // and moves creeper back to the whitelist.
        play("/playeralarm whitelist creeper", "/playeralarm blacklist creeper");
        assertEquals("[]", config().get("whitelistedEntityTypes").toString());
        assertEquals("[\"minecraft:creeper\"]", config().get("blacklistedEntityTypes").toString());
        play("/playeralarm whitelist creeper");
        assertEquals("[\"minecraft:creeper\"]", config().get("whitelistedEntityTypes").toString());
        assertEquals("[]", config().get("blacklistedEntityTypes").toString());

        Files.delete(configFile());
        // Removing a player who is not listed answers with a message and writes nothing, so the
        // deleted file stays absent.
        assertEquals(List.of("Player nobody is not in whitelist"), chat(play("/playeralarm whitelist remove nobody")));
        assertFalse(Files.exists(configFile()));
    }
}
