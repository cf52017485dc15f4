/*
 * Tests the pure layout routine that re-grids bank item boxes to a new column count. Non-slot
 * boxes such as separators shift with the rows, and the routine returns the resulting height or -1
 * when there are no slots.
 */
package net.runelite.client.plugins.slopscape;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class BankSizeGridTest
{
	@Test
	public void eachSectionIsRegriddedAndWhatFollowsMovesWithIt()
	{
		// two tabs of 10 items in 8 columns, a separator between them
		List<BankSizeGrid.Box> boxes = new ArrayList<>();
		for (int i = 0; i < 10; i++)
		{
			// Slots sit 48 apart in x from 51 and 36 apart in y, 8 per row, so items 8 and 9 start
			// a second row.
			boxes.add(new BankSizeGrid.Box("a" + i, 51 + i % 8 * 48, i / 8 * 36, 36, 32));
		}
		BankSizeGrid.Box line = new BankSizeGrid.Box("line", 51, 76, 384, 2);
		boxes.add(line);
		for (int i = 0; i < 10; i++)
		{
			boxes.add(new BankSizeGrid.Box("b" + i, 51 + i % 8 * 48, 84 + i / 8 * 36, 36, 32));
		}

		// At 10 columns each tab fits one row. The second tab moves up one row to y 48, and its
		// single 32-high row ends at 80, the returned height.
		assertEquals(84 - 36 + 32, BankSizeGrid.regrid(boxes, 10));
		// Item 9 moves from the second row to column 9 of the first.
		assertEquals(51 + 9 * 48, boxes.get(9).x);
		assertEquals(0, boxes.get(9).y);
		// the separator and the second tab keep their gaps, one row higher
		assertEquals(76 - 36, line.y);
		assertEquals(84 - 36, boxes.get(11).y);
		assertEquals(51, boxes.get(11).x);
	}

	@Test
	public void withoutSlotsThereIsNothingToLayOut()
	{
		List<BankSizeGrid.Box> boxes = new ArrayList<>();
		boxes.add(new BankSizeGrid.Box("line", 0, 0, 384, 2));
		assertEquals(-1, BankSizeGrid.regrid(boxes, 12));
	}
}
