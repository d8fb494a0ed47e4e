/*
 * Empty class in the picture package with no fields or methods.
 */
package com.garroto.customview.picture;

public class PictureBean {
}
