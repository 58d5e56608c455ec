package com.fenrilio.helper.scale;

/**
 * 按缩放比例和控件高度设置宽度
 * 
 */
public class ScaleWidthHelper extends ScaleMaster {

	/**
	 * @param scale_width
	 *            比例长度 在化简前
	 * @param scale_height
	 *            比例宽度 在化简前
	 */
	public ScaleWidthHelper(int scale_width, int scale_height) {
		// HEIGHT style keeps the measured height and sets the width. For example, 2:1 on a view
		// 100 px high gives 200 px.
		super(ScaleStyle.HEIGHT, scale_width, scale_height);
	}
}
