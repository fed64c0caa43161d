package com.autonavi.xmgd.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in space from one angle to another (degrees) about the given axes through its
 * centre: axes holds 0 (the X axis), 1 (the Y axis) or 2 (the Z axis). The centre is given as a
 * fraction of the view's width and height. The view moves away by depthZ while turning, and comes
 * back when reverse is false.
 */
public class Rotate3dAnimation extends Animation {
	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterXRatio;
	private final float mCenterYRatio;
	private final float mDepthZ;
	private final int[] mAxes;
	private final boolean mReverse;
	private float mCenterX;
	private float mCenterY;
	private Camera mCamera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerXRatio,
			float centerYRatio, float depthZ, int[] axes, boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterXRatio = centerXRatio;
		mCenterYRatio = centerYRatio;
		mDepthZ = depthZ;
		mAxes = axes;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCenterX = width * mCenterXRatio;
		mCenterY = height * mCenterYRatio;
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.translate(0.0f, 0.0f, mReverse ? mDepthZ * interpolatedTime : mDepthZ * (1.0f - interpolatedTime));
		for (int axis : mAxes) {
			if (axis == 0) {
				mCamera.rotateX(degrees);
			} else if (axis == 1) {
				mCamera.rotateY(degrees);
			} else if (axis == 2) {
				mCamera.rotateZ(degrees);
			}
		}
		mCamera.getMatrix(matrix);
		mCamera.restore();
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
