/*
 * Identifies each kind of registered menu or game state for state switching.
 */
package com.valnetro.taxii.states;

public enum StateType {
	GAME_START, GAME, POST_BRIEFING, PRE_BRIEFING, DE_BRIEFING, CREDITS, MAIN_MENU, DAY_END
}
