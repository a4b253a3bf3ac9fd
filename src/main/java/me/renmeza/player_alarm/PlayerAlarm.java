/*
 * Watches the area around the local player on the client and, while the alarm is enabled, raises
 * an alert for each entity within a set radius that passes a filter. onInitializeClient first
 * loads settings from player_alarm.json in the Fabric config directory. It then registers the
 * /playeralarm command tree, which edits those settings and saves them after each change, and an
 * end-of-tick handler that counts ticks and calls checkForEntities once per second or once per
 * alert interval. checkForEntities runs each nearby entity through shouldDetectEntity, calls
 * alertEntity, and then replaces detectedEntities with the UUIDs it saw, so the next scan can tell
 * new entities from ones already reported. All state lives in instance fields shared by the
 * command lambdas, the tick handler and the config methods.
 */
package me.renmeza.player_alarm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_124;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * Client-only entry point. A single instance owns all settings and scan state, and the command and
 * tick lambdas registered in onInitializeClient capture it through its fields.
 */
@Environment(EnvType.CLIENT)
public class PlayerAlarm implements ClientModInitializer {

    /**
     * The three filters shouldDetectEntity can apply. Each constant carries its JSON value and the
     * label shown in command feedback.
     */
    @Environment(EnvType.CLIENT)
    private enum DetectionMode {
        /**
         * Lets through entities matching class_1657, class_1308 or class_1296, minus blacklisted
         * types and whitelisted player names.
         */
        ALL_ENTITIES("allentities", "ALL ENTITIES"),
        /**
         * Lets through only class_1657 entities, minus blacklisted types and whitelisted player
         * names.
         */
        PLAYERS("players", "PLAYERS ONLY"),
        /**
         * Lets through only entity types listed in whitelistedEntityTypes, of any class, still
         * minus blacklisted types and whitelisted player names.
         */
        WHITELISTED("whitelisted", "WHITELISTED ONLY");

        /**
         * Lower-case string written to the detectionMode JSON key. It must match the cases in
         * fromConfig and the mode command, or a saved mode will not load back.
         */
        private final String configKey;
        /**
         * Text shown by the mode command and in its confirmation message.
         */
        private final String displayName;

        DetectionMode(String configKey, String displayName) {
            this.configKey = configKey;
            this.displayName = displayName;
        }

        /**
         * Turns the two stored config values into a mode. A recognised detectionMode string wins;
         * otherwise the boolean decides. For example, ("players", true) gives PLAYERS, ("bogus",
         * true) gives ALL_ENTITIES, and (null, false) gives PLAYERS.
         */
        private static DetectionMode fromConfig(String detectionMode, boolean legacyDetectAllEntities) {
            if (detectionMode != null) {
                return switch (detectionMode) {
                    case "allentities" -> ALL_ENTITIES;
                    case "players" -> PLAYERS;
                    case "whitelisted" -> WHITELISTED;
                    // An unrecognised string does not fail the load; it falls back to the same
                    // boolean rule as a missing key.
                    default -> legacyDetectAllEntities ? ALL_ENTITIES : PLAYERS;
                };
            }
            // Reached when the detectionMode key is absent or null, which is the ConfigData
            // default.
            return legacyDetectAllEntities ? ALL_ENTITIES : PLAYERS;
        }
    }

    private static PlayerAlarm INSTANCE;
    /**
     * UUIDs that passed the filter in the latest scan. It is used only to mark alerts as NEW, and
     * it is emptied when the alarm is turned off, the mode changes, or field_1687 or field_1724 is
     * null at scan time.
     */
    private final Set<UUID> detectedEntities = new HashSet<>();
    /**
     * Player names the alarm ignores, stored lower-cased. shouldDetectEntity lower-cases the live
     * name before looking it up, so the match ignores case.
     */
    private final Set<String> whitelistedPlayers = new HashSet<>();
    /**
     * Full "namespace:path" entity type keys, as produced by class_2960.toString(). The whitelist
     * command removes a key from the blacklist when it adds it, so the commands keep the two sets
     * disjoint.
     */
    private final Set<String> whitelistedEntityTypes = new HashSet<>();
    /**
     * Same key format as the whitelist. If a loaded config lists a type in both sets, the
     * blacklist check in shouldDetectEntity runs first and wins.
     */
    private final Set<String> blacklistedEntityTypes = new HashSet<>();
    /**
     * Ticks counted since the last scan. The interval commands reset it, so a new interval is
     * measured from the moment it is set.
     */
    private int tickCounter = 0;
    /**
     * These initial values match the ConfigData defaults (a null mode with detectAllEntities true
     * gives ALL_ENTITIES), so a missing config file and an empty JSON object behave the same.
     */
    private DetectionMode detectionMode = DetectionMode.ALL_ENTITIES;
    private boolean alarmEnabled = true;
    /**
     * Maximum distance, inclusive, for an entity to count. The radius command accepts 1.0 to
     * 100.0; loadConfig copies the stored value without range checks.
     */
    private double detectionRadius = 50.0;
    /**
     * Zero means "off": alert once per new entity, checked every second. A positive value means
     * re-alert every listed entity each time that many seconds pass.
     */
    private int alertIntervalSeconds = 0;

