/*
 * Plain JUnit tests with no Robolectric, GL or natives. They parse the texture atlas, the particle
 * file and the background JPEGs from the assets folder to check region names, emitter count and
 * image widths. They also drive Star directly on a 480×800 screen to check where stars stay alive
 * and how their scale moves.
 */
package com.sybelix.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

/** The assets as App and Assets load them, and the rules the stars follow; no GL, no natives. */
public class DrawingTest {
	private static final File ASSETS = new File("src/main/assets");

	@Test
	public void assetsHoldWhatAssetsAndAppLoad() throws Exception {
		FileHandle atlasFile = new FileHandle(new File(ASSETS, "stars/play.atlas"));
		Set<String> regions = new HashSet<>();
		for (TextureAtlas.TextureAtlasData.Region region : new TextureAtlas.TextureAtlasData(atlasFile, atlasFile.parent(), false).getRegions())
			regions.add(region.name);
		// Regions par00 through par010 and st101 through st304 must exist; the loops build each
		// name from its numbers.
		for (int i = 0; i < 11; i++)
			assertTrue("par0" + i, regions.contains("par0" + i));
		for (int type = 1; type <= 3; type++)
			for (int color = 1; color <= 4; color++)
				assertTrue(regions.contains("st" + type + "0" + color));

		ParticleEffect effect = new ParticleEffect();
		effect.loadEmitters(new FileHandle(new File(ASSETS, "particles/imp.p")));
		assertEquals(1, effect.getEmitters().size);

		for (int bg = 1; bg <= 20; bg++) {
			BufferedImage image = ImageIO.read(new File(ASSETS, String.format("bgs/image%02d.jpg", bg)));
			assertNotNull(image);
			assertEquals(576, image.getWidth());
		}
	}

	@Test
	public void starsLiveWithinAHundredUnitsOfTheScreen() {
		Vector2 screen = new Vector2(480, 800);
		// A star made at y −100 with 3 as its third argument moves to −97 in one update and stays
		// alive. Made at −101, or at 901 (100 past the 800 height), it dies on its first update.
		Star rising = new Star(0, -100, 3, 0, 0, screen);
		rising.update(0);
		assertTrue(rising.life);
		assertEquals(-97, rising.pos.y, 0);

		Star below = new Star(0, -101, 3, 0, 0, screen);
		below.update(0);
		assertFalse(below.life);
		Star above = new Star(0, 901, 3, 0, 0, screen);
		above.update(0);
		assertFalse(above.life);
	}

	@Test
	public void starsNotBottomToUpStartAboveTheTopAndFall() {
		Star falling = new Star(0, -100, 3, 0, 0, new Vector2(480, 800));
		falling.setBottomToUp(false);
		// Turning bottom-to-up off moves the star to 100 above the 800 top, y 900, and each update
		// then lowers it by 3.
		assertEquals(900, falling.pos.y, 0);
		falling.update(0);
		assertTrue(falling.life);
		assertEquals(897, falling.pos.y, 0);
	}

	@Test
	public void starScaleBouncesBetweenZeroAndOne() {
		Star star = new Star(0, 0, 1, 0, 0, new Vector2(480, 800));
		float min = 1, max = 0;
		// 500 scale updates sample the bounce; the bounds allow an overshoot of up to 0.03 past
		// either end.
		for (int i = 0; i < 500; i++) {
			star.updateScale(0);
			min = Math.min(min, star.scl);
			max = Math.max(max, star.scl);
		}
		assertTrue(min < 0.05f && min >= -0.03f);
		assertTrue(max > 0.95f && max <= 1.03f);
	}
}
