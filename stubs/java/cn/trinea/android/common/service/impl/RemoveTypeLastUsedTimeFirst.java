/*
 * Stand-in for RemoveTypeLastUsedTimeFirst of the cn.trinea android-common library, which no
 * registry serves: written from UtilAsyncBitmap's calls. When the cache is full, the entry used
 * longest ago goes first. V is the type of the cached values.
 */
package cn.trinea.android.common.service.impl;

public class RemoveTypeLastUsedTimeFirst<V> {

	/** Below 0 when the entry last used at usedTime1 goes before the one last used at usedTime2. */
	public int compare(long usedTime1, long usedTime2) {
		return Long.compare(usedTime1, usedTime2);
	}
}
