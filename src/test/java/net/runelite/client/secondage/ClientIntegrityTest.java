package net.runelite.client.secondage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import org.junit.Test;

public class ClientIntegrityTest
{
	@Test
	public void proofBindsTheNonceToTheJarHashAndTheFlags() throws Exception
	{
		ClientIntegrity.init(true);
		String flags = ClientIntegrity.flags();
		String proof = ClientIntegrity.proof("nonce-1");

		// The tests run from a class folder, not the client's jar: no jar hash, and the class path
		// and java home are flagged, as is developer mode.
		assertTrue(flags, flags.matches("A?T?M?L?PRD"));
		assertEquals("1:" + flags + ":" + sha256("nonce-1:none:" + flags), proof);
		assertNotEquals(proof, ClientIntegrity.proof("nonce-2"));
	}

	private static String sha256(String text) throws Exception
	{
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
		{
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
