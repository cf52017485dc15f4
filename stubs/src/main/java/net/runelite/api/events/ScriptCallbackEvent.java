// Stand-in for the host client API: a plain, state-holding replacement so the plugins run (see README).
package net.runelite.api.events;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/** A running script's callback; its stacks are the client's int and object stacks. */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ScriptCallbackEvent
{
	private String eventName;
}
