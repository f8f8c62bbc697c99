/*
 * Ties savegames to local storage: it configures the one shared Jackson mapper, validates
 * identifiers, and reads, writes and deletes a single savegame file. saveGame gathers the
 * singletons' state into an IOData under fixed identifiers and writes it to that file. loadGame
 * reads the file and restores the same identifiers, treating playerState and gameState as required
 * and the others as optional, and resets a singleton whose data fails to load. Saving needs local
 * storage, and loading needs an existing savegame file.
 */
package com.valnetro.savegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.valnetro.statistics.Statistics;
import com.valnetro.system.BuildInfo;
import com.valnetro.system.LittleSystem;
import com.valnetro.taxii.challenge.TaxiChallengeSystem;
import com.valnetro.taxii.ctrl.PlayerState;
import com.valnetro.taxii.states.GUI;
import com.valnetro.taxii.states.StateType;
import com.valnetro.taxii.tutorial.TutorialManager;
import com.valnetro.util.UpgradableParameters;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IOHelper {
	
	static final Logger logger = LoggerFactory.getLogger(IOHelper.class);
	
	/**
	 * Relative to the local storage root given by Gdx.files.local; every read, write and delete
	 * here uses this one file.
	 */
	static final String	SAVEGAME_PATH =	"save/1.save";	
	
	/**
	 * Created lazily by getMapper and then reused for all serialization in the package.
	 */
	static ObjectMapper mapper;
	
	/**
	 * Accepts only letters, digits, '-', '$', '_' and '.', so keys and class names pass, and the
	 * empty string matches too; playerState passes, player state fails on the space. It logs and
	 * returns false rather than throwing.
	 */
	public static boolean checkIdentifierValidity(String identifier) {
		Pattern p = Pattern.compile("[-a-zA-Z0-9$_.]*");
		Matcher m = p.matcher(identifier);
		if ( !m.matches() ) {
			logger.debug("invalid identifier: " + identifier);
			return false;
		}
		return true;
	}

	static public ObjectMapper getMapper() {
		if ( mapper == null ) {
			mapper = new ObjectMapper();
			mapper.enable(SerializationFeature.INDENT_OUTPUT);
			// Disabling all accessors and then allowing fields of any visibility makes Jackson
			// read and write fields directly, private ones included, and ignore getters and
			// setters.
			mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
			mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
			// Adds key deserializers so maps keyed by StreetID or SegmentID can be loaded.
			mapper.registerModule(new JacksonLittleTaxiModule());
		}
		return mapper;
	}
	
	
	/**
	 * tests whether a savegame exists
	 */
	public static boolean	existsSavegame() {
		// Returns false without touching the file system when local storage is unavailable.
		if (!Gdx.files.isLocalStorageAvailable()) {
			logger.warn("Warning: there is no local storage available! No savegames possible!");
			return false;
		}
		
		FileHandle savegameFileHandle =	Gdx.files.local(SAVEGAME_PATH);
		
		return	savegameFileHandle.exists();
	}
	
	/**
	 * 
	 * @return true if savegame was deleted, otherwise false
	 */
	public static boolean	deleteSavegame() {
		assert (Gdx.files.isLocalStorageAvailable()) : "no local storage available to load savegame";
		
		FileHandle savegameFileHandle =	Gdx.files.local(SAVEGAME_PATH);
		
		return savegameFileHandle.delete();
	}
	
	/**
	 * retrieves the savegame container bound to your savegame
	 * 
	 * @return savegame to be loaded
	 */
	public static IOData	loadSavegame() {
		assert (Gdx.files.isLocalStorageAvailable()) : "no local storage available to load savegame";
		
		FileHandle savegameFileHandle =	Gdx.files.local(SAVEGAME_PATH);
		
		String loadString = savegameFileHandle.readString();
		
		try {
			JsonNode node = getMapper().readValue(loadString, JsonNode.class);
			return IOData.fromJson(node);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static boolean	saveToFile(IOData savegame) {
		assert (Gdx.files.isLocalStorageAvailable()) : "no local storage available to load savegame";
		
		FileHandle savegameFileHandle =	Gdx.files.local(SAVEGAME_PATH);
		String saveString;
		try {
			// The false argument overwrites the file instead of appending to it.
			saveString = getMapper().writeValueAsString(savegame.toJson());
			savegameFileHandle.writeString(saveString, false);
			logger.debug("saved");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	public static boolean canSave() {
		return Gdx.files.isLocalStorageAvailable();
	}

	/**
	 * Every savegame starts with the build version under "version", stored with its runtime class
	 * name.
	 */
	public static IOData prepareSavegame() throws IOFailedException {
		BuildInfo info = LittleSystem.getBuildInfo();

		IOData savegame = new IOData();
		savegame.save("version", info.version);

		return savegame;
	}

	/**
	 * Returns false without writing while storage is missing or the tutorial is active. The
	 * singletons are saved under fixed identifiers that loadGame reads back, and GUI gets the same
	 * container for its own entries; any IOFailedException stops before saveToFile, so the
	 * previous file stays.
	 */
	public static boolean saveGame() {
		if (!IOHelper.canSave()) {
			return false;
		}
		
		// Only save when TutorialManager is not active
		if ( TutorialManager.get().isActive() ) {
			return false;
		}
		
		// build savegame
		try {
			IOData savegame = IOHelper.prepareSavegame();			

			savegame.save("playerState", PlayerState.get());

			savegame.save("upgradableParameters", UpgradableParameters.get());
			
			savegame.save("challengeSystem", TaxiChallengeSystem.get());
			
			savegame.save("statistics", Statistics.get());
			
			GUI.get().saveState(savegame);

			return IOHelper.saveToFile(savegame);
		} catch (IOFailedException e) {
			logger.error("Failed to save the game. Reason: " + e.getMessage());
			return false;
		}
	}

	/**
	 * playerState is required: if it fails to load, PlayerState is reset and nothing else is
	 * loaded. upgradableParameters, challengeSystem and statistics are loaded only if present, and
	 * on failure their singleton is deleted and re-initiated.
	 */
	public static boolean loadGame() {
		if (!IOHelper.existsSavegame()) {
			return false;
		}

		IOData savegame = IOHelper.loadSavegame();
		try {
			savegame.load("playerState", PlayerState.get());
		} catch (Exception e) {
			e.printStackTrace(System.out);
			PlayerState.delete();
			PlayerState.initiate();
			
			// without a valid PlayerState nothing else is loaded
			return false;
		}
		
		try {
			if ( savegame.contains("upgradableParameters") )
				savegame.load("upgradableParameters", UpgradableParameters.get());
		} catch (Exception e) {
			e.printStackTrace(System.out);
			UpgradableParameters.delete();
			UpgradableParameters.initiate();
		}
		
		try {
			if ( savegame.contains("challengeSystem") )
				savegame.load("challengeSystem", TaxiChallengeSystem.get());
		} catch (Exception e) {
			e.printStackTrace(System.out);
			TaxiChallengeSystem.delete();
			TaxiChallengeSystem.initiate();
		}
		
		if (savegame.contains("statistics")) {
			try {
				savegame.load("statistics", Statistics.get());
			} catch (Exception e) {
				e.printStackTrace(System.out);
				Statistics.delete();
				Statistics.initiate();
			}	
		}
		
		// gameState is required, and a failure here returns false, but the singletons loaded above
		// keep their restored state.
		StateType state = null;
		try {
			state = savegame.load("gameState");
		} catch (Exception e) {
			e.printStackTrace(System.out);
			return false;
		}
		
		try {
			// GUI receives the restored state and the whole container, so it can read its own
			// entries.
			GUI.get().loadState(state, savegame);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			return false;
		}
		
		return true;
	}

}
