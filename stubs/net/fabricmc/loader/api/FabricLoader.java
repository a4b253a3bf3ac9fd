// Stand-in for Fabric Loader, which no registry here serves: knows the game dir that the stand-in
// client sets, and the config dir in it.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of("run");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Called by the stand-in client before any mod starts. */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    /** {@code <game dir>/config}, made if absent. */
    public Path getConfigDir() {
        try {
            return Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
