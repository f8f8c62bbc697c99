/*
 * Stores saved state as a map from identifier to JSON tree, in four shapes: a Saveable writes its
 * entries into a nested IOData, any other object is stored with its runtime class name, and
 * collections and maps also record their element and key class names. Each load method reads back
 * the shape its matching save wrote, so an identifier must be loaded with the method that saved
 * it. Identifiers are unique within a container, and a duplicate save throws IOFailedException.
 * The whole container becomes JSON through IOHelper's field-only mapper, which serializes the data
 * field.
 */
package com.valnetro.savegame;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.databind.type.MapType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class IOData {

	/*
	 * Maps unique identifiers to JSON representations of saved objects.
	 * Serialization of the whole container is done by jackson.
	 */
	
	HashMap<String, JsonNode> data;
	
	/**
	 * Starts empty; when fromJson reads a container, Jackson fills data directly, because the
	 * mapper works on fields.
	 */
	public IOData() {
		data = new HashMap<String, JsonNode>();
	}
	
	/**
	 * True when no entry is stored at this level; nested containers held as trees are not
	 * inspected.
	 */
	protected boolean isEmpty() {
		return data.isEmpty();
	}
	
	/**
	 * Lets callers skip entries a savegame may lack, as IOHelper.loadGame does before loading
	 * optional singletons.
	 */
	public boolean contains(String identifier) {
		return data.containsKey(identifier);
	}
	
	/**
	 * Store data of a saveable class. (no polymorphism) Here the data of the class you created and the static stored class is TheSameClass.
	 * 
	 * @param saveable the object to be saved
	 * @throws IOFailedException when internal saving provoked an error.
	 */
	public void save(String identifier, Saveable saveable) throws IOFailedException {
		// The asserts run only when assertions are enabled; the explicit check below still rejects
		// a duplicate when they are not.
		assert	data.containsKey(identifier) == false : "data can not be saved, identifier already used";
		assert	IOHelper.checkIdentifierValidity(identifier) : "identifier invalid please check our identifier guidelines";
		// The saveable then writes into a fresh IOData whose JSON tree is stored under identifier,
		// so its keys form a separate namespace and may reuse names from this level; it must be
		// read back with load(String, Saveable).
		if ( data.containsKey(identifier) ) {
			throw new IOFailedException("Dublicate key: " + identifier);
		}
				
		// create saveable representation
		IOData tmpSavegame = new IOData();
		
		// save
		saveable.save(tmpSavegame);
		
		// make it JSON
		data.put(identifier, tmpSavegame.toJson());
	}
	
	/**
	 * Store any object together with the name of its runtime class, which is used
	 * for polymorphism when loading using {@link IOData#load(String)}.
	 * @param identifier identifies the object-data 
	 * @param object the object to be saved
	 * @throws IOFailedException if saving failed
	 */
	public <T> void save(String identifier, T object) throws IOFailedException {
		assert	data.containsKey(identifier) == false : "data can not be saved, identifier already used";
		assert	IOHelper.checkIdentifierValidity(identifier) : "identifier invalid please check our identifier guidelines";
		if ( data.containsKey(identifier) ) {
			throw new IOFailedException("Dublicate key: " + identifier);
		}
		
		// get
		String className = object.getClass().getName();
		
		// The runtime class name, not T, is recorded, so a subclass saved through a supertype
		// variable is rebuilt as that subclass by load(String); the stored entry has the form
		// {"type": className, "data": tree}.
		try {
			JsonNode jsonData = IOHelper.getMapper().valueToTree(object);
			
			IOEntry dataEntry = new IOEntry(className, jsonData);
			
			JsonNode dataEntryJson = IOHelper.getMapper().valueToTree(dataEntry);
			
			data.put(identifier, dataEntryJson);
			
		} catch (Exception e) {
			// Any Jackson failure is wrapped so callers handle only IOFailedException; the map is
			// not changed in that case.
			throw new IOFailedException("saving " + identifier + " failed", e);
		}
	}

	public <T> void saveCollection(String identifier, Collection<T> object, Class<T> valueClass) throws IOFailedException {
		assert	data.containsKey(identifier) == false : "data can not be saved, identifier already used";
		assert	IOHelper.checkIdentifierValidity(identifier) : "identifier invalid please check our identifier guidelines";
		if ( data.containsKey(identifier) ) {
			throw new IOFailedException("Dublicate key: " + identifier);
		}
		
		String collectionClassName = object.getClass().getName();
		String valueClassName = valueClass.getName();
		
		try {	
			// now serialize
			ObjectMapper mapper = IOHelper.getMapper();
			// Combines the runtime collection class with the caller's element class, so elements
			// are written as valueClass even though T is erased.
			CollectionType type = mapper.getTypeFactory().constructCollectionType(object.getClass(), valueClass);
			String jsonString = mapper.writerFor(type).writeValueAsString(object);
			// The result is discarded: reading the string back into the same type makes a
			// collection that cannot be deserialized fail here, at save time, rather than on load.
			mapper.readValue(jsonString, type);
			// The tree is parsed from the same string, so the stored data is exactly what was just
			// read back.
			JsonNode jsonData =	mapper.readTree(jsonString);
			
			IOCollectionEntry dataEntry = new IOCollectionEntry(collectionClassName, valueClassName, jsonData);
			
			JsonNode dataEntryJson = mapper.valueToTree(dataEntry);
			
			data.put(identifier, dataEntryJson);
			
		} catch (Exception e) {
			throw new IOFailedException("saving Collection (" + identifier + ") failed", e);
		}
	}
	
	public <S, T> void saveMap(String identifier, Map<S, T> object, Class<S> keyClass, Class<T> valueClass) throws IOFailedException {
		assert	data.containsKey(identifier) == false : "data can not be saved, identifier already used";
		assert	IOHelper.checkIdentifierValidity(identifier) : "identifier invalid please check our identifier guidelines";
		if ( data.containsKey(identifier) ) {
			throw new IOFailedException("Dublicate key: " + identifier);
		}
		
		String collectionClassName = object.getClass().getName();
		String valueClassName = valueClass.getName();
		String keyClassName = keyClass.getName();
		
		try {	
			// now serialize
			ObjectMapper mapper = IOHelper.getMapper();
			// Map keys become JSON field names; reading non-string key classes back needs key
			// deserializers, such as those JacksonLittleTaxiModule registers for StreetID and
			// SegmentID.
			MapType type = mapper.getTypeFactory().constructMapType(object.getClass(), keyClass, valueClass);
			String jsonString = mapper.writerFor(type).writeValueAsString(object);
			// Same read-back check as in saveCollection, so unreadable keys or values fail at save
			// time.
			mapper.readValue(jsonString, type);
			JsonNode jsonData =	mapper.readTree(jsonString);
			
			IOMapEntry dataEntry = new IOMapEntry(
					collectionClassName,
					keyClassName,
					valueClassName, jsonData
					);
			
			JsonNode dataEntryJson = mapper.valueToTree(dataEntry);
			
			data.put(identifier, dataEntryJson);
			
		} catch (Exception e) {
			throw new IOFailedException("saving Map (" + identifier + ") failed", e);
		}
	}

	/**
	 * Load data into the saveable object. (no polymorphism)
	 * 
	 * @param saveable the saveable object to be loaded
	 * 
	 * @throws IOFailedException
	 */
	public void load(String identifier, Saveable saveable) throws IOFailedException {
		assert	IOHelper.checkIdentifierValidity(identifier) : "identifier invalid please check our identifier guidelines";
		// The stored tree is turned back into a nested IOData and handed to the saveable, which
		// reads its entries from that inner namespace.
		if ( !data.containsKey(identifier) ) {
			throw new IOFailedException("Missing key: " + identifier);
		}
		
		// realize fielddata
		IOData tmpSavegame = IOData.fromJson(data.get(identifier));
		
		// load
		saveable.load(tmpSavegame);
	}
	
	/**
	 * T comes from the caller's assignment and the cast is unchecked, so if the stored class
	 * differs, the ClassCastException appears at the caller, outside this try; IOHelper.loadGame
	 * uses it to read gameState as a StateType.
	 */
	@SuppressWarnings("unchecked")
	public <T> T load(String identifier) throws IOFailedException {
		if ( !data.containsKey(identifier) ) {
			throw new IOFailedException("Missing key: " + identifier);
		}
		
		// load made JSON
		try {
			JsonNode jsonNode = data.get(identifier);
			IOEntry entry = IOHelper.getMapper().treeToValue(jsonNode, IOEntry.class);
			
			// now extract class type
			// from IOEntry
			JsonNode dataJson =		entry.data;
			
			// The stored class name must still resolve on the classpath; a class that is not found
			// becomes IOFailedException.
			Class<T> classtype = (Class<T>) Class.forName(entry.type);
			
			// now extract values
			// from entry data
			return IOHelper.getMapper().treeToValue(dataJson, classtype);
		} catch (Exception e) {
			throw new IOFailedException("loading " + identifier + " failed", e);
		}
	}

	
	/**
	 * Rebuilds the generic collection type from the two stored class names and binds the data to
	 * it; the element type comes only from the entry, not from T.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Collection<?>> T loadCollection(String identifier) throws IOFailedException {
		assert	IOHelper.checkIdentifierValidity(identifier) : "identifier invalid please check our identifier guidelines";
		if ( !data.containsKey(identifier) ) {
			throw new IOFailedException("Missing key: " + identifier);
		}
		ObjectMapper mapper = IOHelper.getMapper();
		try {
			JsonNode collectionEntryJson = data.get(identifier);
			IOCollectionEntry entry = IOHelper.getMapper().treeToValue(collectionEntryJson, IOCollectionEntry.class);
	
			// now extract class type
			// from IOEntry
			JsonNode dataJson =		entry.data;
	
			Class<T> collectionClassType = (Class<T>) Class.forName(entry.collectionType);
			Class<?> valueClassType = Class.forName(entry.valueType);
			
			CollectionType type = mapper.getTypeFactory().constructCollectionType(collectionClassType, valueClassType);
			
			// now extract values
			// from entry data
			String jsonString = mapper.writeValueAsString(dataJson);
			
			return mapper.readValue(jsonString, type);
		} catch (Exception e) {
			throw new IOFailedException("load Collection (" + identifier + ") failed", e);
		}
	}
	
	/**
	 * Works like loadCollection but also restores the key class, so map keys pass through the
	 * registered key deserializers.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Map<?, ?>> T loadMap(String identifier) throws IOFailedException {
		assert	IOHelper.checkIdentifierValidity(identifier) : "identifier invalid please check our identifier guidelines";
		if ( !data.containsKey(identifier) ) {
			throw new IOFailedException("Missing key: " + identifier);
		}
		ObjectMapper mapper = IOHelper.getMapper();
		try {
			JsonNode mapEntryJson = data.get(identifier);
			IOMapEntry entry = IOHelper.getMapper().treeToValue(mapEntryJson, IOMapEntry.class);
	
			// now extract class type
			// from IOEntry
			JsonNode dataJson =		entry.data;
	
			Class<T> mapClassType = (Class<T>) Class.forName(entry.mapType);
			Class<?> keyClassType = Class.forName(entry.keyType);
			Class<?> valueClassType = Class.forName(entry.valueType);
			
			MapType type = mapper.getTypeFactory().constructMapType(mapClassType, keyClassType, valueClassType);
			
			// now extract values
			// from entry data
			String jsonString =	mapper.writeValueAsString(dataJson);
			
			return mapper.readValue(jsonString, type);
		} catch (Exception e) {
			throw new IOFailedException("loading Map(" + identifier + ") failed", e);
		}
	}
	
	/**
	 * Only the data field is visible to the mapper, so the result is an object with one data
	 * member holding every entry; on failure it prints the trace and returns null.
	 */
	public JsonNode toJson() {
		try {
			return IOHelper.getMapper().valueToTree(this);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Copies other's entries into this container and keeps the existing value on a key clash,
	 * which fails an assertion when assertions are enabled; the JsonNode objects are shared, not
	 * copied, and this is returned for chaining.
	 */
	public IOData merge(IOData other) {
		for (Map.Entry<String, JsonNode> entry : other.data.entrySet()) {
			if ( data.containsKey(entry.getKey()) ) {
				assert false : "duplicate key";
				continue;
			}
			data.put(entry.getKey(), entry.getValue());
		}
		return this;
	}
	
	/**
	 * Inverse of toJson: binds a tree holding a data member back into a container, wrapping any
	 * failure.
	 */
	public static IOData fromJson(JsonNode json) throws IOFailedException {
		try {
			return IOHelper.getMapper().treeToValue(json, IOData.class);
		} catch (Exception e) {
			throw new IOFailedException("couldn't load IOData from json", e);
		}
	}
}
