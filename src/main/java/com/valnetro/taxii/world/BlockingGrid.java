package com.valnetro.taxii.world;

import com.badlogic.gdx.graphics.Color;
import com.valnetro.graphics.drawable.BoxElement;
import com.valnetro.graphics.drawable.DrawableElement;
import com.valnetro.graphics.drawable.renderer.IngameDrawableRenderer;
import com.valnetro.util.Vector;

import java.util.HashSet;
import java.util.Set;

/**
 * Class that manages a grid that holds binary information. This allows lookups like: is the place in the world presented by this position blocked.
 * The position is presented by a vector instance coordinates.
 */
public class BlockingGrid {
		
	private int cellSize;
	private boolean[][] grid;
	private int gridWidth;
	private int gridHeight;
	
	public BlockingGrid(int cellSize, int worldWidth, int worldHeight) {
		this.cellSize = cellSize;
		// The +1 leaves room for a coordinate equal to the world size: cellSize 10 and width 100
		// put x = 100 in index 10, so 11 columns.
		gridWidth = worldWidth / cellSize + 1;
		gridHeight = worldHeight / cellSize + 1;
		// Indexed [y][x], row first; every accessor keeps this order.
		this.grid = new boolean[gridHeight][gridWidth];
	}
	
	/**
	 * Will set the occupied cells in the grid that are blocked by the rectangle.
	 * A rectangle get tested by projecting all of its points onto the blockingGrid to determine whether a cell should be blocked.
	 * Points are tested in a line in the x-direction, then one shelve in y-direction, again line in x-direction, ...
	 * @param posWS - world-coordinates of the rectangles center
	 * @param dimWS - the rectangles length in x-direction and y-direction in world coordinates
	 * (the rectangles dimension end up with each side increased by half of a displacement, because of the "position" of a rect being its center)
	 * @param rotation - the rotation in degree
	 */
	public void blockRect(Vector posWS, Vector dimWS, float rotation) {
		int x, y;
		for (Vector gridCellPos : getPositionsInsideRect(posWS, dimWS, rotation)) {
			x = (int) gridCellPos.getX();
			y = (int) gridCellPos.getY();
			setBlocked(x, y);
		}
	}
	
	/**
	 * Will set the occupied cells in the grid that are blocked by the line.
	 * @param startPosWS - start of line in world-coordinates
	 * @param endPosWS - end of line in world-coordinates
	 * @pre startPos and endPos have valid positions 
	 */
	public void blockLine(Vector startPosWS, Vector endPosWS) {
		// In grid space one unit is one cell, so the loop below advances one cell per step.
		Vector startPosGS = new Vector(startPosWS.getX() / cellSize, startPosWS.getY() / cellSize);
		Vector endPosGS = new Vector(endPosWS.getX() / cellSize, endPosWS.getY() / cellSize);
		Vector dir = endPosGS.substractN(startPosGS);
		float dist = dir.length();
		dir.normalize();
		Vector blockPos;
		// Samples whole cells from the start: a line 3.7 cells long sets the cells at 0, 1, 2 and
		// 3 steps.
		for (int i = 0; i <= (int) dist; i++) {
			blockPos = startPosGS.addN(dir.multiplyN(i));
			setBlocked((int) blockPos.getX(), (int) blockPos.getY());
		}
	}
	
	/**
	 * Returns the state of the blockingGrid-occupation of a single "cell", which correlates to a section of the world in a specific position. 
	 * It depends on the granularity of the grid.
	 * @param worldPos - position in worldspace
	 * @return - true if the position is blocked by an object, else false
	 */
	public boolean isBlocked(Vector worldPos) {
		// No bounds check. Truncation rounds toward zero, so x = -5 with cellSize 10 still maps to
		// index 0; larger negatives or positions past the world throw.
		return grid[(int) (worldPos.getY() / cellSize)][(int) (worldPos.getX() / cellSize)];
	}
	
