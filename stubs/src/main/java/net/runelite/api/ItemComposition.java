// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api;

import lombok.Data;

@Data
public class ItemComposition
{
	private final int id;
	private final String name;
	private String[] inventoryActions = new String[5];
	private boolean members;
	private int placeholderId = -1;
	private int placeholderTemplateId = -1;
}
