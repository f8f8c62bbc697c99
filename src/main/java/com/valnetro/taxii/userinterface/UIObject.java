/*
 * A common base type for UI elements that adds nothing to DrawableObject.
 */
package com.valnetro.taxii.userinterface;

import com.valnetro.taxii.world.objects.DrawableObject;

public class UIObject extends DrawableObject {
}
