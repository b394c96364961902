// Stand-in for the YSDK demo glue that ships with the sign-in SDK (see README): only the members the app calls.
package com.tencent.tmgp.yybtestsdk;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserListener;

/**
 * One object for every listener slot of YSDKDemoApi.
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener,
		AntiRegisterWindowCloseListener {
}
