/*
 * Renders a live wallpaper scene with libGDX, clearing the screen every frame and drawing three
 * layers. A background image shifts with smoothed accelerometer readings, stars rise or fall, and
 * a particle effect follows the finger. Each frame it reads the settings from static fields on
 * Wallpaper, so changes there show on the next render. Assets supplies the textures and atlas
 * regions, and the stars list holds the Star objects that carry each star's motion. create must
 * run before render, resume and dispose, since they use the batch, camera, assets and particle
 * effect it builds.
 */
package com.sybelix.code;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.sample.wallpaper.Wallpaper;

import java.util.ArrayList;
import java.util.Iterator;

public class App implements ApplicationListener
{
	// application listener
	private Vector2 screenSize = new Vector2(480, 800);

	// app
	Assets assets;
	SpriteBatch batch;
	OrthographicCamera camera;
	ArrayList<Star> stars = new ArrayList<Star>();

	// particle
	ParticleEffect particleEffect;
	Vector3 touchPoint = new Vector3();

	// sensor
	float[] rawAccel = new float[2];
	float[] filteredAccel = new float[2];
	/**
	 * Smoothing weight for lowPass: each call moves the filtered value 5% of the way toward the
	 * newest reading.
	 */
	final float lowPassAlpha = 0.05f;

	// shared pref
	SharedPreferences prefs;

	/**
	 * Only reads the default shared preferences here; the GL objects are built later in create.
	 */
	public App(Wallpaper wallpaper)
	{
		prefs = PreferenceManager.getDefaultSharedPreferences( wallpaper );
	}

	// star
	float deltaTime;
	int starType, starColor;
	long currentTime, lastStarTime;

	@Override public void create()
	{
		batch = new SpriteBatch();
		camera = new OrthographicCamera(screenSize.x, screenSize.y);
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
		
		assets = new Assets(Wallpaper.bg,camera);
		// Example: a 1080x1920 display gives 480*1920/1080 ≈ 853.3. The camera is built before
		// this line, so it keeps 800 as its height, while stars use this value as their vertical
		// bound.
		screenSize.y = screenSize.x * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
	
		// init particle stuff
		particleEffect = new ParticleEffect();
        particleEffect.loadEmitters(Gdx.files.internal("particles/imp.p"));
		loadEmitterImages();
	}

	/**
	 * Gives every emitter a sprite from the atlas region chosen by Wallpaper.particle, reloading
	 * the effect file first so each call starts from fresh emitters; resume calls it again.
	 */
	public void loadEmitterImages()
	{
		if (particleEffect != null) {
			particleEffect.dispose();
			particleEffect.loadEmitters(Gdx.files.internal("particles/imp.p"));
		}
		Sprite sprite;
		Array<ParticleEmitter> emitters = particleEffect.getEmitters();
		ParticleEmitter emitter;
		for (int i = 0, n = emitters.size; i < n; ++i)
		{
			emitter = emitters.get(i);
			sprite = new Sprite(assets.particleRegions[Wallpaper.particle]);
			if (emitter.getSprite() != null)
				emitter.getSprite().set(sprite);
			else
				emitter.setSprite(sprite);
		}
		particleEffect.reset();
	}

	@Override public void resize(int width, int height)
	{
	}

	@Override public void render()
	{
		deltaTime = Gdx.graphics.getDeltaTime();
		GL20 gl20 = Gdx.graphics.getGL20();
		gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gl20.glClearColor(0.5f, 0.5f, 0.5f, 0.7f);

		camera.update();
		batch.setProjectionMatrix(camera.combined);
		
		drawBackground();
		if (Wallpaper.star_visibility) drawStars(deltaTime);

		if (Wallpaper.touch) drawTouchEffect(deltaTime);

	}

	private void drawTouchEffect(float deltaTime)
	{
		batch.begin();
		if (Gdx.input.isTouched())
		{
			camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			particleEffect.setPosition(touchPoint.x, touchPoint.y);
			// Restarts the effect once its emitters finish, so holding a finger down keeps
			// emitting.
			if (particleEffect.isComplete()) particleEffect.reset();
		} else
		{
			// With no touch the effect is still drawn, but it is moved left of the 0..480 view so
			// remaining particles play out of sight.
			particleEffect.setPosition(-500, 0);
		}
		particleEffect.draw(batch, deltaTime);
		batch.end();
	}