	/**
	 * Will check whether the grid gets blocked inside a rectangle with the given position and dimension
	 * @param centerPosWS - position of center in world-coordinates
	 * @param dimensionsWS - length and width of the rect in world-coordinates
	 * @param rotation - in degree
	 * @return - true if every cell is inside the grid and not blocked
	 */
	public boolean isRectFree(Vector centerPosWS, Vector dimensionsWS, float rotation) {
		for (Vector pos : getPositionsInsideRect(centerPosWS, dimensionsWS, rotation)) {
			int x = (int) pos.getX();
			int y = (int) pos.getY();
			// Bounds are tested first because isBlocked(int, int) is guarded only by asserts.
			if (isInside(x, y) == false) {
				return false;
			}
			if (isBlocked(x, y)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Clears the grid for new usage
	 */
	public void clear() {
		for (int y = 0; y < gridHeight; y++) {
			for (int x = 0; x < gridWidth; x++) {
				grid[y][x] = false;
			}
		}
	}
	
	/**
	 * Returns whether the given indices are inside the grid's bounds 
	 * @param cellIndexX
	 * @param cellIndexY
	 * @return inside
	 */
	protected boolean isInside(int cellIndexX, int cellIndexY) {
		if (cellIndexX < 0 || cellIndexX >= gridWidth) {
			return false;
		}
		if (cellIndexY < 0 || cellIndexY >= gridHeight) {
			return false;
		}
		return true;
	}
	
	/**
	 * Returns whether the given grid-cell is blocked or not.
	 * @param cellIndexX
	 * @param cellIndexY
	 * @throws assertion - if not inside
	 * @return 
	 */
	protected boolean isBlocked(int cellIndexX, int cellIndexY) {
		assert(cellIndexX >= 0 && cellIndexX < gridWidth) : "index X out of bounds";
		assert(cellIndexY >= 0 && cellIndexY < gridHeight) : "index Y out of bounds";
		return grid[cellIndexY][cellIndexX];
	}
	
	/**
	 * Will set the given grid-cell to be blocked
	 * @param cellIndexX
	 * @param cellIndexY
	 * @throws assertion - if not inside
	 */
	protected void setBlocked(int cellIndexX, int cellIndexY) {
		assert(cellIndexX >= 0 && cellIndexX < gridWidth) : "index X out of bounds";
		assert(cellIndexY >= 0 && cellIndexY < gridHeight) : "index Y out of bounds";
		grid[cellIndexY][cellIndexX] = true;
		// Counts every call, also for cells already blocked, so it is not the number of blocked
		// cells.
		counter++;
	}
	
	int counter = 0;
	
	/**
	 * Returns a set of vectors, containing the grid-position of a grid-cell
	 * associated with the given rectangle.
	 * @param centerPosWS - center-point of the rectangle in world-coordinates
	 * @param dimensionsWS - length and width of the rect in world-coordinates
	 * @param rotation - in degree
	 * @return
	 */
	protected Set<Vector> getPositionsInsideRect(Vector centerPosWS, Vector dimensionsWS, float rotation) {
		// A set, because half-cell sampling hits most cells several times.
		Set<Vector> positions = new HashSet<Vector>();
		Vector right = new Vector(1.0f, 0.0f);
		// Rotating the unit axes lets the rectangle be walked in its own frame and mapped to world
		// space.
		right.rotate(rotation, Vector.NULL());
		Vector up = new Vector(0.0f, 1.0f);
		up.rotate(rotation, Vector.NULL());
		Vector bottomLeftPos = new Vector(centerPosWS);
		bottomLeftPos.substract(new Vector(right).multiply(dimensionsWS.getX() / 2f));
		bottomLeftPos.substract(new Vector(up).multiply(dimensionsWS.getY() / 2f));
		Vector pos, posOS;
		// cellSize must be at least 2, since cellSize / 2 is integer division and a step of 0
		// never ends the loop. The far edge is reached only on a multiple of the step: cellSize 10
		// and width 23 stop x at 20.
		for (int y = 0; y <= dimensionsWS.getY(); y += cellSize / 2) {
			for (int x = 0; x <= dimensionsWS.getX(); x += cellSize / 2) {
				pos = bottomLeftPos.addN(new Vector(right).multiply(x)).addN(new Vector(up).multiply(y));
				// World (37, 12) with cellSize 10 gives cell (3, 1). Indices are not clamped:
				// isRectFree rejects outside ones, blockRect hands them to setBlocked.
				posOS = new Vector((int) (pos.getX()/cellSize), (int) (pos.getY()/cellSize));
				positions.add(posOS);
			}
		}
		return positions;
	}
	
	/**
	 * Will queue the grid cell's information for rendering
	 * @param renderer
	 */
	public void queueForRender(IngameDrawableRenderer renderer) {
		Vector center;
		Vector dimension = new Vector(cellSize, cellSize);
		for (int y = 0; y < gridHeight; y++) {
			for (int x = 0; x < gridWidth; x++) {
				BoxElement box = new BoxElement();
				
				// set box color, only blocked cells are drawn
				if (isBlocked(x, y)) {
					box.setColor(new Color(1.0f, 0.0f, 0.0f, 0.35f));
				} else {
					continue;
				}
				
				// Centered in the cell: cell (2, 0) with cellSize 10 is drawn at (25, 5).
				center = new Vector((x+0.5f)*cellSize, (y+0.5f)*cellSize);
				
				//prepare and queue for render
				box.layer = DrawableElement.LAYER_DEBUG;
				box.setDrawBorder(false);
				box.queueForRender(renderer, center, dimension, 0);
			}
		}
	}
	
	public float getCellSize() {
		return cellSize;
	}
	
}
