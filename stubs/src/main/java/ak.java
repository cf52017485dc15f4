// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).

/** The engine's login screen, by its obfuscated name: the game server's response lines to a login. */
public class ak
{
	public static String ct = "";
	public static String cc = "";
	public static String cl = "";
}