	private void drawBackground()
	{
		// sensor stuff
		rawAccel[0] = Gdx.input.getAccelerometerX();
		rawAccel[1] = Gdx.input.getAccelerometerY();
		filteredAccel = lowPass(rawAccel, filteredAccel);
		batch.begin();
		// The horizontal shift is filtered X times bg_speed; the vertical shift uses half that
		// factor.
		batch.draw(assets.bgTexture, assets.bgOffset.x + filteredAccel[0] * Wallpaper.bg_speed, assets.bgOffset.y + filteredAccel[1] * Wallpaper.bg_speed / 2, assets.bgTexDime.dime.x, assets.bgTexDime.dime.y);
		batch.end();
	}

	private void drawStars(float deltaTime)
	{
		// generate stars
		currentTime = System.currentTimeMillis();
		// Spawns at most one star per 100 ms of wall-clock time, about ten per second whatever the
		// frame rate.
		if (currentTime - lastStarTime > 100)
		{
			// if choose random star color
			if (Wallpaper.star_color == 4)
				starColor = MathUtils.random(0, 3);
			else
				starColor = Wallpaper.star_color;

			// if choose random stars type
			if (Wallpaper.stars == 3)
				starType = MathUtils.random(0, 2);
			else
				starType = Wallpaper.stars;

			// Starts below the screen at y=-100, the edge of the range Star.update keeps alive,
			// with a random speed from 1 to stars_speed.
			Star star = new Star(MathUtils.random(0, camera.viewportWidth), -100, MathUtils.random(1f, Wallpaper.stars_speed), starType, starColor, screenSize);
			switch (Wallpaper.star_flow)
			{
			case 0:
				// Flow 0 moves the star above the screen and reverses its speed so it falls; flow
				// 2 picks a direction for each star.
				star.setBottomToUp(false);
				break;
			case 1:
				star.setBottomToUp(true);

				break;
			case 2:
				star.setBottomToUp(MathUtils.randomBoolean());

				break;

			}
			stars.add(star);
			lastStarTime = currentTime;

		}

		// update stars and draw
		Iterator<Star> iterator = stars.iterator();
		while (iterator.hasNext())
		{
			Star star = iterator.next();
			star.update(deltaTime);
			if (!star.life) iterator.remove();
		}
		batch.begin();
		for (Star star : stars)
		{
			// Draws around the region's centre, so scale and rotation pivot in place.
			batch.draw(assets.starRegions[star.star_type][star.star_color], star.pos.x, star.pos.y, assets.starDime.halfDime.x, assets.starDime.halfDime.y, assets.starDime.dime.x, assets.starDime.dime.y, star.scl, star.scl, star.rot, false);
		}
		batch.end();
	}

	@Override public void pause()
	{
	}

	@Override public void resume()
	{
		// reload the particle sprites
		loadEmitterImages();
		
		// apply background preference
		applyBackgroundPref();

	}

	/**
	 * Reloads the background only when the stored choice differs from Wallpaper.bg; a non-numeric
	 * stored value makes parseInt throw.
	 */
	private void applyBackgroundPref()
	{
		int currentBg=Integer.parseInt(prefs.getString( "bg", "1" ));
		System.out.println( "currentBg-> "+currentBg);
		System.out.println( "wallpaper.bg-> "+Wallpaper.bg);
		if (Wallpaper.bg!=currentBg&&assets!=null)
		{
			assets.updateBgTexture( currentBg );
		}
		
	}

	@Override public void dispose()
	{
		assets.dispose();
		batch.dispose();
		particleEffect.dispose();
	}

	// low pass filter for sensor
	public float[] lowPass(float[] input, float[] output)
	{
		if (output != null)
		{
			for (int i = 0; i < input.length; i++)
			{
				// Exponential smoothing in place: with alpha 0.05, output 0 and input 10, one call
				// gives 0.5 and the next 0.975.
				output[i] = output[i] + lowPassAlpha * (input[i] - output[i]);
			}
			return output;
		} else
		{
			// A null output gives back the raw input array unfiltered.
			return input;
		}
	}
}
