/*
 * Stand-in for FailedReason of the cn.trinea android-common library, which no registry serves:
 * written from UtilAsyncBitmap's calls. It carries why an image could not be got.
 */
package cn.trinea.android.common.entity;

public class FailedReason {

	private final Throwable cause;

	public FailedReason(Throwable cause) {
		this.cause = cause;
	}

	@Override
	public String toString() {
		return String.valueOf(cause);
	}
}
