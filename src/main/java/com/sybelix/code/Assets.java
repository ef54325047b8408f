package com.sybelix.code;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.welnetia.utils.ImageDimension;

/**
 * Loads the background and the atlas regions for stars and particles, and sets sizes from the
 * camera.
 */
public class Assets
{
	
	//background
	private final String bgPrefix="image";
	Texture bgTexture;
	public ImageDimension bgTexDime;
	Vector2 bgOffset;
	OrthographicCamera camera;
	
	// manage region on atlas
	private final String atlasPath = "stars/play.atlas";
	
	TextureAtlas atlas;

	//star region
	TextureAtlas.AtlasRegion[][] starRegions;
	
	public ImageDimension starDime;
	
	// particle region
	TextureAtlas.AtlasRegion[] particleRegions;
	public ImageDimension particleDime;
	
	public Assets(int bg, OrthographicCamera camera)
	{
		this.camera=camera;
		// The atlas holds every star and particle region and must outlive all of them.
		atlas = new TextureAtlas(Gdx.files.internal(atlasPath));
		// load the selected background
		if (bg<10)
			bgTexture = new Texture("bgs/"+bgPrefix+"0"+bg+".jpg");
		else
			bgTexture = new Texture("bgs/"+bgPrefix+bg+".jpg");

		bgTexDime = new ImageDimension(bgTexture, camera);
		// This offset centers the background in the viewport; tilt offsets are added to it.
		bgOffset=new Vector2(camera.viewportWidth/2-bgTexDime.halfDime.x, camera.viewportHeight/2-bgTexDime.halfDime.y);
		
		particleRegions = new TextureAtlas.AtlasRegion[11];
		starRegions = new TextureAtlas.AtlasRegion[3][4];
		// manage atlas 
		
		// generate particle image array
		for (int i=0;i<particleRegions.length;i++)
		{
			// Particle names follow par0 plus the index, e.g. par00 and par010.
			particleRegions[i] = atlas.findRegion("par0"+i);
			if (particleRegions[i]==null) System.out.println(i+"th particle is null");
		}
		
		// generate star image array
		for (int i=1;i<=starRegions.length;i++)
		{
			for (int j=1;j<=starRegions[0].length;j++)
			{
				// Star names are st, the 1-based type, 0, then the 1-based color, e.g. st102.
				starRegions[i-1][j-1] = atlas.findRegion("st"+i+"0"+j);
				if (starRegions[i-1][j-1]==null) System.out.println("star "+i+" x "+j+" is null");
			}
		}
		
		// create star dime we create from first image and we assume all other sprite have the exact same size
		 starDime=new ImageDimension(starRegions[0][0], camera);
		 particleDime=new ImageDimension(particleRegions[0], camera);
		
	}
	
	
	
	
	// dispose everything
	public void dispose()
	{
		bgTexture.dispose();
		atlas.dispose();
	}

	/**
	 * If no texture is loaded, nothing is done; else bgTexDime and bgOffset follow the new
	 * background's size.
	 */
	public void updateBgTexture(int bg)
	{
		if (bgTexture!=null)
		{
			bgTexture.dispose();
			// load the selected background
			if (bg<10)
				bgTexture = new Texture("bgs/"+bgPrefix+"0"+bg+".jpg");
			else
				bgTexture = new Texture("bgs/"+bgPrefix+bg+".jpg");
			bgTexDime = new ImageDimension(bgTexture, camera);
			bgOffset.set(camera.viewportWidth/2-bgTexDime.halfDime.x, camera.viewportHeight/2-bgTexDime.halfDime.y);
		}
		
	}
}
