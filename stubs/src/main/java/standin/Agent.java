// Part of the stand-in host (package standin): the Java agent that loads the mod as Fabric Loader
// would. It starts Mixin and MixinExtras, adds the mixin configs that each fabric.mod.json names,
// and passes every game and mod class it loads through Mixin's transformer.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Agent {
    /** Classes that Mixin failed to transform, with the error. */
    public static final List<String> FAILURES = new CopyOnWriteArrayList<>();

    private Agent() {}

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", StandinMixinService.class.getName());
        MixinBootstrap.init();
        MixinExtrasBootstrap.init();
        for (String config : ModList.mixinConfigs()) {
            Mixins.addConfiguration(config);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || redefined != null || !(name.startsWith("net/minecraft/") || name.startsWith("heritage/"))) {
                    return null;
                }
                String dotted = name.replace('/', '.');
                try {
                    return StandinMixinService.transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    // The JVM drops what a transformer throws; keep it where a run can see it.
                    FAILURES.add(dotted + ": " + t);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
