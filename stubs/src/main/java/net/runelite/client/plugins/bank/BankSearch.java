// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.client.plugins.bank;

import javax.inject.Inject;
import javax.inject.Singleton;
import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;

/** The host's bank search: it re-runs the bank's layout. */
@Singleton
public class BankSearch
{
	/** The script the engine runs after laying the bank out. */
	public static final int BANK_LAYOUT_SCRIPT = 505;

	@Inject
	private Client client;

	/** The engine lays the bank's items out again in its 8 columns, then runs the bank layout script. */
	public void layoutBank()
	{
		Widget items = client.getWidget(12, 12);
		if (items == null || items.isHidden())
		{
			return;
		}
		items.gridChildren(8, 48, 36);
		client.runScript(BANK_LAYOUT_SCRIPT);
	}
}
