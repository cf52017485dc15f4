/*
 * Exercises the static touch-slider state: a press inside a slider's zone captures that slider,
 * drags set its value along the track, and a release gives control back.
 */
package net.runelite.client.plugins.slopscape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import org.junit.Test;

public class PhoneTouchTest
{
	@Test
	public void aFingerInTheZoneHoldsTheSliderAndMovesItsKnob()
	{
		Rectangle zone = new Rectangle(0, 0, 200, 40);
		Rectangle track = new Rectangle(0, 20, 200, 6);
		// With no finger down the slider returns the value passed in, 3.
		assertEquals(3, PhoneTouch.slider("s", zone, track, 10, 3));

		// A press inside the zone returns null, meaning the slider took it.
		assertNull(PhoneTouch.press(50, 10));
		assertTrue(PhoneTouch.sliding("s"));
		PhoneTouch.drag(160);
		// x 160 on a 200-wide track from 0 is 80%, so 8 of 10.
		assertEquals(8, PhoneTouch.slider("s", zone, track, 10, 3));
		PhoneTouch.drag(500);
		// Dragging past the track clamps to the maximum, 10.
		assertEquals(10, PhoneTouch.slider("s", zone, track, 10, 3));

		PhoneTouch.release();
		assertFalse(PhoneTouch.sliding("s"));
		assertEquals(3, PhoneTouch.slider("s", zone, track, 10, 3));
		// With no slider holding the finger, the press point comes back unchanged.
		assertEquals(new Point(300, 300), PhoneTouch.press(300, 300));
	}
}
