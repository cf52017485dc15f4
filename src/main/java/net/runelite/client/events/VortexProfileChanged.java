/*
 * Declares an empty class with no fields or methods, so an instance carries nothing beyond its
 * type.
 */
package net.runelite.client.events;

public class VortexProfileChanged
{
}
