/*
 * Position and size for a bitmap; divide is static and shared by every instance.
 */
package com.ssm.model;

public class MyBitmapEntity {
	public float width;
	float x;
	float y;
	float height;
	static int divide = 1;
	// -1 表示没有下标
	int index = -1;
}
