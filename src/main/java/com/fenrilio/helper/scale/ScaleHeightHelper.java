package com.fenrilio.helper.scale;

/**
 * 按缩放比例和控件宽度设置高度
 * 
 */
public class ScaleHeightHelper extends ScaleMaster {

	/**
	 * @param scale_width
	 *            比例长度 在化简前
	 * @param scale_height
	 *            比例宽度 在化简前
	 */
	public ScaleHeightHelper(int scale_width, int scale_height) {
		// WIDTH style keeps the measured width and sets the height. For example, 2:1 on a view 320
		// px wide gives 160 px.
		super(ScaleStyle.WIDTH, scale_width, scale_height);
	}
}
