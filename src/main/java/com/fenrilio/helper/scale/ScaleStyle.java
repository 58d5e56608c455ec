/*
 * Chooses which measured side is kept: WIDTH sets the height, HEIGHT sets the width.
 */
package com.fenrilio.helper.scale;

/**
 * 刷新的类型 以高加载还是宽加载为主
 * 
 */
public enum ScaleStyle {

	WIDTH, HEIGHT;
}
