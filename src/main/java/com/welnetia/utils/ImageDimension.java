/*
 * Scales the pixel size of a texture or a texture region into camera viewport units: width by
 * viewportWidth/576 and height by viewportHeight/960.00006, with halfDime holding half of each.
 * Both constructors use the same formula. For example, a 576-wide viewport and a 288-pixel texture
 * give dime.x 288 and halfDime.x 144.
 */
package com.welnetia.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class ImageDimension {

	public Vector2 halfDime = new Vector2();
	public Vector2 dime = new Vector2();

	public ImageDimension(Texture texture, OrthographicCamera camera) {
		this.dime.set((camera.viewportWidth * texture.getWidth() / 576),
				(camera.viewportHeight * texture.getHeight() / 960.00006f));
		this.halfDime.set(dime.x / 2, dime.y / 2);
	}

	public ImageDimension(TextureRegion region, OrthographicCamera camera) {
		this.dime.set((camera.viewportWidth * region.getRegionWidth() / 576),
				(camera.viewportHeight * region.getRegionHeight() / 960.00006f));
		this.halfDime.set(dime.x / 2, dime.y / 2);
	}
}
