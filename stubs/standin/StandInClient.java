// Stand-in for the Minecraft game client, which can't be had here: it loads the mod from
// fabric.mod.json as Fabric Loader does, fires its events, holds a world of entities and reads the
// player's typed commands and the game's ticks from standard input, one a line:
//   /<command>                          runs a client command
//   suggest /<partly typed command>     prints the completions there
//   spawn <type id> <name> <x> <y> <z>  move <name> <x> <y> <z>  despawn <name>
//   tick <n>                            ends n client ticks
//   leave | join                        leaves the world and comes back
// Each line is echoed behind "> "; chat lines print behind [CHAT], sounds behind [SOUND],
// completions behind [SUGGEST], the client's own notes behind [CLIENT].
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Holds one world, one local player and a name-to-entity map for the whole run; main must run the
 * client entrypoints before constructing it, because the constructor fires the command
 * registration event whose listeners those entrypoints register.
 */
public final class StandInClient {
    private final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
    /**
     * Command feedback prints behind the same [CHAT] tag the local player's chat lines use, so
     * both read alike in the output.
     */
    private final FabricClientCommandSource source = message -> System.out.println("[CHAT] " + message.getString());
    private final class_310 client = new class_310();
    private final class_638 world = new class_638();
    private final class_746 player;
    /**
     * Keyed by the name typed in spawn lines, starting with "Player"; a name maps to at most one
     * entity, the one that move and despawn act on.
     */
    private final Map<String, class_1297> entities = new HashMap<>();

    /** Args: the game dir, run/ when none is given. */
    public static void main(String[] args) throws Exception {
        // A UTF-8, auto-flushing stream makes chat text print the same whatever the platform
        // charset, and shows each line at once, in order with the echoed input.
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        FabricLoader.getInstance().setGameDir(gameDir);
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(StandInClient.class.getResourceAsStream("/fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // With the fabric-api.datagen property set, the run only generates data: it calls each
        // fabric-datagen entrypoint, reports, and returns without reading input or building a
        // world.
        if (System.getProperty("fabric-api.datagen") != null) {
            long start = System.currentTimeMillis();
            FabricDataGenerator generator = new FabricDataGenerator();
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("fabric-datagen")) {
                ((DataGeneratorEntrypoint) create(entrypoint)).onInitializeDataGenerator(generator);
            }
            Path output = gameDir.resolve("generated");
            long written = 0;
            // Counts files under <game dir>/generated modified at or after the run's start as
            // written by this run; a missing folder leaves the count at 0.
            if (Files.isDirectory(output)) {
                try (Stream<Path> files = Files.walk(output)) {
                    written = files.filter(file -> file.toFile().isFile() && file.toFile().lastModified() >= start).count();
                }
            }
            System.out.println("[DATAGEN] packs made: " + generator.getPacks().size() + ", files written: " + written);
            return;
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(entrypoint)).onInitializeClient();
        }
        new StandInClient().play(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /**
     * Each entrypoint is read as a class name and built through its no-argument constructor; a
     * missing class or constructor throws out of main.
     */
    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    private StandInClient() {
        // Runs before the first input line, so every command the mod registers is in the
        // dispatcher from the start.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
        // Relies on class_7923 having registered minecraft:player; the player is then put both in
        // the name map and in the world, like any spawned entity.
        player = new class_746(class_7923.field_41177.get(class_2960.method_12829("minecraft:player")), "Player");
        entities.put("Player", player);
        world.add(player);
        // Starts joined, so ticks before any leave line see both a world and a player.
        join();
    }

    private void play(BufferedReader input) throws Exception {
        // Reads until end of input; each line is echoed first so its output follows it.
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            System.out.println("> " + line);
            try {
                // "/" hands the rest to Brigadier as a typed command, "suggest /" asks for
                // completions of the rest, and anything else is a client line split on runs of
                // spaces.
                if (line.startsWith("/")) {
                    dispatcher.execute(line.substring(1), source);
                } else if (line.startsWith("suggest /")) {
                    // Completions share one line, separated by single spaces; with none, the line
                    // is just "[SUGGEST] ".
                    System.out.println("[SUGGEST] " + String.join(" ",
                            dispatcher.getCompletionSuggestions(line.substring("suggest /".length()), source).getList()));
                } else {
                    command(line.trim().split(" +"));
                }
            } catch (CommandSyntaxException e) {
                source.sendFeedback(class_2561.method_43470(e.getMessage()));
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                System.out.println("[CLIENT] cannot read: " + line);
            }
        }
    }

    /**
     * Since the line is trimmed and split on " +", an empty line gives [""] and lands in the
     * default branch.
     */
    private void command(String[] words) {
        switch (words[0]) {
            case "spawn" -> {
                // An id with characters outside the allowed set, e.g. "Zombie", parses to null, so
                // a malformed id and an unregistered one both report an unknown type.
                class_2960 id = class_2960.method_12829(words[1]);
                class_1299<?> type = id == null ? null : class_7923.field_41177.get(id);
                if (type == null) {
                    System.out.println("[CLIENT] unknown entity type: " + words[1]);
                    return;
                }
                class_1297 entity = type.create(words[2]);
                // Coordinates are parsed before the entity is stored, so a bad number leaves the
                // map and the world as they were.
                place(entity, words, 3);
                // put returns the entity previously under this name, or null for a new name, where
                // the removal finds nothing; this keeps one loaded entity per name.
                world.remove(entities.put(words[2], entity));
                world.add(entity);
            }
            case "move", "despawn" -> {
                class_1297 entity = entities.get(words[1]);
                if (entity == null) {
                    System.out.println("[CLIENT] no entity named " + words[1]);
                } else if (words[0].equals("move")) {
                    place(entity, words, 2);
                } else {
                    world.remove(entities.remove(words[1]));
                }
            }
            case "tick" -> {
                // Fires the END_CLIENT_TICK listeners once per tick with the same client object:
                // "tick 3" fires three times, while 0 or a negative count fires none.
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
            }
            // Only clears the client's two fields; the world, its entities and the name map are
            // kept, so join restores the same state.
            case "leave" -> {
                client.field_1687 = null;
                client.field_1724 = null;
            }
            case "join" -> join();
            default -> System.out.println("[CLIENT] unknown line");
        }
    }

    private void join() {
        client.field_1687 = world;
        client.field_1724 = player;
    }

    /**
     * Reads three coordinates starting at words[from]: spawn passes 3 to skip its type and name,
     * move passes 2 to skip its name.
     */
    private static void place(class_1297 entity, String[] words, int from) {
        entity.setPosition(Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
                Double.parseDouble(words[from + 2]));
    }
}
