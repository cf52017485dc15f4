/*
 * Checks that the fragments plugin rewrites script 3950's arguments when its label is the quest
 * counter, swapping in a fragment count read from varps 5714 and 5715. The label and the count are
 * replaced while the arguments between them are kept. After each run the test inspects the most
 * recent recorded script call.
 */
package net.runelite.client.plugins.unforgefragments;

import static org.junit.Assert.assertArrayEquals;

import net.runelite.client.TestHost;
import org.junit.Test;

public class UnforgeFragmentsPluginTest
{
	@Test
	public void questCounterBecomesTheFragmentCounter() throws Exception
	{
		TestHost host = new TestHost();
		host.start(UnforgeFragmentsPlugin.class);

		// The colour tags around the label still match; with both varps unset the count reads
		// 0/100.
		host.client.runScript(3950, "<col=ff981f>Quests Completed:</col>", 7, "x", "12/200");
		assertArrayEquals(new Object[]{3950, "Fragments Obtained:", 7, "x", "0/100"}, last(host));

		// These values give 37/150.
		host.client.setVarp(5714, 37);
		host.client.setVarp(5715, 150);
		host.client.runScript(3950, "Quests Completed:", "x", "12/200");
		assertArrayEquals(new Object[]{3950, "Fragments Obtained:", "x", "37/150"}, last(host));

		// A negative maximum falls back to 100 and the count 400 is capped to it, giving 100/100.
		host.client.setVarp(5714, 400);
		host.client.setVarp(5715, -1);
		host.client.runScript(3950, "Quests Completed:", "x", "12/200");
		assertArrayEquals(new Object[]{3950, "Fragments Obtained:", "x", "100/100"}, last(host));

		// Another label or another script id passes through unchanged.
		host.client.runScript(3950, "Skills:", "x", "12/200");
		assertArrayEquals(new Object[]{3950, "Skills:", "x", "12/200"}, last(host));
		host.client.runScript(3951, "Quests Completed:", "x", "12/200");
		assertArrayEquals(new Object[]{3951, "Quests Completed:", "x", "12/200"}, last(host));
	}

	private static Object[] last(TestHost host)
	{
		// Returns the most recent script call; it fails if there have been none.
		return host.client.getScriptCalls().get(host.client.getScriptCalls().size() - 1);
	}
}
