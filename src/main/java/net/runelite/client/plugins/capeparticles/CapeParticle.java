package net.runelite.client.plugins.capeparticles;

// One point of light drifting off the cape, kept in local scene coordinates and projected to the
// canvas each frame when drawn.
final class CapeParticle
{
	// Scene position, height, velocity and age. No alpha or size stored: both are derived from
	// life().
	float x;
	float y;
	float height;
	float vx;
	float vy;
	float vHeight;
	float age;

	final int lifespan;
	final int colour;
	final float startSize;

	CapeParticle(float x, float y, float height, float vx, float vy, float vHeight, int lifespan, int colour, float startSize)
	{
		this.x = x;
		this.y = y;
		this.height = height;
		this.vx = vx;
		this.vy = vy;
		this.vHeight = vHeight;
		this.lifespan = lifespan;
		this.colour = colour;
		this.startSize = startSize;
	}

	// Advance by dt frames of reference-60 time; false once the particle should be recycled.
	boolean tick(float dt)
	{
		age += dt;
		if (age >= lifespan)
		{
			return false;
		}
		x += vx * dt;
		y += vy * dt;
		height += vHeight * dt;
		// Slight horizontal drag so particles bloom outward and then settle rather than streaking.
		float drag = (float) Math.pow(0.96, dt);
		vx *= drag;
		vy *= drag;
		return true;
	}

	// 1 at birth, 0 at death. Drives both size and alpha.
	float life()
	{
		return 1f - (age / lifespan);
	}
}
