// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

public enum GameState
{
	STARTING,
	LOGIN_SCREEN,
	LOGGING_IN,
	LOADING,
	LOGGED_IN,
	HOPPING
}
