/*
 * Checks that every mixin listed in heritage.mixins.json can be applied. After booting, it reads
 * the config, then reads each mixin class listed under "mixins" and "client" as bytes with ASM and
 * collects the targets of its @Mixin annotation. It then loads every target by name, and fails if
 * Agent.FAILURES holds any entry. Each mixin must yield at least one target, so an annotation the
 * parser cannot read fails the test and is not skipped.
 */
package heritage.mixins_check;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import standin.Agent;
import standin.Game;

/** Every mixin of heritage.mixins.json applies to its stand-in target (defaultRequire 1: a missed injection fails the class). */
class MixinsApplyTest {
    @Test
    void agentAppliesEveryMixinOfTheConfig() throws Exception {
        Game.boot();
        JsonObject config;
        // A missing config leaves in null, and the reader then fails with an exception instead of
        // an assertion message.
        try (InputStream in = ClassLoader.getSystemResourceAsStream("heritage.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        List<String> targets = new ArrayList<>();
        for (String side : new String[] {"mixins", "client"}) {
            for (JsonElement e : config.getAsJsonArray(side)) {
                // Entries are relative to "package": package a.b with entry c.D gives the resource
                // a/b/c/D.class.
                String file = (pkg + "." + e.getAsString()).replace('.', '/') + ".class";
                ClassNode node = new ClassNode();
                try (InputStream in = ClassLoader.getSystemResourceAsStream(file)) {
                    assertNotNull(in, file);
                    // Read the bytes only: Mixin forbids loading a class of the mixin package.
                    new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                }
                int before = targets.size();
                // ASM puts annotations that are not kept at runtime in invisibleAnnotations, and
                // leaves the list null when there are none.
                for (AnnotationNode a : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
                    if (!a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || a.values == null) continue;
                    // AnnotationNode.values alternates element name and value, so the value sits
                    // at i + 1. Class literals arrive as Type whatever the element, while strings
                    // count only under "targets"; a/b/C becomes a.b.C.
                    for (int i = 0; i < a.values.size(); i += 2) {
                        for (Object v : (List<?>) a.values.get(i + 1)) {
                            if (v instanceof Type t) targets.add(t.getClassName());
                            else if (v instanceof String s && a.values.get(i).equals("targets")) targets.add(s.replace('/', '.'));
                        }
                    }
                }
                // Comparing with the size taken before this mixin checks each mixin on its own,
                // not the running total.
                assertTrue(targets.size() > before, "no @Mixin target read from " + file);
            }
        }
        for (String target : targets) Class.forName(target);
        // The supplier builds the message only on failure, with one failure on each line.
        assertTrue(Agent.FAILURES.isEmpty(), () -> String.join("\n", Agent.FAILURES));
    }
}
