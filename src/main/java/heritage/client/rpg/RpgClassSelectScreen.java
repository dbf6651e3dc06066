/*
 * Screen with five class buttons. Picking one sends SetRpgClassPayload to the server and switches
 * to the parent screen, or to a new RpgCommanderScreen when there is no parent. The background
 * darkens the whole screen and draws a light 260x216 panel with a 3-pixel gold frame and a
 * centered title. method_25426 places the buttons on top of it. The overrides below keep the
 * screen from being dismissed without a choice.
 */
package heritage.client.rpg;

import heritage.rpg.net.SetRpgClassPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class RpgClassSelectScreen extends class_437 {
	private final class_437 parent;

	public RpgClassSelectScreen(class_437 parent) {
		super(class_2561.method_43471("screen.heritage.rpg.class_select.title"));
		this.parent = parent;
	}

	@Override
	protected void method_25426() {
		super.method_25426();

		int btnW = 180;
		int btnH = 24;
		int gap = 10;
		int x = (this.field_22789 - btnW) / 2;
		// Five 24-pixel buttons with four 10-pixel gaps make a 160-pixel column, centered and
		// moved 10 pixels down. That puts the first button 38 pixels below the panel top, clear of
		// the title at 12.
		int y = (this.field_22790 - (btnH * 5 + gap * 4)) / 2 + 10;

		this.method_37063(class_4185.method_46430(class_2561.method_43471("class.heritage.valkyrie"), b -> choose("valkyrie"))
				.method_46434(x, y, btnW, btnH)
				.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("class.heritage.exorcist"), b -> choose("exorcist"))
				.method_46434(x, y + btnH + gap, btnW, btnH)
				.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("class.heritage.archer"), b -> choose("archer"))
				.method_46434(x, y + (btnH + gap) * 2, btnW, btnH)
				.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("class.heritage.healer"), b -> choose("healer"))
				.method_46434(x, y + (btnH + gap) * 3, btnW, btnH)
				.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("class.heritage.samurai"), b -> choose("samurai"))
				.method_46434(x, y + (btnH + gap) * 4, btnW, btnH)
				.method_46431());
	}

	private void choose(String classId) {
		ClientPlayNetworking.send(new SetRpgClassPayload(classId));
		if (this.field_22787 != null) {
			// The screen switches right after sending, without waiting for a reply. The class
			// shown elsewhere comes from RpgClientState, which only changes when an RpgSyncPayload
			// arrives.
			this.field_22787.method_1507(parent != null ? parent : new RpgCommanderScreen());
		}
	}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0xCC000000);

		// The 260-wide panel leaves 40 pixels on each side of the 180-wide buttons, and its height
		// holds the title plus the button column.
		int panelW = 260;
		int panelH = 216;
		int px = (this.field_22789 - panelW) / 2;
		int py = (this.field_22790 - panelH) / 2;
		context.method_25294(px, py, px + panelW, py + panelH, 0xFFF2F0E8);
			int gold = 0xFFCCAA3A;
			context.method_25294(px, py, px + panelW, py + 3, gold);
			context.method_25294(px, py + panelH - 3, px + panelW, py + panelH, gold);
			context.method_25294(px, py, px + 3, py + panelH, gold);
			context.method_25294(px + panelW - 3, py, px + panelW, py + panelH, gold);

		int titleX = (this.field_22789 - this.field_22793.method_27525(this.field_22785)) / 2;
		context.method_51439(this.field_22793, this.field_22785, titleX, py + 12, 0xFF111111, false);
	}

	@Override
	public boolean method_25422() {
		return false;
	}

	// The class must be chosen; closing the screen does nothing
	@Override
	public void method_25419() {
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
