/*
 * Pairs a controller with a game action: one constructor looks the action up in the controller's
 * configuration from a button id, while the other takes the action directly and records buttonId
 * as -1.
 */
package com.ixrilia.zc.action;

import com.ixrilia.controller.Controller;

public final class ButtonAction extends ControllerAction {
    private final int gameAction;
    private final int buttonId;

    public ButtonAction(Controller controller, int buttonId) {
        super(controller);
        this.buttonId = buttonId;
        this.gameAction = controller.getConfiguration().getGameAction(buttonId);
    }

    public ButtonAction(Controller controller, int gameAction, byte unused) {
        super(controller);
        this.buttonId = -1;
        this.gameAction = gameAction;
    }

    public final int getGameAction() { return gameAction; }

    @Override
    public final String toString() { return super.toString() + " buttonId=" + buttonId + " gameAction=" + gameAction; }
}
