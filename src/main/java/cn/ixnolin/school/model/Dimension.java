/*
 * Mutable pair of public int fields for a width and a height.
 */
package cn.ixnolin.school.model;

public class Dimension {
	public int mWidth;
	public int mHeight;
}
