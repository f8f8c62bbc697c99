/*
 * Models a map object of a given type that carries its graphics and a 2D distribution for
 * passenger spawn points, rebuilt whenever its position or dimension changes.
 */
package com.valnetro.taxii.map.poi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.valnetro.graphics.GraphicEntity;
import com.valnetro.graphics.ResourceManager;
import com.valnetro.graphics.drawable.BuildingElement;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.IconElement;
import com.valnetro.random.Distribution2D;
import com.valnetro.random.GaussianDistribution2D;
import com.valnetro.random.UniformDistribution2D;
import com.valnetro.taxii.world.objects.WorldObject;
import com.valnetro.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POI extends WorldObject {
	final static Logger logger = LoggerFactory.getLogger(POI.class);

	private POIType poiType;
	private Distribution2D passengerSpawnDistribution;
	
	
	/**
	 * Fields are set directly, not through the overridden setters, and poiType is assigned first
	 * because updatePassengerSpawnDistribution reads it; a null type throws there.
	 */
	public POI(@JsonProperty("position") Vector position, @JsonProperty("poiType") POIType type, @JsonProperty("dimension") Vector dimension) {
		this.poiType = type;
		this.position = position;
		this.dimension = dimension;
		
		updatePassengerSpawnDistribution();
		
		if(type.equals(POIType.NONE)) {
			setGraphicEntity(new GraphicEntity());
		} else {
			String textureFile = "res/graphics/ingame/poi/";
			
			// NONE is handled above, so a type without a case here logs a warning and leaves only
			// the directory path.
			switch (type) {
			case MUSEUM:
				textureFile += "museum.png";
				break;

			case HOTEL:
				textureFile += "hotel.png";
				break;
				
			case OFFICE:
				textureFile += "office.png";
				break;
			default:
				logger.warn("Texture for this POIType is unknown");
				break;
			}
	
			DrawableElement box = new BuildingElement();
			box.layer = 104;
	
			GraphicEntity graphicEntity = new GraphicEntity().addElement(box);
	
			DrawableElement icon = new IconElement(ResourceManager.get().getTexture(textureFile));
			// The icon sits one layer above the building box.
			icon.layer = 105;
			graphicEntity.addElement(icon);
	
			setGraphicEntity(graphicEntity);
		}
	}

	/**
	 * @return the type
	 */
	public POIType getType() {
		return poiType;
	}
	

	/**
	 * Distribution to generate passenger spawn positions centered on this POI
	 * @return the spawn distribution
	 */
	public Distribution2D getDistribution() {
		return passengerSpawnDistribution;
	}

	/**
	 * Overridden so the spawn distribution follows every move.
	 */
	@Override
	public void setPosition(Vector position) {
		super.setPosition(position);
		updatePassengerSpawnDistribution();
	}

	/**
	 * Same recomputation after a resize.
	 */
	@Override
	public void setDimension(Vector dimension) {
		super.setDimension(dimension);
		updatePassengerSpawnDistribution();
	}

	/**
	 * NONE spreads spawns uniformly over the rectangle given by position and dimension; other
	 * types use a Gaussian at a copy of the position, with half the dimension as its second
	 * argument.
	 */
	private void updatePassengerSpawnDistribution() {
		if(poiType.equals(POIType.NONE))
			passengerSpawnDistribution = new UniformDistribution2D(position, dimension);
		else
			passengerSpawnDistribution = new GaussianDistribution2D(new Vector(getPosition()), getDimension().multiplyN(0.5f));
	}
}
