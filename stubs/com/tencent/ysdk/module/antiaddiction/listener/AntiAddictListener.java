// Stand-in for the YSDK sign-in SDK, which cannot be had here (see README): only the members the app calls.
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiAddictListener {
}
