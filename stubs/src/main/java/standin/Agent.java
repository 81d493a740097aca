package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Mod-loader stand-in, the Java agent: boots the real Mixin and applies cobbleqol.mixins.json as host classes
 * load. It names no host class, so none loads before the mixins are ready.
 */
public final class Agent {
    private Agent() {}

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
                    // As in the game, a mixin that does not apply stops everything, with Mixin's error.
                    failure.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
        MixinBootstrap.init();
        MixinEnvironment.Side side = MixinEnvironment.Side.valueOf(System.getProperty("side", "SERVER"));
        for (MixinEnvironment.Phase phase : List.of(MixinEnvironment.Phase.PREINIT, MixinEnvironment.Phase.INIT, MixinEnvironment.Phase.DEFAULT)) {
            MixinEnvironment.getEnvironment(phase).setSide(side);
        }
        Mixins.addConfiguration("cobbleqol.mixins.json");
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        // The first class through Mixin selects the config; the audit then loads every target now, so a mixin
        // that does not apply stops the start.
        try (InputStream self = Agent.class.getResourceAsStream("Agent.class")) {
            MixinService.transformer.transformClassBytes(Agent.class.getName(), Agent.class.getName(), self.readAllBytes());
        }
        MixinEnvironment.getCurrentEnvironment().audit();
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
}
