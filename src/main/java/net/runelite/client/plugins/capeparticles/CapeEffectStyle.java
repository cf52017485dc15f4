package net.runelite.client.plugins.capeparticles;

// The render modes, switched from the config panel.
public enum CapeEffectStyle
{
	MARKERS,
	ARC,
	HEM_GLOW,
	PARTICLES,
}
