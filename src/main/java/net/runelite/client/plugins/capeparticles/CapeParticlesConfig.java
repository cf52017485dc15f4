/*
 * Declares the user-editable settings that RuneLite stores under one group, with each default
 * method supplying the value until the user changes it. The overlay reads these through config
 * calls on every repaint, so a change applies on the next frame. Position sets the order in the
 * panel, not the order in the source, and Range bounds the values the panel accepts.
 */
package net.runelite.client.plugins.capeparticles;

import java.awt.Color;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.config.Range;

@ConfigGroup(CapeParticlesConfig.GROUP)
public interface CapeParticlesConfig extends Config
{
	/**
	 * Saved values are keyed by this group plus each keyName, so renaming either makes stored
	 * settings fall back to their defaults.
	 */
	String GROUP = "capeparticles";

	@ConfigItem(
		keyName = "style",
		name = "Style",
		description = "Hem glow traces the cape edge as a band. Particles is the scattered emitter look.",
		position = 0
	)
	default CapeEffectStyle style()
	{
		// The overlay's switch sends any style it does not name, which is only PARTICLES, to the
		// scattered emitter.
		return CapeEffectStyle.MARKERS;
	}

	@Range(min = 10, max = 200)
	@ConfigItem(
		keyName = "glowStrength",
		name = "Glow strength",
		description = "Brightness of the hem glow. Over 100 pushes it toward white bloom.",
		position = 12
	)
	default int glowStrength()
	{
		// strokeGlow multiplies its layer alphas 26, 52, 105 and 220 by this over 100. At 200 the
		// inner layer reaches 440 and is clamped to 255.
		return 100;
	}

	@ConfigItem(
		keyName = "showOtherPlayers",
		name = "Show on other players",
		description = "Draw cape particles for everyone, not just yourself. Turn off if a busy area costs you frames.",
		position = 1
	)
	default boolean showOtherPlayers()
	{
		return true;
	}

	@Range(min = 1, max = 12)
	@ConfigItem(
		keyName = "density",
		name = "Density",
		description = "Particles spawned per emitter each frame. Higher is thicker and costs more.",
		position = 2
	)
	default int density()
	{
		// Marker mode spawns density times the catch-up frame count per marker, capped at 3
		// frames, so the default gives at most 9 per marker per repaint.
		return 3;
	}

	@Range(min = 2, max = 10)
	@ConfigItem(
		keyName = "emitters",
		name = "Emitters",
		description = "How many points along the cape emit. V2 used 11 vertices per cape.",
		position = 3
	)
	default int emitters()
	{
		return 8;
	}

	@Range(min = 10, max = 120)
	@ConfigItem(
		keyName = "lifespan",
		name = "Lifespan",
		description = "Frames a particle lives before fading out.",
		position = 4
	)
	default int lifespan()
	{
		// Age grows by frameDt, so this counts 60fps frames: 45 is about three quarters of a
		// second at any real frame rate.
		return 45;
	}

	@Range(min = 1, max = 8)
	@ConfigItem(
		keyName = "size",
		name = "Size",
		description = "Particle size in pixels at the start of its life.",
		position = 5
	)
	default int size()
	{
		// Marker particles start at 0.6 of this, never below 1, so the default 5 gives 3. Glow
		// strokes use at least 2 as base thickness, so the widest layer is 16 by default.
		return 5;
	}

	@Range(min = -30, max = 30)
	@ConfigItem(
		keyName = "rise",
		name = "Rise",
		description = "Vertical drift. Positive rises like embers, negative falls like sparks.",
		position = 6
	)
	default int rise()
	{
		// Marker mode sets vertical velocity to minus this over 10, times speed over 100: the
		// default 8 at speed 60 gives -0.48 per frame.
		return 8;
	}

	@ConfigItem(
		keyName = "useCapeColour",
		name = "Colour from the cape",
		description = "Sample the cape's own colour so each skill cape emits its own hue. Off uses the fixed colour below.",
		position = 7
	)
	default boolean useCapeColour()
	{
		return true;
	}

	@ConfigItem(
		keyName = "fallbackColour",
		name = "Fallback colour",
		description = "Used when 'Colour from the cape' is off, or the cape has no registered colour.",
		position = 8
	)
	default Color fallbackColour()
	{
		return new Color(0xFF, 0xBE, 0x3C);
	}

	// Where on the body the cape lives. 0 is the feet, 100 the top of the head.
	@Range(min = 0, max = 100)
	@ConfigItem(
		keyName = "bandCentre",
		name = "Height on body",
		description = "Where on the body particles come from. 0 is the feet, 100 the top of the head. The cape sits around 35-55.",
		position = 9
	)
	default int bandCentre()
	{
		return 45;
	}

	@Range(min = 5, max = 60)
	@ConfigItem(
		keyName = "bandWidth",
		name = "Band width",
		description = "How tall a slice of the body emits, as a percent of model height.",
		position = 10
	)
	default int bandWidth()
	{
		return 30;
	}

	@Range(min = 0, max = 100)
	@ConfigItem(
		keyName = "outerBias",
		name = "Outer bias",
		description = "Prefer vertices furthest from the body's centre line. High values pick the cape's outer surface instead of the torso.",
		position = 11
	)
	default int outerBias()
	{
		return 70;
	}

	@Range(min = 0, max = 220)
	@ConfigItem(
		keyName = "arcHeight",
		name = "Arc height",
		description = "Height off the ground, in local units. Roughly 0 feet, 110 waist, 220 head.",
		position = 13
	)
	default int arcHeight()
	{
		// Arc points take this height plus tilt times twice the absolute offset from the centre,
		// which runs from -0.5 to 0.5, so each end gets the full tilt.
		return 55;
	}

	@Range(min = 10, max = 160)
	@ConfigItem(
		keyName = "arcRadius",
		name = "Arc radius",
		description = "How far behind the player the arc sits, and how wide it sweeps.",
		position = 14
	)
	default int arcRadius()
	{
		return 62;
	}

	@Range(min = 30, max = 360)
	@ConfigItem(
		keyName = "arcSpan",
		name = "Arc span",
		description = "Degrees of sweep. 360 closes it into a full ring around the player.",
		position = 15
	)
	default int arcSpan()
	{
		// The arc is drawn with span/4 segments, clamped to 12..64: 170 gives 42, and 360 gives
		// 64.
		return 170;
	}

	@Range(min = -60, max = 60)
	@ConfigItem(
		keyName = "arcTilt",
		name = "Arc tilt",
		description = "Raises the ends of the arc relative to its centre, so it can follow a hem that hangs lower at the back.",
		position = 16
	)
	default int arcTilt()
	{
		return 0;
	}

	@Range(min = 10, max = 300)
	@ConfigItem(
		keyName = "speed",
		name = "Speed",
		description = "Particle motion speed, percent. 100 matches a 60fps reference; lower is calmer.",
		position = 17
	)
	default int speed()
	{
		// Divided by 100, this scales spawn velocities in marker mode; elapsed time is handled
		// separately by frameDt.
		return 60;
	}

	@ConfigItem(
		keyName = "showBand",
		name = "Hem band",
		description = "Draw a connected glow band through the markers as well as the sparks. Off = sparks only.",
		position = 18
	)
	default boolean showBand()
	{
		// Only marker mode reads this, and it draws the band only when a cape has at least two
		// markers.
		return false;
	}
}
