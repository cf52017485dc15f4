/*
 * Declares the bank size plugin's two settings in its own config group: the number of item columns
 * and a height preset.
 */
package net.runelite.client.plugins.slopscape;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.Range;

@ConfigGroup("slopscapebanksize")
public interface BankSizeConfig extends Config
{
	/** How tall the bank grows. */
	enum Height
	{
		/**
		 * rows is used only by the ROWS_ presets; VANILLA and FILL carry 0 because their height is
		 * not a row count.
		 */
		VANILLA("Vanilla", 0),
		ROWS_10("10 rows", 10),
		ROWS_12("12 rows", 12),
		ROWS_15("15 rows", 15),
		FILL("Whole window", 0);

		private final String label;
		/** The item rows the bank shows, for the row presets. */
		final int rows;

		Height(String label, int rows)
		{
			this.label = label;
			this.rows = rows;
		}

		/**
		 * The config panel's dropdown shows each preset by its toString, so this shows the label.
		 */
		@Override
		public String toString()
		{
			return label;
		}
	}

	/**
	 * Range holds the spinner to 8..16; the default is the plugin's vanilla column count.
	 */
	@Range(min = 8, max = 16)
	@ConfigItem(keyName = "columns", name = "Columns", description = "Item columns, 8 to 16 (as many as fit)", position = 1)
	default int columns()
	{
		return BankSizePlugin.VANILLA_COLUMNS;
	}

	@ConfigItem(keyName = "height", name = "Height", description = "How tall the bank is, up to the whole game window", position = 2)
	default Height height()
	{
		return Height.VANILLA;
	}
}
