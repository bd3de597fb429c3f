/*
 * Exposes the app's custom push-receive permission name as a nested constant.
 */
package com.belriro.gwy;

/**
 *
 * 适用于小米推送
 */
public final class Manifest {
	public static final
	class permission {
		/**
		 * 小米推送接收权限
		 */
		public static final String MIPUSH_RECEIVE = "com.belriro.gwy.permission.MIPUSH_RECEIVE";
	}
}
