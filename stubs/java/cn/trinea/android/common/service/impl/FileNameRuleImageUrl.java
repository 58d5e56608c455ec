/*
 * Stand-in for FileNameRuleImageUrl of the cn.trinea android-common library, which no registry
 * serves: written from UtilAsyncBitmap's calls. A cached image's file name is its URL, encoded so
 * that every URL gets a name of its own that a file system takes.
 */
package cn.trinea.android.common.service.impl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FileNameRuleImageUrl {

	public String getFileName(String imageUrl) {
		try {
			return URLEncoder.encode(imageUrl, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
