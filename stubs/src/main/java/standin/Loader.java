package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.mojang.brigadier.arguments.StringArgumentType;
import java.io.IOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

/**
 * Mod-loader stand-in, run as a Java agent: boots the real Mixin, applies cobbleqol.mixins.json as host classes
 * load, then does what NeoForge does for a mod and starts the main class named on the command line.
 */
public final class Loader {
    private static final List<Throwable> FAILURES = new ArrayList<>();
    private static MinecraftServer server;

    private Loader() {}

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (MixinService.transformer == null || name == null || !(name.startsWith("net/minecraft/") || name.startsWith("com/cobblemon/"))) return null;
                try {
                    String className = name.replace('/', '.');
                    byte[] transformed = MixinService.transformer.transformClassBytes(className, className, bytes);
                    serveGeneratedClasses(name, transformed, instrumentation);
                    return transformed;
                } catch (Throwable failure) {
                    FAILURES.add(failure);
                    return null;
                }
            }
        });
        MixinBootstrap.init();
        Mixins.addConfiguration("cobbleqol.mixins.json");
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.valueOf(System.getProperty("side", "SERVER")));
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // Loads every mixin target now, so a mixin that does not apply stops the start.
        MixinEnvironment.getCurrentEnvironment().audit();
        for (Config config : Mixins.getConfigs()) {
            for (String target : config.getConfig().getTargets()) Class.forName(target.replace('/', '.'), false, ClassLoader.getSystemClassLoader());
        }
        if (!FAILURES.isEmpty()) {
            FAILURES.forEach(Throwable::printStackTrace);
            throw new IllegalStateException("Mixins failed to apply", FAILURES.get(0));
        }
    }

    /** Mixin copies a mixin's inner classes for its target; the class loader finds the copies in a jar added to its search. */
    private static void serveGeneratedClasses(String owner, byte[] bytes, Instrumentation instrumentation) throws IOException {
        Set<String> names = new HashSet<>();
        new ClassReader(bytes).accept(new ClassRemapper(new ClassVisitor(Opcodes.ASM9) {}, new Remapper() {
            @Override
            public String map(String internalName) {
                if (internalName.startsWith(owner + "$")) names.add(internalName);
                return internalName;
            }
        }), 0);
        for (String name : names) {
            if (ClassLoader.getSystemResource(name + ".class") != null) continue;
            byte[] generated = MixinService.transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name.replace('/', '.'));
            if (generated == null) continue;
            Path jar = Files.createTempFile("mixin-generated", ".jar");
            jar.toFile().deleteOnExit();
            try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
                out.putNextEntry(new JarEntry(name + ".class"));
                out.write(generated);
            }
            instrumentation.appendToSystemClassLoaderSearch(new JarFile(jar.toFile()));
        }
    }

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
