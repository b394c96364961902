// Stand-in for the YSDK demo glue that ships with the sign-in SDK (see README): only the members the app calls.
package com.tencent.tmgp.yybtestsdk;

import com.tencent.tmgp.yybtestsdk.module.BaseModule;
import com.tencent.tmgp.yybtestsdk.module.YSDKDemoFunction;

public interface IShowView {
	void resetMainView();

	void showProgressBar();

	void hideProgressBar();

	void renderLogout();

	void showToastTips(String text);

	void hideModule();

	void hideResult();

	void showModule(BaseModule module);

	void showResult(String result, YSDKDemoFunction function);
}
