/*
 * Owns the single libGDX AssetManager used for textures and fonts. initiate must run once, after
 * the graphics context exists and before get. Construction registers the FreeType loaders and
 * loads three fonts synchronously, while textures load lazily on first request. Callers then read
 * fonts by id, fetch textures by path, and may poll update, unload assets or dispose the manager.
 */
package com.valnetro.graphics;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

public class ResourceManager {

	/**
	 * Set once by initiate; the asserts in initiate and get fire only when assertions are enabled.
	 */
	private static ResourceManager instance = null;

	private AssetManager manager;

	public static final String FONT_ID_SCORE_BAR = "fontScoreBar.ttf";
	public static final String FONT_ID_SCORE_BAR_ORANGE = "fontScoreBarOrange.ttf";
	public static final String FONT_ID_TEMP_TEXT = "fontTempText.ttf";

	private ResourceManager() {
		initializeAssetManager();
	}

	public static ResourceManager initiate() {
		assert instance == null : "ResourceManager has already been initiated.";
		instance = new ResourceManager();
		return instance;
	}
	
	public static ResourceManager get() {
		assert instance != null : "ResourceManager has not been initiated, yet.";
		return instance;
	}

	/** Has to be called AFTER the context has been created. */
	public void initializeAssetManager() {
		manager = new AssetManager();

        FileHandleResolver resolver = new InternalFileHandleResolver();
        // The font loader pulls in a FreeTypeFontGenerator asset as a dependency, so the generator
        // loader must be registered too.
        manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // Only asset names ending in .ttf use this loader, which is why every font id carries that
        // suffix.
        manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
        
        loadAllFonts();
       
	}
	
	private void loadTexture(String texturePath) {
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
        // Mipmaps must exist for the MipMapLinearLinear minification filter set below.
        param.genMipMaps = true;
        manager.load(texturePath, Texture.class, param);
        // Blocks until this texture, and anything else queued, has loaded, so the get below
        // succeeds.
        manager.finishLoading();

        Texture tex = manager.get(texturePath, Texture.class);
        tex.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
	}

	public Texture getTexture(String texturePath) {
		// The first request loads the texture; later requests return the cached asset.
		if (!manager.isLoaded(texturePath)) {
			loadTexture(texturePath);
		}
		return manager.get(texturePath, Texture.class);
	}
	
	private void loadAllFonts() {
		FreetypeFontLoader.FreeTypeFontLoaderParameter parameters;
		
		//set fontScore
		parameters = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		// The id is only a manager key; the real file comes from fontFileName, which all three
		// fonts share.
		parameters.fontFileName = "res/fonts/BebasNeue.ttf";
		parameters.fontParameters.size = 18;
		parameters.fontParameters.color = Color.BLACK;
		parameters.fontParameters.minFilter = Texture.TextureFilter.Linear;
		parameters.fontParameters.magFilter = Texture.TextureFilter.Linear;
		manager.load(FONT_ID_SCORE_BAR, BitmapFont.class, parameters);
		
		//set fontScoreOrange
		parameters = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		parameters.fontFileName = "res/fonts/BebasNeue.ttf";
		parameters.fontParameters.size = 18;
		parameters.fontParameters.color = new Color(0.94f, 0.76f, 0.2f, 1.0f);
		parameters.fontParameters.minFilter = Texture.TextureFilter.Linear;
		parameters.fontParameters.magFilter = Texture.TextureFilter.Linear;
		manager.load(FONT_ID_SCORE_BAR_ORANGE, BitmapFont.class, parameters);
		
		//set fontTempText
		parameters = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
		parameters.fontFileName = "res/fonts/BebasNeue.ttf";
		parameters.fontParameters.size = 16;
		parameters.fontParameters.color = Color.BLACK;
		parameters.fontParameters.borderColor = Color.WHITE;
		parameters.fontParameters.borderWidth = 3;
		parameters.fontParameters.minFilter = Texture.TextureFilter.Linear;
		parameters.fontParameters.magFilter = Texture.TextureFilter.Linear;
		manager.load(FONT_ID_TEMP_TEXT, BitmapFont.class, parameters);
		
		// Loading synchronously means getFont can be used as soon as construction returns.
		manager.finishLoading();
	}
	
	public BitmapFont getFont(String fontIdentifier) {
		assert manager.isLoaded(fontIdentifier) : "Font was not already loaded with all other fonts.";
		return manager.get(fontIdentifier, BitmapFont.class);
	}
	
	public void unload(String texturePath) {
		// AssetManager lowers the asset's reference count and disposes the asset once that count
		// reaches zero.
		manager.unload(texturePath);
	}

	public boolean update() {
		// Advances queued loading by one step and returns true once nothing is left in the queue.
		return manager.update();
	}

	public void disposeManager() {
		// Disposes every asset the manager holds, so textures and fonts fetched earlier become
		// unusable.
		manager.dispose();
	}

}
