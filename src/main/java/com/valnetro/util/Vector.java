/*
 * Jackson builds vectors through the annotated constructor. The N methods copy through the copy
 * constructor before changing anything. equals and hashCode both work on the exact float bits, so
 * they agree.
 */
package com.valnetro.util;

import com.badlogic.gdx.math.Vector3;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A mutable 2D float vector. Methods without the N suffix change this vector and return it, so
 * calls can be chained; methods with the N suffix return a new vector.
 */
public class Vector {

	private float x;
	private float y;

	public Vector(@JsonProperty("x") float x, @JsonProperty("y") float y) {
		this.x = x;
		this.y = y;
	}

	public Vector(Vector other) {
		this(other.x, other.y);
	}

	/**
	 * Only x and y are kept; z is dropped.
	 */
	public Vector(Vector3 other) {
		this(other.x, other.y);
	}

	/**
	 * A new vector each call, so a caller that changes it affects no other.
	 */
	public static Vector NULL() {
		return new Vector(0, 0);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public Vector add(Vector other) {
		x += other.x;
		y += other.y;
		return this;
	}

	public Vector substract(Vector other) {
		x -= other.x;
		y -= other.y;
		return this;
	}

	public Vector multiply(float factor) {
		return multiply(factor, factor);
	}

	public Vector multiply(float factorX, float factorY) {
		x *= factorX;
		y *= factorY;
		return this;
	}

	/**
	 * The zero vector stays unchanged.
	 */
	public Vector normalize() {
		float length = length();
		// Skips the division that would turn (0, 0) into (NaN, NaN).
		return length == 0 ? this : multiply(1f / length);
	}

	/**
	 * Rotates this vector counter-clockwise by the given degrees around the given center.
	 */
	public Vector rotate(float degrees, Vector center) {
		double radians = Math.toRadians(degrees);
		// Rotating (1, 0) by 90 around (0, 0): cos is about 0 and sin is 1, so the result is about
		// (0, 1); floats keep a small error.
		float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
		float dx = x - center.x, dy = y - center.y;
		x = center.x + dx * cos - dy * sin;
		y = center.y + dx * sin + dy * cos;
		return this;
	}

	public Vector addN(Vector other) {
		return new Vector(this).add(other);
	}

	public Vector substractN(Vector other) {
		return new Vector(this).substract(other);
	}

	public Vector multiplyN(float factor) {
		return new Vector(this).multiply(factor);
	}

	public Vector divideN(float divisor) {
		// A divisor of 0 gives infinite or NaN components; this vector is not changed.
		return new Vector(x / divisor, y / divisor);
	}

	public Vector normalizeN() {
		return new Vector(this).normalize();
	}

	public static Vector substractN(Vector a, Vector b) {
		return a.substractN(b);
	}

	public static Vector normalVector(Vector v) {
		return v.normalizeN();
	}

	public static float distance(Vector a, Vector b) {
		// Works on a copy, so neither argument changes.
		return a.substractN(b).length();
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y);
	}

	public float scalarProduct(Vector other) {
		return x * other.x + y * other.y;
	}

	/**
	 * Degrees counter-clockwise from the x axis, between -180 and 180.
	 */
	public float getRotationDegree() {
		// (0, 1) gives 90 and (-1, 0) gives 180.
		return (float) Math.toDegrees(Math.atan2(y, x));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vector)) {
			return false;
		}
		Vector other = (Vector) o;
		// Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, matching the bit
		// patterns hashCode uses.
		return Float.compare(x, other.x) == 0 && Float.compare(y, other.y) == 0;
	}

	@Override
	public int hashCode() {
		return 31 * Float.floatToIntBits(x) + Float.floatToIntBits(y);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
