// Part of the stand-in host (package standin): the example. It boots the mod with one player, runs
// each line of standard input as that player's command, ticks, prints what the player received,
// and exits.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_8710;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws IOException {
        Game.boot();
        if (java.util.Arrays.asList(args).contains("--op")) Game.setPermissionLevel(2);
        Game.tick();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            Game.runCommand(line.startsWith("/") ? line.substring(1) : line);
            Game.tick();
        }
        for (int i = 0; i < 20; i++) Game.tick();
        System.out.println("== the client received (the last payload of each type) ==");
        java.util.Map<Object, class_8710> last = new java.util.LinkedHashMap<>();
        for (class_8710 payload : Network.CLIENT_RECEIVED) last.put(payload.method_56479(), payload);
        last.values().forEach(System.out::println);
        System.out.println("== the player received ==");
        for (String message : Game.player().received) System.out.println(message);
        System.out.println("== the HUD drew ==");
        ClientLoop.hud().texts().forEach(System.out::println);
        if (ClientLoop.currentScreen() != null) {
            System.out.println("== the open screen: " + ClientLoop.currentScreen().getClass().getSimpleName() + " ==");
            ClientLoop.screen().texts().forEach(System.out::println);
        }
        if (!Agent.FAILURES.isEmpty()) {
            System.out.println("== mixin failures ==");
            Agent.FAILURES.forEach(System.out::println);
            System.exit(1);
        }
    }
}
