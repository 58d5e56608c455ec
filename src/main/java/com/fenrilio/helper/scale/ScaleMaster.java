/*
 * Keeps a view at a fixed aspect ratio by computing one side from the other's measured size just
 * before the view is first drawn. The constructor folds the two ratio terms into a factor of at
 * least 1 and records which term was larger. loadView registers a pre-draw listener that applies
 * this factor once.
 */
package com.fenrilio.helper.scale;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 缩放个基类
 * 
 */
abstract class ScaleMaster {

	// 载入的类型
	private ScaleStyle style;
	// 宽度是否比高度大 用于比例计算
	private boolean isWidthBig;
	// 比例
	private float scale;

	/**
	 * @param style
	 *            载入的类型
	 * @param scale_width
	 *            比例长度 在化简前
	 * @param scale_height
	 *            比例宽度 在化简前
	 */
	public ScaleMaster(ScaleStyle style, float scale_width, float scale_height) {
		this.style = style;
		// Example 16:9: isWidthBig is true and scale is about 1.778. With WIDTH and a width of
		// 320, the height becomes 180. Equal terms give a scale of 1.
		isWidthBig = scale_width > scale_height;
		scale = isWidthBig ? scale_width / scale_height : scale_height
				/ scale_width;
	}

	/**
	 * 获取监听器的加载后监听放进去
	 * 
	 * @param view
	 */
	public View loadView(final View view) {
		view.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					// 自定义变量 避免重复多次执行 造成不必要浪费
					private boolean isPreDraw = false;
					// 宽度和高度
					private int width, height;

					// 所以计算改变的是自身的大小就要在开始渲染的时候
					public boolean onPreDraw() {
						// Waits until layout params exist, since the new size is written into
						// them.
						if (!isPreDraw&& view.getLayoutParams()!=null) {
							// 获取控件的尺寸
							width = view.getWidth();
							height = view.getHeight();
							// 改变自身尺寸
							if (style == ScaleStyle.WIDTH)
								view.getLayoutParams().height = (int) (isWidthBig ? width
										/ scale : width * scale);
							else
								view.getLayoutParams().width = (int) (isWidthBig ? height
										* scale : height / scale);
							isPreDraw = true;
							// Returning false cancels this frame, so the view is not drawn at its
							// old size. Later calls skip the work and return true.
							return false;
						}
						return true;
					}
				});
		return view;
	}
}
