/*
 * Holds one drawable item: its bitmap, position offsets, a state byte, rotation values, size and
 * obstacle kind. The three constructors set growing subsets of these fields; state and image type
 * have getters only, so they keep the values given at construction.
 */
package com.android.idcl.andicopter.utils;

import android.graphics.Bitmap;

public class ImageData {

	/**
	 * Kinds for mImageType; the two shorter constructors leave it as IMAGE_TYPE_WALL.
	 */
	public static final int IMAGE_TYPE_WALL = 0;
	public static final int IMAGE_TYPE_BALLOON = 1;
	public static final int IMAGE_TYPE_BUBBLES = 2;
	public static final int IMAGE_TYPE_ASTEROID = 3;
	public static final int IMAGE_TYPE_VIRUS = 4;
	
	private Bitmap image;
	private float xOffset;
	private float yOffset;
	/**
	 * Defaults to 1 unless a constructor passes a state.
	 */
	private byte mState = 1;
	/**
	 * Stays -1 until set by the full constructor or setmRotation.
	 */
	private int mRotation = -1;
	private float width;
	private float height;
	private int mRotationAngle;
	private int mImageType = IMAGE_TYPE_WALL;

	/**
	 * Width, height and rotation angle stay 0 here, and rotation stays -1.
	 */
	public ImageData(Bitmap pImage, float x, float y) {
		super();
		this.image = pImage;
		this.xOffset = x;
		this.yOffset = y;
	}
	
	public ImageData(Bitmap pImage, float x, float y, byte pState) {
		super();
		this.image = pImage;
		this.xOffset = x;
		this.yOffset = y;
		this.mState = pState;
	}
	
	/**
	 * The only constructor that sets size, rotation and image type.
	 */
	public ImageData(Bitmap pImage, float x, float y, byte pState, int pRotation, float writingWidth, float writingHeight, int writingRotationAngle, int imageType) {
		super();
		this.image = pImage;
		this.xOffset = x;
		this.yOffset = y;
		this.mState = pState;
		
		this.mRotation = pRotation;
		this.width = writingWidth;
		this.height = writingHeight;
		this.mRotationAngle = writingRotationAngle;
		this.mImageType = imageType;
		
	}

	public Bitmap getImage() {
		return image;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public float getXOffset() {
		return xOffset;
	}

	public void setXOffset(float xOffset) {
		this.xOffset = xOffset;
	}

	public float getYOffset() {
		return yOffset;
	}

	public void setYOffset(float yOffset) {
		this.yOffset = yOffset;
	}

	public byte getState() {
		return mState;
	}
	
	public int getmRotation() {
		return mRotation;
	}

	public void setmRotation(int mRotation) {
		this.mRotation = mRotation;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public int getmRotationAngle() {
		return mRotationAngle;
	}

	public void setmRotationAngle(int mRotationAngle) {
		this.mRotationAngle = mRotationAngle;
	}

	public int getmImageType() {
		return mImageType;
	}
	

}
