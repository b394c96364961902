// Stand-in for the YSDK sign-in SDK, which cannot be had here (see README): only the members the app calls.
package com.tencent.ysdk.module.user;

/**
 * ret is 0 for a kept login.
 */
public class UserLoginRet {
	public int ret = 1;

	@Override
	public String toString() {
		return "UserLoginRet{ret=" + ret + "}";
	}
}
