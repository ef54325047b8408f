/*
 * Holds one star's position, scale and rotation and moves each of them forward on every update
 * call.
 */
package com.sybelix.code;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Star
{
	public boolean life=true;
	public final int star_type;
	public final int star_color;
	boolean bottomToUp=true;
	private Vector2 screenBounds;
	public Vector2 pos;
	private float speed;
	public float scl;
	private float scaleStep;
	public float rot;
	private float rotStep;

	public Star(float x, float y, float speed, int star_type, int star_color, Vector2 screenBounds)
	{
		this.screenBounds=screenBounds;
		this.speed=speed;
		this.star_type=star_type;
		this.star_color=star_color;
		pos=new Vector2(x, y);
		scl=MathUtils.random(0f, 1f);
		scaleStep=MathUtils.random(0.01f, 0.03f);
		// Integer bounds are inclusive, so rotStep can be 0 and that star does not spin.
		rot=MathUtils.random(0,360);
		rotStep=MathUtils.random(-3,3);
	}
	
	public void setBottomToUp(boolean bottomToUp)
	{
		this.bottomToUp=bottomToUp;
		if (!bottomToUp)
		{
			// Moves the star 100 units above the top bound and negates its speed so it falls
			// toward the lower limit.
			pos.y=this.screenBounds.y+100;
			this.speed=-1*speed;
		}
	}
	
	public void update(float deltaTime)
	{
		// A star dies outside -100..bounds+100; both start points sit exactly on these limits and
		// stay alive. Speed is added once per call, not scaled by deltaTime.
		if (pos.y>this.screenBounds.y+100||pos.y<-100)
			life=false;
		else
			this.pos.y+=speed;
		// update scale
		updateScale(deltaTime);
		// rotate
		spin();
	}

	private void spin()
	{
		rot+=rotStep;
		
	}

	public void updateScale(float deltaTime)
	{
		this.scl+=scaleStep;
		// The step flips once scl passes 1 or drops below 0, so scl can overshoot slightly before
		// turning back.
		if (scl>1f)
			scaleStep=scaleStep*-1;
		else if (scl<0)
			scaleStep=scaleStep*-1;

	}
}
