/*
 * Registers the server-side receivers for the talent packets a client can send: a sync request, a
 * grant of commander levels and points, two capstone-bonus choices and a node upgrade. Each
 * receiver reads the player from the context and passes the work to the server thread through
 * execute. There it fetches the shared OneTalentState and, once a change is accepted, calls sync
 * to push the new state back to that player. init must run before clients send these packets, and
 * calling it again registers nothing a second time.
 */
package heritage.talents.one.network;

import heritage.rpg.RpgAdvancements;
import heritage.talents.one.OneTalentState;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public final class OneTalentNetworking {
    /**
     * Set on the first init call, so later calls return early instead of registering the same
     * payload IDs again.
     */
    private static boolean INIT = false;

    private OneTalentNetworking() {}

    public static void init() {
        if (INIT) return;
        INIT = true;

        // Request sync
        ServerPlayNetworking.registerGlobalReceiver(OneTalentRequestSyncC2SPayload.ID, (payload, ctx) -> {
            var player = ctx.player();
            // The state lookup and sync run inside execute, so OneTalentState is only touched on
            // the server thread and not on the thread that received the packet.
            ctx.server().execute(() -> {
                var st = OneTalentState.get(ctx.server());
                st.sync(player);
            });
        });

        // Grant commander levels plus the same amount of PvP, PvE and class points
        ServerPlayNetworking.registerGlobalReceiver(OneTalentGrantCommanderLevelsC2SPayload.ID, (payload, ctx) -> {
            var player = ctx.player();
            ctx.server().execute(() -> {
                var st = OneTalentState.get(ctx.server());
                // Players who fail method_5687(2) are dropped silently, before the amount is even
                // read.
                if (!player.method_5687(2)) return;
                // The amount is clamped to 0..1000: a request for 5000 grants 1000, while -3
                // becomes 0 and is rejected by the next check.
                int amount = Math.max(0, Math.min(1_000, payload.amount()));
                if (amount <= 0) return;
                st.addCommanderBonusLevels(player, amount);
                st.addPvpPoints(player, amount);
                st.addPvePoints(player, amount);
                st.addClassPoints(player, amount);
                st.sync(player);
            });
        });

        // Choose capstone
        ServerPlayNetworking.registerGlobalReceiver(OneTalentSelectCapstoneBonusC2SPayload.ID, (payload, ctx) -> {
            var player = ctx.player();
            ctx.server().execute(() -> {
                var st = OneTalentState.get(ctx.server());
                boolean ok = st.setSelectedCapstoneBonus(player, payload.bonusId());
                // A rejected choice sends nothing back, so the client keeps the state it was last
                // sent.
                if (ok) {
                    st.sync(player);
                }
            });
        });

        // Choose class-skill capstone
        ServerPlayNetworking.registerGlobalReceiver(OneTalentSelectClassSkillCapstoneBonusC2SPayload.ID, (payload, ctx) -> {
            var player = ctx.player();
            ctx.server().execute(() -> {
                var st = OneTalentState.get(ctx.server());
                boolean ok = st.setSelectedClassSkillCapstoneBonus(player, payload.bonusId());
                if (ok) {
                    st.sync(player);
                }
            });
        });

        // Upgrade node
        ServerPlayNetworking.registerGlobalReceiver(OneTalentUpgradeC2SPayload.ID, (payload, ctx) -> {
            var player = ctx.player();
            ctx.server().execute(() -> {
                var st = OneTalentState.get(ctx.server());
                int nodeId = payload.nodeId();

                // Advancement progress and the sync only follow an upgrade that upgradeNode
                // reports as done.
                if (st.upgradeNode(player, nodeId)) {
                    RpgAdvancements.grantTalentProgress(player);
                    st.sync(player);
                }
            });
        });
    }
}
