// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636), for running this mod outside the game; not Minecraft's code.
package net.minecraft;

import standin.ClientLoop;

public class class_636 {
    /**
     * clickButton: asks the server to press a button of the open screen handler (as the button
     * click packet does); the server runs it on the player's open handler with that sync id.
     */
    public void method_2900(int syncId, int buttonId) {
        ClientLoop.sendButtonClick(syncId, buttonId);
    }
}
