/*
 * Constructs the mod through a no-argument constructor only, whereas NeoForge can pass the mod's
 * event bus, container or side to a constructor that declares them.
 */
package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.mojang.brigadier.arguments.StringArgumentType;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Mod-loader stand-in: after the agent ({@link Agent}) has readied the mixins, does what NeoForge does for a mod
 * and starts the main class named on the command line.
 */
public final class Loader {
    private static MinecraftServer server;

    private Loader() {}

    /** Starts the world once: the mod is constructed and its commands registered, as NeoForge does. */
    public static synchronized MinecraftServer boot() throws Exception {
        if (server != null) return server;
        FMLPaths.CONFIGDIR.set(Path.of("config").toAbsolutePath());
        server = new MinecraftServer();
        Cobblemon.INSTANCE.server = server;
        modClass().getConstructor().newInstance();
        if (ModList.get().isLoaded("cobbreeding")) registerCobbreeding(server);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        return server;
    }

    public static void main(String[] args) throws Exception {
        boot();
        String mainClass = args.length > 0 ? args[0] : "standin.Server";
        Class.forName(mainClass).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
    }

    /** Finds the class marked @Mod beside the mod's META-INF/neoforge.mods.toml. */
    private static Class<?> modClass() throws IOException, URISyntaxException, ClassNotFoundException {
        URL toml = ClassLoader.getSystemResource("META-INF/neoforge.mods.toml");
        URI uri = toml.toURI();
        Path root = uri.getScheme().equals("jar")
                ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                : Path.of(uri).getParent().getParent();
        List<Path> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(file -> file.toString().endsWith(".class")).toList();
        }
        for (Path file : classes) {
            // Takes the first class file whose bytes name the @Mod descriptor and that carries the
            // annotation at run time; NeoForge instead matches each @Mod value against a mod id in
            // the toml.
            if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;")) continue;
            String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name);
            if (type.isAnnotationPresent(Mod.class)) return type;
        }
        throw new ClassNotFoundException("No @Mod class next to " + toml);
    }

    /** A plain stand-in for the cobbreeding mod's egg hatch command. */
    private static void registerCobbreeding(MinecraftServer server) {
        server.getCommands().getDispatcher().register(Commands.literal("cobbreeding")
                .requires(source -> source.hasPermission(4))
                .then(Commands.literal("egg").then(Commands.literal("hatch")
                        .then(Commands.argument("player", StringArgumentType.word()).executes(context -> {
                            String player = StringArgumentType.getString(context, "player");
                            context.getSource().sendSuccess(() -> Component.literal("Hatched the eggs of " + player), false);
                            return 1;
                        })))));
    }
}
