package heritage.talents;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import heritage.talents.one.OneTalentClientState;
import heritage.talents.one.OneTalentState;
import heritage.talents.one.PveExperienceUtil;
import org.junit.jupiter.api.Test;
import standin.Game;

/** PvE experience in fractions is carried into whole experience, and experience into points that cost more each time. */
class TalentExperienceTest {
    @Test
    void fractionsAndOverflowAreCarriedAndEachPointCostsMore() {
        Game.boot();
        var player = Game.player();
        OneTalentState state = OneTalentState.get(Game.server());
        state.resetNodes(player); // no experience-bonus node
        state.setPveExperience(player, 0);
        int points = state.getPvePoints(player);
        int earned = state.getPvePointsEarnedFromExperience(player);
        int cost = state.getRequiredPveExperienceForNextPoint(player);

        PveExperienceUtil.grant(player, cost + 29.5F);
        assertEquals(points + 1, state.getPvePoints(player));
        PveExperienceUtil.grant(player, 0.5F); // with any fraction carried from before, the halves make one
        assertEquals(30, state.getPveExperience(player));

        int next = state.getRequiredPveExperienceForNextPoint(player);
        assertEquals(400 + 100 * (earned + 1) + Math.round(cost * 0.10F), next);
        assertTrue(earned > 0 || cost == 400);
        Game.tick();
        assertEquals(30, OneTalentClientState.getPveExperience());
        assertEquals(next, OneTalentClientState.getNextPvePointExperience());
    }
}