    /**
     * Called once by Fabric when the client starts. configFile must be assigned before loadConfig
     * runs and before any command can call saveConfig.
     */
    public void onInitializeClient() {
        INSTANCE = this;
        System.out.println("Player Alarm mod loaded!");

        // Load config from file
        File configDir = FabricLoader.getInstance().getConfigDir().toFile();
        // Both loadConfig and saveConfig use this path, so it has to be set first.
        configFile = new File(configDir, "player_alarm.json");
        // Loads before handlers are registered, so the first tick and the first command already
        // see the stored settings.
        loadConfig();

        // Register client commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // Root literal. Each branch below changes one setting, saves it and sends styled
            // feedback; the return value is Brigadier's result count, with 0 used for rejected
            // input.
            dispatcher.register(ClientCommandManager.literal("playeralarm")
                    .then(ClientCommandManager.literal("toggle")
                            .executes(context -> {
                                // Each call flips the flag, so two calls in a row return to the
                                // starting state.
                                alarmEnabled = !alarmEnabled;

                                if (!alarmEnabled) {
                                    // Emptying the set means that, after re-enabling, everything
                                    // in range is reported as NEW again on the first scan.
                                    detectedEntities.clear();
                                }

                                // Saves right away. If the write fails, the error is only printed
                                // and the in-memory value still changes for this session.
                                saveConfig();
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("Player Alarm: ")
                                                .method_27692(class_124.field_1065)
                                                .method_10852(class_2561.method_43470(alarmEnabled ? "ENABLED" : "DISABLED")
                                                        .method_27692(alarmEnabled ? class_124.field_1060 : class_124.field_1061))
                                );
                                // Result count of 1 signals success to the dispatcher.
                                return 1;
                            }))
                    .then(ClientCommandManager.literal("interval")
                            .then(ClientCommandManager.literal("off")
                                    .executes(context -> {
                                        // Zero puts the tick handler into the once-per-second,
                                        // new-entities-only path.
                                        alertIntervalSeconds = 0;
                                        // Restarting the count makes the next scan come a full 20
                                        // ticks from now, rather than depending on the old count.
                                        tickCounter = 0;
                                        saveConfig();

                                        context.getSource().sendFeedback(
                                                class_2561.method_43470("Alert interval set to ")
                                                        .method_27692(class_124.field_1060)
                                                        .method_10852(class_2561.method_43470("OFF")
                                                                .method_27695(class_124.field_1068, class_124.field_1067))
                                        );
                                        return 1;
                                    }))
                            .then(ClientCommandManager.argument("seconds", IntegerArgumentType.integer(1, 3600))
                                    .executes(context -> {
                                        // For example, 30 becomes a 600-tick period in the tick
                                        // handler.
                                        int seconds = IntegerArgumentType.getInteger(context, "seconds");
                                        alertIntervalSeconds = seconds;
                                        // Reset so the first scan under the new interval comes a
                                        // full period from now.
                                        tickCounter = 0;
                                        saveConfig();

                                        context.getSource().sendFeedback(
                                                class_2561.method_43470("Alert interval set to ")
                                                        .method_27692(class_124.field_1060)
                                                        .method_10852(class_2561.method_43470(seconds + "s")
                                                                .method_27695(class_124.field_1068, class_124.field_1067))
                                        );
                                        return 1;
                                    }))
                            .executes(context -> {
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("Current alert interval: ")
                                                .method_27692(class_124.field_1065)
                                                .method_10852(class_2561.method_43470(alertIntervalSeconds <= 0 ? "OFF" : alertIntervalSeconds + "s")
                                                        .method_27695(class_124.field_1068, class_124.field_1067))
                                );
                                return 1;
                            }))
                    .then(ClientCommandManager.literal("mode")
                            .then(ClientCommandManager.argument("mode", StringArgumentType.word())
                                    .suggests((context, builder) -> {
                                        builder.suggest("allentities");
                                        builder.suggest("players");
                                        builder.suggest("whitelisted");
                                        return builder.buildFuture();
                                    })
                                    .executes(context -> {
                                        // Lower-casing lets "PLAYERS" or "Players" select the same
                                        // mode.
                                        String mode = StringArgumentType.getString(context, "mode").toLowerCase();
                                        DetectionMode newMode = switch (mode) {
                                            case "allentities" -> DetectionMode.ALL_ENTITIES;
                                            case "players" -> DetectionMode.PLAYERS;
                                            case "whitelisted" -> DetectionMode.WHITELISTED;
                                            // null marks an unrecognised word, so the branch below
                                            // can report it without changing anything.
                                            default -> null;
                                        };

                                        if (newMode == null) {
                                            context.getSource().sendFeedback(
                                                    class_2561.method_43470("Unknown mode: ")
                                                            .method_27692(class_124.field_1061)
                                                            .method_10852(class_2561.method_43470(mode)
                                                                    .method_27695(class_124.field_1068, class_124.field_1067))
                                            );
                                            // Returns 0 and leaves the mode, detectedEntities and
                                            // the file untouched.
                                            return 0;
                                        }

                                        detectionMode = newMode;
                                        // Entities seen under the old filter are forgotten, so
                                        // those that still pass are announced as NEW on the next
                                        // scan.
                                        detectedEntities.clear();
                                        saveConfig();

                                        context.getSource().sendFeedback(
                                                class_2561.method_43470("Detection Mode: ")
                                                        .method_27692(class_124.field_1065)
                                                        .method_10852(class_2561.method_43470(detectionMode.displayName)
                                                                .method_27692(class_124.field_1075))
                                        );
                                        return 1;
                                    }))
                            .executes(context -> {
                                // A bare "mode" only reports the current setting.
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("Current Detection Mode: ")
                                                .method_27692(class_124.field_1065)
                                                .method_10852(class_2561.method_43470(detectionMode.displayName)
                                                        .method_27692(class_124.field_1075))
                                );
                                return 1;
                            }))
                    .then(ClientCommandManager.literal("whitelist")
                            .then(ClientCommandManager.argument("entity", StringArgumentType.greedyString())
                                    .suggests((context, builder) -> {
                                        // Suggest all registered entity types
                                        for (class_2960 id : class_7923.field_41177.method_10235()) {
                                            // Prefer non-namespaced suggestions for vanilla (e.g., "creeper")
                                            if ("minecraft".equals(id.method_12836())) {
                                                // Ids in the "minecraft" namespace are suggested by
                                                // path alone, which parseEntityTypeId expands back
                                                // to the full id.
                                                builder.suggest(id.method_12832());
                                            } else {
                                                builder.suggest(id.toString());
                                            }
                                        }
                                        return builder.buildFuture();
                                    })
                                    .executes(context -> {
                                        // The argument takes the rest of the line, so an id can
                                        // be typed with or without quotes; quotes are dropped.
                                        String raw = StringArgumentType.getString(context, "entity").replaceAll("^([\"'])(.*)\\1$", "$2");
                                        // Turns input such as "creeper" into the id
                                        // minecraft:creeper; it returns null for blank input.
                                        class_2960 id = parseEntityTypeId(raw);

                                        // The id must be a key of class_7923.field_41177, the same
                                        // registry the suggestions come from. Any other input is
                                        // reported and rejected with 0.
                                        if (id == null || !class_7923.field_41177.method_10250(id)) {
                                            context.getSource().sendFeedback(
                                                    class_2561.method_43470("Unknown entity type: ")
                                                            .method_27692(class_124.field_1061)
                                                            .method_10852(class_2561.method_43470(raw)
                                                                    .method_27695(class_124.field_1068, class_124.field_1067))
                                            );
                                            return 0;
                                        }

                                        // Stored in full form, so "creeper" and
                                        // "minecraft:creeper" toggle the same entry.
                                        String key = id.toString();
                                        boolean added;
                                        // The command toggles: a second call with the same type
                                        // removes it, and the feedback text and colour follow the
                                        // added flag.
                                        if (whitelistedEntityTypes.contains(key)) {
                                            whitelistedEntityTypes.remove(key);
                                            added = false;
                                        } else {
                                            whitelistedEntityTypes.add(key);
                                            // An entity type is kept in only one of the two lists.
                                            blacklistedEntityTypes.remove(key);
                                            added = true;
                                        }

                                        saveConfig();
                                        context.getSource().sendFeedback(
                                                class_2561.method_43470(added ? "Whitelisted entity type: " : "Removed from whitelist: ")
                                                        .method_27692(added ? class_124.field_1060 : class_124.field_1054)
                                                        .method_10852(class_2561.method_43470(key)
                                                                .method_27695(class_124.field_1068, class_124.field_1067))
                                        );
                                        return 1;
                                    }))
                            .then(ClientCommandManager.literal("add")
                                    .then(ClientCommandManager.argument("player", StringArgumentType.string())
                                            .executes(context -> {
                                                String playerName = StringArgumentType.getString(context, "player");
                                                // Adding a name that is already present leaves the
                                                // set unchanged, but the "Added" feedback and the
                                                // save still happen.
                                                whitelistedPlayers.add(playerName.toLowerCase());
                                                saveConfig();

                                                context.getSource().sendFeedback(
                                                        class_2561.method_43470("Added ")
                                                                .method_27692(class_124.field_1060)
                                                                .method_10852(class_2561.method_43470(playerName)
                                                                        .method_27695(class_124.field_1068, class_124.field_1067))
                                                                .method_10852(class_2561.method_43470(" to whitelist")
                                                                        .method_27692(class_124.field_1060))
                                                );
                                                return 1;
                                            })))
                            .then(ClientCommandManager.literal("remove")
                                    .then(ClientCommandManager.argument("player", StringArgumentType.string())
                                            .executes(context -> {
                                                String playerName = StringArgumentType.getString(context, "player");
                                                // Lower-casing the input lets "Name" remove an entry
                                                // stored as "name".
                                                boolean removed = whitelistedPlayers.remove(playerName.toLowerCase());

                                                // The file is written only when something was
                                                // actually removed.
                                                if (removed) {
                                                    saveConfig();
                                                    context.getSource().sendFeedback(
                                                            class_2561.method_43470("Removed ")
                                                                    .method_27692(class_124.field_1054)
                                                                    .method_10852(class_2561.method_43470(playerName)
                                                                            .method_27695(class_124.field_1068, class_124.field_1067))
                                                                    .method_10852(class_2561.method_43470(" from whitelist")
                                                                            .method_27692(class_124.field_1054))
                                                    );
                                                } else {
                                                    context.getSource().sendFeedback(
                                                            class_2561.method_43470("Player ")
                                                                    .method_27692(class_124.field_1061)
                                                                    .method_10852(class_2561.method_43470(playerName)
                                                                            .method_27692(class_124.field_1068))
                                                                    .method_10852(class_2561.method_43470(" is not in whitelist")
                                                                            .method_27692(class_124.field_1061))
                                                    );
                                                }
                                                // Returns 1 even when the name was not found; only
                                                // the feedback message differs.
                                                return 1;
                                            })))
                            .then(ClientCommandManager.literal("list")
                                    .executes(context -> {
                                        // Only player names are listed here; the entity type lists
                                        // have no list command.
                                        if (whitelistedPlayers.isEmpty()) {
                                            context.getSource().sendFeedback(
                                                    class_2561.method_43470("Whitelist is empty")
                                                            .method_27692(class_124.field_1080)
                                            );
                                        } else {
                                            context.getSource().sendFeedback(
                                                    class_2561.method_43470("Whitelisted players (" + whitelistedPlayers.size() + "): ")
                                                            .method_27692(class_124.field_1065)
                                                            .method_10852(class_2561.method_43470(String.join(", ", whitelistedPlayers))
                                                                    .method_27692(class_124.field_1068))
                                            );
                                        }
                                        return 1;
                                    }))
                            .then(ClientCommandManager.literal("clear")
                                    .executes(context -> {
                                        // Clears only player names; the whitelisted and
                                        // blacklisted entity types stay as they are.
                                        whitelistedPlayers.clear();
                                        saveConfig();

                                        context.getSource().sendFeedback(
                                                class_2561.method_43470("Whitelist cleared")
                                                        .method_27692(class_124.field_1054)
                                        );
                                        return 1;
                                    })))
                    .then(ClientCommandManager.literal("blacklist")
                            .then(ClientCommandManager.argument("entity", StringArgumentType.greedyString())
                                    .suggests((context, builder) -> {
                                        // Same suggestion rule as the whitelist branch: vanilla
                                        // ids by path, others in full.
                                        for (class_2960 id : class_7923.field_41177.method_10235()) {
                                            if ("minecraft".equals(id.method_12836())) {
                                                builder.suggest(id.method_12832());
                                            } else {
                                                builder.suggest(id.toString());
                                            }
                                        }
                                        return builder.buildFuture();
                                    })
                                    .executes(context -> {
                                        // The argument takes the rest of the line, so an id can
                                        // be typed with or without quotes; quotes are dropped.
                                        String raw = StringArgumentType.getString(context, "entity").replaceAll("^([\"'])(.*)\\1$", "$2");
                                        // Same parsing and registry check as the whitelist branch,
                                        // so both lists hold keys in the same form.
                                        class_2960 id = parseEntityTypeId(raw);

                                        if (id == null || !class_7923.field_41177.method_10250(id)) {
                                            context.getSource().sendFeedback(
                                                    class_2561.method_43470("Unknown entity type: ")
                                                            .method_27692(class_124.field_1061)
                                                            .method_10852(class_2561.method_43470(raw)
                                                                    .method_27695(class_124.field_1068, class_124.field_1067))
                                            );
                                            return 0;
                                        }

                                        String key = id.toString();
                                        boolean added;
                                        // Toggles, like the whitelist: a repeated call removes the
                                        // type from the blacklist.
                                        if (blacklistedEntityTypes.contains(key)) {
                                            blacklistedEntityTypes.remove(key);
                                            added = false;
                                        } else {
                                            blacklistedEntityTypes.add(key);
                                            // An entity type is kept in only one of the two lists.
                                            whitelistedEntityTypes.remove(key);
                                            added = true;
                                        }

                                        saveConfig();
                                        context.getSource().sendFeedback(
                                                class_2561.method_43470(added ? "Blacklisted entity type: " : "Removed from blacklist: ")
                                                        .method_27692(added ? class_124.field_1061 : class_124.field_1054)
                                                        .method_10852(class_2561.method_43470(key)
                                                                .method_27695(class_124.field_1068, class_124.field_1067))
                                        );
                                        return 1;
                                    })))
                    .then(ClientCommandManager.literal("radius")
                            .then(ClientCommandManager.argument("blocks", DoubleArgumentType.doubleArg(1.0, 100.0))
                                    .executes(context -> {
                                        // Brigadier enforces 1.0 to 100.0 before this runs. The
                                        // new value takes effect on the next scan, and
                                        // detectedEntities is kept.
                                        double radius = DoubleArgumentType.getDouble(context, "blocks");
                                        detectionRadius = radius;
                                        saveConfig();

                                        context.getSource().sendFeedback(
                                                class_2561.method_43470("Detection radius set to ")
                                                        .method_27692(class_124.field_1060)
                                                        .method_10852(class_2561.method_43470(String.format("%.1f", radius) + " blocks")
                                                                .method_27695(class_124.field_1068, class_124.field_1067))
                                        );
                                        return 1;
                                    }))
                            .executes(context -> {
                                // A bare "radius" only reports the current value.
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("Current detection radius: ")
                                                .method_27692(class_124.field_1065)
                                                .method_10852(class_2561.method_43470(String.format("%.1f", detectionRadius) + " blocks")
                                                        .method_27695(class_124.field_1068, class_124.field_1067))
                                );
                                return 1;
                            }))
                    .then(ClientCommandManager.literal("help")
                            .executes(context -> {
                                // Prints a fixed list of lines; it does not read the command tree,
                                // so new branches have to be added here by hand.
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("=== Player Alarm Commands ===")
                                                .method_27695(class_124.field_1065, class_124.field_1067)
                                );
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("/playeralarm toggle")
                                                .method_27692(class_124.field_1075)
                                                .method_10852(class_2561.method_43470(" - Toggle alarm on/off")
                                                        .method_27692(class_124.field_1080))
                                );
                                // The mode words here must match DetectionMode.configKey for the
                                // help to stay accurate.
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("/playeralarm mode <allentities|players|whitelisted>")
                                                .method_27692(class_124.field_1075)
                                                .method_10852(class_2561.method_43470(" - Set detection mode")
                                                        .method_27692(class_124.field_1080))
                                );
                                // This single-argument form sits beside the add, remove, list and
                                // clear literals under the same whitelist node.
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("/playeralarm whitelist <entity_type>")
                                                .method_27692(class_124.field_1075)
                                                .method_10852(class_2561.method_43470(" - Toggle entity type whitelist")
                                                        .method_27692(class_124.field_1080))
                                );
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("/playeralarm blacklist <entity_type>")
                                                .method_27692(class_124.field_1075)
                                                .method_10852(class_2561.method_43470(" - Toggle entity type blacklist")
                                                        .method_27692(class_124.field_1080))
                                );
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("/playeralarm whitelist add <player>")
                                                .method_27692(class_124.field_1075)
                                                .method_10852(class_2561.method_43470(" - Ignore a player")
                                                        .method_27692(class_124.field_1080))
                                );
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("/playeralarm whitelist remove <player>")
                                                .method_27692(class_124.field_1075)
                                                .method_10852(class_2561.method_43470(" - Un-ignore a player")
                                                        .method_27692(class_124.field_1080))
                                );
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("/playeralarm whitelist list")
                                                .method_27692(class_124.field_1075)
                                                .method_10852(class_2561.method_43470(" - Show whitelist")
                                                        .method_27692(class_124.field_1080))
                                );
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("/playeralarm whitelist clear")
                                                .method_27692(class_124.field_1075)
                                                .method_10852(class_2561.method_43470(" - Clear whitelist")
                                                        .method_27692(class_124.field_1080))
                                );
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("/playeralarm radius [blocks]")
                                                .method_27692(class_124.field_1075)
                                                .method_10852(class_2561.method_43470(" - Set/view radius")
                                                        .method_27692(class_124.field_1080))
                                );
                                // The 'off' mentioned here is the interval off literal, the only
                                // way to reach 0.
                                context.getSource().sendFeedback(
                                        class_2561.method_43470("/playeralarm interval [seconds]")
                                                .method_27692(class_124.field_1075)
                                                .method_10852(class_2561.method_43470(" - Set/view alert interval (or 'off')")
                                                        .method_27692(class_124.field_1080))
                                );
                                return 1;
                            }))
            );
        });

        // Check for entities tick (20 times per second)
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // While disabled the counter is not advanced, so it keeps its old value until the
            // alarm is turned on again.
            if (!alarmEnabled) {
                return;
            }

            // Counts every client tick while enabled, even when no world is loaded;
            // checkForEntities handles that case.
            tickCounter++;

            // When interval is OFF, run fast-change detection once per second.
            if (alertIntervalSeconds <= 0) {
                // Twenty ticks make one scan per second at the normal 20 ticks per second. In this
                // mode each entity alerts only on its first detection.
                if (tickCounter >= 20) { // 1 second
                    tickCounter = 0;
                    checkForEntities(client);
                }
                // Returns so the interval branch below cannot also fire for a value of 0 or below.
                return;
            }

            // For example, 5 seconds gives 100 ticks. The largest accepted value, 3600, gives
            // 72000, well within int range.
            int intervalTicks = alertIntervalSeconds * 20;
            if (tickCounter >= intervalTicks) {
                tickCounter = 0;
                checkForEntities(client);
            }
        });
    }

    /**
     * Replaces the in-memory settings with the file's contents. A missing file, an empty file
     * (Gson returns null) or a read or parse error all leave the current values in place.
     */
    private void loadConfig() {
        if (!configFile.exists()) {
            System.out.println("Player Alarm: No config found, using defaults");
            return;
        }

        try (FileReader reader = new FileReader(configFile)) {
            // ConfigData has a no-argument constructor, so JSON keys that are absent keep its
            // initial values rather than becoming zero or null.
            ConfigData data = GSON.fromJson(reader, ConfigData.class);
            if (data != null) {
                alarmEnabled = data.alarmEnabled;
                // Both keys are passed so that files with only the boolean still produce a mode.
                detectionMode = DetectionMode.fromConfig(data.detectionMode, data.detectAllEntities);
                detectionRadius = data.detectionRadius;
                // Values below zero are stored as 0 (off). For example, -3 loads as 0, and 15
                // loads as 15.
                alertIntervalSeconds = Math.max(0, data.alertIntervalSeconds);
                // Each set is cleared before filling, so a reload replaces the lists rather than
                // merging them. Names and keys are copied as stored, without lower-casing or
                // validation.
                whitelistedPlayers.clear();
                whitelistedPlayers.addAll(data.whitelistedPlayers);
                whitelistedEntityTypes.clear();
                whitelistedEntityTypes.addAll(data.whitelistedEntityTypes);
                blacklistedEntityTypes.clear();
                blacklistedEntityTypes.addAll(data.blacklistedEntityTypes);
                System.out.println("Player Alarm: Config loaded successfully");
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("Player Alarm: Failed to load config");
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole current state each time, overwriting the file. Every setting command calls
     * it after changing a field, and an IOException is printed rather than passed back to the
     * command.
     */
    private void saveConfig() {
        try (FileWriter writer = new FileWriter(configFile)) {
            ConfigData data = new ConfigData();
            data.alarmEnabled = alarmEnabled;
            // Writing the boolean too keeps fromConfig's fallback consistent with the mode. For
            // example, PLAYERS saves false and "players".
            data.detectAllEntities = detectionMode == DetectionMode.ALL_ENTITIES;
            data.detectionMode = detectionMode.configKey;
            data.detectionRadius = detectionRadius;
            data.alertIntervalSeconds = alertIntervalSeconds;
            // Copies of the live sets are serialised.
            data.whitelistedPlayers = new HashSet<>(whitelistedPlayers);
            data.whitelistedEntityTypes = new HashSet<>(whitelistedEntityTypes);
            data.blacklistedEntityTypes = new HashSet<>(blacklistedEntityTypes);
            // Writes pretty-printed JSON through the shared GSON instance; the try-with-resources
            // block closes the writer after writing.
            GSON.toJson(data, writer);
            System.out.println("Player Alarm: Config saved");
        } catch (IOException e) {
            System.err.println("Player Alarm: Failed to save config");
            e.printStackTrace();
        }
    }

    /**
     * Runs one scan, alerting on matching entities within detectionRadius. At the end it replaces
     * detectedEntities with exactly the UUIDs that matched in this pass, so entities that left the
     * radius or the filter are forgotten.
     */
    private void checkForEntities(class_310 client) {
        // With no field_1687 or field_1724 there is nothing to scan. Emptying the set means
        // anything seen on the next valid scan counts as NEW.
        if (client.field_1687 == null || client.field_1724 == null) {
            detectedEntities.clear();
            return;
        }

        class_746 localPlayer = client.field_1724;
        // Filled during the loop and swapped in only at the end, so isNew is always judged against
        // the previous scan.
        Set<UUID> currentEntities = new HashSet<>();

        // Check all entities in the world
        for (class_1297 entity : client.field_1687.method_18112()) {
            // Skip the local player
            if (entity.method_5667().equals(localPlayer.method_5667())) {
                continue;
            }

            // The radius check below is inclusive, so with a radius of 50.0 an entity at exactly
            // 50.0 is included.
            double distance = localPlayer.method_5739(entity);

            // Handle entities within the configured radius
            if (distance <= detectionRadius) {
                // Check filtering based on detection mode
                if (!shouldDetectEntity(entity)) {
                    continue;
                }

                // Recorded whether or not an alert is sent, so an entity in off mode stays "seen"
                // for as long as it remains in range.
                currentEntities.add(entity.method_5667());
                // True when the entity was not in the previous scan's set.
                boolean isNew = !detectedEntities.contains(entity.method_5667());

                // Interval OFF: alert only on first detection.
                // Interval ON: alert at fixed interval; mark NEW only on newly detected.
                if (alertIntervalSeconds <= 0) {
                    if (isNew) {
                        alertEntity(client, entity, distance, true);
                    }
                } else {
                    alertEntity(client, entity, distance, isNew);
                }
            }
        }

        // Update detected entities - show NEW only for entities that weren't detected before
        detectedEntities.clear();
        detectedEntities.addAll(currentEntities);
    }

    /**
     * Applies the checks in a fixed order: blacklist, whitelist-only mode, players-only mode,
     * all-entities class check, then player-name whitelist. The first failing check returns false.
     */
    private boolean shouldDetectEntity(class_1297 entity) {
        class_1299<?> type = entity.method_5864();
        // Builds the key in the same "namespace:path" form as the keys the commands store, so set
        // lookups match.
        String typeKey = class_7923.field_41177.method_10221(type).toString();

        // Blacklist always overrides regardless of mode.
        if (blacklistedEntityTypes.contains(typeKey)) {
            return false;
        }

        // Whitelist-only mode must always actively include the entity type
        if (detectionMode == DetectionMode.WHITELISTED && !whitelistedEntityTypes.contains(typeKey)) {
            return false;
        }

        // Check detection mode
        if (detectionMode == DetectionMode.PLAYERS && !(entity instanceof class_1657)) {
            return false;
        }

        // Mode: All Entities - check if it's a hostile or passive mob or player
        if (detectionMode == DetectionMode.ALL_ENTITIES) {
            // Excludes entities matching none of the three classes. For example, an entity that is
            // not class_1657, class_1308 or class_1296 fails here.
            if (!(entity instanceof class_1657) &&
                    !(entity instanceof class_1308) &&
                    !(entity instanceof class_1296)) {
                return false;
            }
        }

        // Check player whitelist
        if (entity instanceof class_1657 player) {
            String playerName = player.method_5477().getString();
            // The live name is lower-cased to match the lower-cased entries that add stores.
            return !whitelistedPlayers.contains(playerName.toLowerCase());
        }

        // Every check passed, so the entity counts.
        return true;
    }

    /**
     * Turns user text into an entity id. It returns null for null or blank input, and both callers
     * treat a null result as an unknown type.
     */
    private static class_2960 parseEntityTypeId(String raw) {
        if (raw == null) {
            return null;
        }

        // Trimming means " creeper " resolves the same as "creeper".
        String s = raw.trim();
        if (s.isEmpty()) {
            return null;
        }

        // If user omitted namespace, assume vanilla.
        if (!s.contains(":")) {
            s = "minecraft:" + s;
        }

        // Both callers check the result for null and registry membership, so an invalid string is
        // reported to the user rather than stored.
        return class_2960.method_12829(s);
    }

    /**
     * Plays a sound and sends one formatted message per call. With an interval set, each matching
     * entity in range triggers its own sound and message on every scan.
     */
    private void alertEntity(class_310 client, class_1297 detectedEntity, double distance, boolean isNew) {
        // Guards against field_1724 becoming null between the scan and this call.
        if (client.field_1724 == null) return;

        // Play notification sound
        client.field_1724.method_5783(class_3417.field_14622.comp_349(), 1.0f, 0.5f);

        // The displayed name comes from method_5477, and the label comes from getEntityType.
        String entityName = detectedEntity.method_5477().getString();
        String entityType = getEntityType(detectedEntity);

        // Produces text such as "⚠ NEW Player detected: <name> [12.3m]". The NEW prefix is left
        // out for repeat alerts, and the distance is shown to one decimal place.
        client.field_1724.method_7353(
                class_2561.method_43470("⚠ ")
                        .method_27695(class_124.field_1061, class_124.field_1067)
                        .method_10852(class_2561.method_43470((isNew ? "NEW " : "") + entityType + " detected: ")
                                .method_27692(class_124.field_1054))
                        .method_10852(class_2561.method_43470(entityName)
                                .method_27695(class_124.field_1068, class_124.field_1067))
                        .method_10852(class_2561.method_43470(" [" + String.format("%.1f", distance) + "m]")
                                .method_27692(class_124.field_1080)),
                false
        );
    }

    /**
     * The first match wins, so class_1296 is checked before class_1308, which it extends. "Entity"
     * can only appear for types let through by WHITELISTED mode.
     */
    private String getEntityType(class_1297 entity) {
        // Checked first, so players are never labelled Mob or Animal.
        if (entity instanceof class_1657) return "Player";
        if (entity instanceof class_1296) return "Animal";
        if (entity instanceof class_1308) return "Mob";
        return "Entity";
    }

    // Config file handling
    private File configFile;
    /**
     * Shared by loadConfig and saveConfig; pretty printing keeps the file readable and editable by
     * hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The JSON layout of player_alarm.json. Field names are the JSON keys, so renaming one makes
     * existing files lose that setting on load.
     */
    @Environment(EnvType.CLIENT)
    private static class ConfigData {
        /**
         * Defaults here apply to keys missing from a loaded file, and they match the PlayerAlarm
         * field defaults.
         */
        public boolean alarmEnabled = true;
        /**
         * Written on every save next to detectionMode, and read only when detectionMode is missing
         * or unrecognised.
         */
        public boolean detectAllEntities = true;
        /**
         * null by default, so a file without this key gets its mode from detectAllEntities.
         */
        public String detectionMode = null;
        public double detectionRadius = 50.0;
        /**
         * Negative stored values are raised to 0 by loadConfig.
         */
        public int alertIntervalSeconds = 0;
        /**
         * Empty sets by default, so a file without these keys loads empty lists.
         */
        public Set<String> whitelistedPlayers = new HashSet<>();
        public Set<String> whitelistedEntityTypes = new HashSet<>();
        public Set<String> blacklistedEntityTypes = new HashSet<>();
    }
}
