/*
 * Runs the Chinese chess game screen. It drives a native engine through the declared native
 * methods, keeps the board view in step with it, and wraps play in dialogs for new game, undo,
 * game over, endgame puzzles and exit. Play runs in one of two modes held in the static Mode: 1
 * for a game against the computer and 2 for endgame puzzles read from an asset file. Each mode
 * keeps its own save file and its own finished flag in the settings manager. onCreate sizes the
 * layout, loads settings and the engine, and wires the buttons, while the login SDK, permission
 * check and update check start only once the stored privacy consent flag is true.
 */
package com.lemon.chess;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.tmgp.uuapps.chinachess.R;
import com.tencent.tmgp.yybtestsdk.AppUtils;
import com.tencent.tmgp.yybtestsdk.IShowView;
import com.tencent.tmgp.yybtestsdk.ListViewAdapter;
import com.tencent.tmgp.yybtestsdk.YSDKCallback;
import com.tencent.tmgp.yybtestsdk.api.YSDKDemoApi;
import com.tencent.tmgp.yybtestsdk.module.BaseModule;
import com.tencent.tmgp.yybtestsdk.module.YSDKDemoFunction;
import com.tencent.tmgp.yybtestsdk.utils.SPUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import app.settings.GameSettingsManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.AdManager;
import ads.AdProject;

import debug.DebugLog;
import download.DownloadConfig;
import update.UpdateChecker;

import permissiondialog.RuleActivity;

public class ChessMain extends Activity implements IShowView, View.OnClickListener, UnifiedBannerADListener {

	/**
	 * Ad project built in the instance initializer below. guangGao and aboutAlert branch on its
	 * enabled flag, its mode and its state.
	 */
	AdProject ggProject;

	/**
	 * Serves as the package id handed to the update checker and as the name of the
	 * SharedPreferences file that holds scores and the consent flags.
	 */
	public static String StrPublishID = "com.lemon.chess";
	AdManager admanage;
	/**
	 * Engine entry points, implemented in the native library loaded by the static block. onCreate
	 * calls InitData once, before IsHashTableNull and before any play. The exit dialog and
	 * onDestroy call UnInitData.
	 */
	public native int InitData();

	public native int UnInitData();

	public native void NewPlay();

	public native void StopGame();

	/**
	 * Applies the position text stored by SetFenData. Every loader in this class calls SetFenData
	 * first and then LoadtFenData before StartNewPlay.
	 */
	public native void LoadtFenData();

	public native void SetFenData(byte[] b_FenData);

	public native int ComputerThink(int LovelPrajna);

	public native int ComputerMove(short from, short to);

	public native boolean Undo();

	public native boolean LegalMove(short from, short to);

	public native int UserMakeMove(short from, short to);

	public native void ReadBoardData(byte[] b_BoardData);

	public native boolean IsHashTableNull();

	public native void InitBookData(byte[] btSteps, int nStepsLen);

	/**
	 * Writes the current move record into the buffer, up to nLen bytes, and returns how many bytes
	 * it used. SetMoveData takes the same bytes back, and both save files hold exactly this
	 * record.
	 */
	public native int ReadMoveData(byte[] b_MoveData, int nLen);

	public native void SetMoveData(byte[] b_MoveData, int nLen);

	public native void ReadSteps(byte[] b_MoveData);// 读取着法记录

	public MainView m_mainView;

	/**
	 * Request code that onActivityResult uses to tell a return from the Settings screen apart from
	 * every other result.
	 */
	public static final int REQ_OPTIONS_SETTINGS = 0;
	public static final int BACK_ID = Menu.FIRST;// 返回游戏
	public static final int MSET_ID = Menu.FIRST + 1;
	public static final int RESET_ID = Menu.FIRST + 2;
	public static final int ABOUT_ID = Menu.FIRST + 3;
	public static final int EXIT_ID = Menu.FIRST + 4;
	public static final int SOUND_ID = Menu.FIRST + 5;

	/**
	 * Starts at -1. Every mode check compares against 1 or 2, so while the value is -1 all
	 * mode-specific branches are skipped.
	 */
	public static int Mode = -1; // 1,2
	int m_nPlayNum;

	int m_nTotalNum;

	/**
	 * 4096-byte buffer allocated in onCreate and filled by the two load methods from a save file.
	 * m_rlen holds the count read, so that the continue buttons in NoOverAlert and NoOverCanAlert
	 * can replay it later through SetMoveData.
	 */
	byte[] m_board;
	int m_rlen;

	/**
	 * Difficulty labels indexed by Lemon.depthIndex from 1 to 4. Slot 0 is never assigned and
	 * stays null.
	 */
	String[] m_ViewString;

	public ProgressDialog mAutoLoginWaitingDlg;
	/**
	 * Screen density read in onCreate. userh is derived from it.
	 */
	float m_density;
	float density;
	// 0,正常;1,电脑着法;2:停止;
	int m_State;
	boolean m_bLSMFlag;
	public static int ifconnection = 0;
	/**
	 * Assigned in onCreate. Dialogs, handlers and listeners use it as their context and to call
	 * back into this activity.
	 */
	public static ChessMain uiinstance;// 唯一句柄

	/**
	 * Last move passed in through SetSelMvFromAndTo. StartNewPlay resets both to -1, and
	 * SetViewBytes hands m_SelMvTo to the view's computeMoves.
	 */
	int m_SelMvFrom;
	int m_SelMvTo;
	int m_W;
	int m_H;

	/**
	 * Scale from the 480x800 design size to the real screen. The offsets centre the scaled area
	 * along the axis with spare room.
	 */
	float RATIO;
	int OFFSET_LEFT, OFFSET_TOP;

	int userh;
	CheckBox yueducheck;
	ImageView imageView;

	private ListViewAdapter adapter;
	private GridView mModuleListView;
	private LinearLayout mModuleView;
	private SparseArray<BaseModule> mNameList;
	private LinearLayout mResultView;
	private BaseModule mSeletedModule;

	/**
	 * Text size shared by other classes, set in onCreate as RATIO times 35, rounded.
	 */
	public static int TEXT_SIZE;

	public Dialog dialog;

	/**
	 * Each dialog method creates its dialog but shows it only while its flag is false, and its
	 * buttons and cancel listener reset the flag. A second call while the dialog is open therefore
	 * shows nothing.
	 */
	public boolean exitAlertShowing = false;
	public boolean tongjiAlertIsShowing = false;
	public boolean OverAlertCanIsShowing = false;
	public boolean OverAlertIsShowing = false;
	public boolean NoOverAlertIsShowing = false;
	public boolean NoOverCanAlertIsShowing = false;
	public boolean newbeginAlertIsShowing = false;
	public boolean fanhuiMode1_AlertsShowing = false;
	public boolean fanhuiMode2_AlertsShowing = false;
	public boolean errorAlertsShowing = false;
	public Signature m_playid;

	public Dialog aertdialog;
	public AlertDialog m_dialog; // 对话框对象

	/**
	 * When 2, readChessManual opens the puzzle picker. When 1, it loads the stored puzzle straight
	 * away.
	 */
	public int beginOrBtn = 1;
	public String lianxifangshi = "客服：support@chessgames.example";
	public String titlechess = "";
	public boolean issame = true;
	/**
	 * Step counter for the puzzle mode. Undo lowers it and clamps it at 0, Lemon.saveStepIndex
	 * persists it, and loading a new puzzle resets it to 0.
	 */
	public int stepindex = 0;// 打开时候局面
	/**
	 * Coordinate strings such as b0c2 that getMoveSteps rebuilds from a puzzle's step text each
	 * time a puzzle loads.
	 */
	public List redSteps = new ArrayList();
	public List blackSteps = new ArrayList();
	/**
	 * Index of the chosen puzzle. It selects the entry in arrtitle, arrfen and arrsteps, which are
	 * parallel arrays indexed by line number in the puzzle asset.
	 */
	public int selectedFruitIndex = 0;
	public String readliststeps;
	public String[] arrtitle = new String[0];
	public String[] arrfen = new String[0];
	public String[] arrsteps = new String[0];
	private ProgressDialog progressDialog;
	Dialog qingchuAlertDialog;
	private boolean bReceived = false;
	private boolean bClicked = false;
	private int iReceiveCount = 0;
	/**
	 * True while a puzzle is loaded from saved progress. StartNewPlay then restores the saved step
	 * index instead of zero.
	 */
	public boolean isloadcanju = false;
	AssetManager assetManager;
	/**
	 * Settings manager created in onCreate. It holds difficulty, sound, the per-mode finished
	 * flags, the step index and the policy dialog views used by yxzcmHandler.
	 */
	public GameSettingsManager Lemon;

	/**
	 * Link text and address pairs that initLoginConfig puts into the login configuration as
	 * privacy information.
	 */
	public static final String TEXT_SERVICE = "《服务协议》";
	public static final String URL_YYB_SERVICE = "http://www.chessgames.example/update/ProtocolComm/userRules.html";
	public static final String TEXT_PRIVACY = "《隐私协议》";
	public static final String URL_YYB_PRIVACY = "http://www.chessgames.example/update/ProtocolComm/privateRulechinachess.html";

	public static final String TEXT_CHILD_PROTECTION = "《儿童隐私保护声明》";
	public static final String URL_CHILD_PROTECTION = "https://www.chessgames.example/update/ProtocolComm/GameChildren.html";

	public static final String TEXT_COLLECTION = "《个人信息收集清单》";
	public static final String URL_PERSONAL_COLLECTION = "http://www.chessgames.example/update/ProtocolComm/privateRulechinachess.html";

	public static final String TEXT_SHARED = "《第三方共享信息清单》";
	public static final String URL_THIRD_PARTY_SHARED = "https://www.chessgames.example/update/ProtocolComm/GameThird.html";

	/**
	 * Overwrites the mode 1 save file with a single byte. The loader treats any file shorter than
	 * 5 bytes as having no saved game, so the next load starts a new game.
	 */
	void ClearPanelSave() {
		try {
			FileOutputStream fout = this.openFileOutput("ChessLemonMiddle213.dat", Context.MODE_PRIVATE);
			if (fout != null) {
				fout.write(1);
				fout.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the mode 1 save into m_board and returns true when it held a game. An unfinished game
	 * triggers the resume prompt, while a finished, short or missing save starts a new game at
	 * once and clears the finished flag.
	 */
	boolean LoadPanelFromFile() {
		boolean bRet = false;
		try {
			FileInputStream fIn = this.openFileInput("ChessLemonMiddle213.dat");
			System.out.println("m_rlen=====LoadPanelFromFile======" + m_rlen);
			if (fIn != null) {
				m_rlen = fIn.read(m_board, 0, 4096);
				// Five bytes is the smallest record treated as a saved game. An empty file makes
				// read return -1 and ClearPanelSave's file returns 1, so both take the new-game
				// branch.
				if (m_rlen >= 5) {
					// A false mode 1 flag means the saved game was not finished. The player is
					// asked whether to resume, and the bytes stay in m_board for that dialog.
					if (!Lemon.getMode1State()) {
						NoOverAlert();
					} else {
						this.StartNewPlay();
						Lemon.saveMode1State(false);
						m_mainView.invalidate();
					}
					bRet = true;
				} else {
					this.StartNewPlay();
					Lemon.saveMode1State(false);
					m_mainView.invalidate();
				}
				fIn.close();
			}
		} catch (FileNotFoundException e) {
			this.StartNewPlay();
			Lemon.saveMode1State(false);
			m_mainView.invalidate();
			System.out.println("异常：" + e.getMessage());
		} catch (IOException e) {
			this.StartNewPlay();
			Lemon.saveMode1State(false);
			m_mainView.invalidate();
			System.out.println("异常：" + e.getMessage());
		}
		return bRet;

	}

	/**
	 * Saves the engine's move record for mode 1. Only the nLen bytes actually used are copied, so
	 * the file length matches the record, and opening with MODE_PRIVATE replaces the previous
	 * file.
	 */
	void SavePanelToFile() {
		byte[] btTmp = new byte[4096];
		int nLen = ReadMoveData(btTmp, btTmp.length);
		byte[] btSave = new byte[nLen];
		for (int i = 0; i < nLen; i++) {
			btSave[i] = btTmp[i];
		}
		try {
			FileOutputStream fout = this.openFileOutput("ChessLemonMiddle213.dat", Context.MODE_PRIVATE);
			if (fout != null) {
				fout.write(btSave);
				fout.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mode 2 counterpart of LoadPanelFromFile, using the other save file. An unfinished puzzle
	 * prompts through NoOverCanAlert. A finished one is applied to the engine, its flag is cleared
	 * and the picker opens. Short, missing or unreadable saves go straight to the picker.
	 */
	boolean LoadPanelFromFileChessManual() {
		boolean bRet = false;
		try {
			FileInputStream fIn = this.openFileInput("ChessLemonMiddle123.dat");
			if (fIn != null) {
				m_rlen = fIn.read(m_board, 0, 4096);
				System.out.println("m_rlen===LoadPanelFromFileChessManual========" + m_rlen);

				if (m_rlen >= 5) {
					if (!Lemon.getMode2State()) {
						NoOverCanAlert();
					} else {
						SetMoveData(m_board, m_rlen);
						m_mainView.invalidate();
						Lemon.saveMode2State(false);
						this.readChessManualAlertDialog();
					}
					bRet = true;
				} else {
					Lemon.saveMode2State(false);
					this.readChessManualAlertDialog();
				}
				fIn.close();
			}
		} catch (FileNotFoundException e) {
			Lemon.saveMode2State(false);
			this.readChessManualAlertDialog();
		} catch (IOException e) {
			Lemon.saveMode2State(false);
			this.readChessManualAlertDialog();
			System.out.println("异常：" + e.getMessage());
		}
		return bRet;
	}

	/**
	 * Saves the puzzle move record in the same layout SavePanelToFile uses, into the file
	 * LoadPanelFromFileChessManual reads.
	 */
	void SavePanelToFileChessManual() {
		byte[] btTmp = new byte[4096];
		int nLen = ReadMoveData(btTmp, btTmp.length);
		byte[] btSave = new byte[nLen];
		for (int i = 0; i < nLen; i++) {
			btSave[i] = btTmp[i];
		}
		try {
			FileOutputStream fout = this.openFileOutput("ChessLemonMiddle123.dat", Context.MODE_PRIVATE);
			if (fout != null) {
				fout.write(btSave);
				fout.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards every result to YSDKApi before handling it here, then closes aertdialog if it
	 * exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YSDKApi.onActivityResult(requestCode, resultCode, data);
		if (aertdialog != null) {
			aertdialog.cancel();
		}

		// Only the request code is checked, not resultCode, so settings are re-read after any
		// return from the Settings screen. Defaults are voice on, piece style 1, board style 1 and
		// depth 2.
		if (requestCode == REQ_OPTIONS_SETTINGS) {
			m_mainView.exitPressed = -1;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ChessMain.this);
			String strOptionSel;
			Boolean bVoiceSet = prefs.getBoolean("key_options_voice", true);
			strOptionSel = prefs.getString("key_options_chess", "1");
			String strOptionPanel = prefs.getString("key_options_panel", "1");
			String strOptionDepth = prefs.getString("key_options_depth", "2");
			if (bVoiceSet) {
				Lemon.soundOpened = 1;
			} else {
				Lemon.soundOpened = 0;
			}
			Lemon.chessIndex = Integer.parseInt(strOptionSel);
			Lemon.panelIndex = Integer.parseInt(strOptionPanel);
			Lemon.depthIndex = Integer.parseInt(strOptionDepth);
			Lemon.saveSettings();
			// Maps the difficulty level to engine depth and time limit: 1 gives (2, 1000), 2 gives
			// (8, 2000), 3 gives (32, 5000) and 4 gives (64, 10000). Any other value makes no
			// call, so the engine keeps its previous limits.
			switch (Lemon.depthIndex) {
			case 1:
				ChessMain.this.setDepth(2, 1000);
				break;
			case 2:
				ChessMain.this.setDepth(8, 2000);
				break; // default model
			case 3:
				ChessMain.this.setDepth(32, 5000);
				break;
			case 4:
				ChessMain.this.setDepth(64, 10000);
				break;
			}
			// Scores are kept per difficulty, so they are reloaded under the new depthIndex before
			// the bitmaps for the new styles are reloaded.
			this.LoadScore();
			this.m_mainView.loadBitmaps();
			m_mainView.invalidate();
		} else {
			m_mainView.invalidate();
		}
	}

	/**
	 * Records a draw through AddWin, so it raises the same win counter. m_HeCount is only loaded
	 * and saved in this class, never incremented.
	 */
	public void AddHe() {
		AddWin();
	}

	/**
	 * Mode 2 counts into the puzzle tally and mode 1 into the current difficulty's tally. The
	 * result is written immediately. With Mode -1 nothing is counted, but SaveScore still runs.
	 */
	public void AddWin() {
		if (Mode == 2) {
			m_CanWinCount++;
		}
		if (Mode == 1) {
			m_WinCount++;
		}
		SaveScore();
	}

	public void AddFail() {
		if (Mode == 2) {
			m_CanFailCount++;
		}
		if (Mode == 1) {
			m_FailCount++;
		}
		SaveScore();

	}

	final int GXDAY = 14;
	/**
	 * Game tallies are per difficulty, stored under keys such as WinCount3 when depthIndex is 3.
	 * Puzzle tallies use single keys shared by all levels.
	 */
	int m_WinCount = 0, m_CanWinCount = 0;
	int m_FailCount = 0, m_CanFailCount = 0;
	int m_HeCount = 0;

	public boolean registerAD = false;

	public boolean closeAD() {
		return closed;
	}

	public boolean closed = false;

	/**
	 * Asks the SDK for the stored login record and treats return code 0 as logged in.
	 */
	public boolean IsLoginState() {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		System.out.println("#######IsLoginState###############" + ret.ret);
		return ret.ret == 0;
	}

	/**
	 * Hides status and navigation bars in sticky immersive mode and lays content out full screen.
	 * From Android P on, it also draws into the display cutout along short edges.
	 */
	@SuppressLint("WrongConstant")
	public void hideWindow() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
	}

	public boolean begame = true;// 开始new游戏按钮
	public boolean begamecanju = true;
	public boolean begset = true;
	public boolean gamebegin = false;

	/**
	 * Receives ad results from the ad manager: what 1 shows a reward-granted toast and what 3 a
	 * display-failure toast. Other codes are ignored.
	 */
	Handler handlerADgao = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(uiinstance, "激励广告奖励达成", Toast.LENGTH_SHORT).show();
					}
				});
			}
			if (msg.what == 3) {
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(uiinstance, "激励广告展示失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	};
	public boolean adclick = false;

	{
		// Runs during construction, before onCreate. It creates the ad project, assigned to
		// ggProject inside the argument list, and the ad manager that reports to handlerADgao.
		// onCreate later calls ggProject.init and sets the interval.
		admanage = AdManager.create(this, "YOUR_AD_APP_ID", "YOUR_AD_POSITION_ID",
				ggProject = AdProject.create(this, StrPublishID), handlerADgao);
	}

	// 检查应用更新
	private Handler handler = new Handler() {
		// Any message sent here runs the update check, which onCreate triggers once consent is
		// given. Every exception is caught and dropped, so a failed check never reaches the
		// caller.
		@Override
		public void handleMessage(Message msg) {
			try {
				UpdateChecker checker = new UpdateChecker(ChessMain.this);
				checker.updateXmlName = "up_jdprajnachess.xml";
				UpdateChecker.apkName = "ANDPrajnaChessJD.apk";
				checker.packageId = ChessMain.StrPublishID;
				checker.updateUrl = "https://www.chessgames.example/update/";
				DownloadConfig.dirName = "downloadjd";
				if (checker.isNetworkConnected()) {
					String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
					String lastDate = Lemon.getSoftUpdate();
					// Checks when the stored date differs from today in yyyyMMdd form or when the
					// checker reports an outdated install, then stores today's date. A second
					// launch on the same day with an up-to-date install skips the network check.
					if (lastDate != today && !today.equals(lastDate) || !checker.isUpToDate()) {
						checker.checkForUpdate();
						Lemon.saveSoftUpdate(today);
					}
				} else {
					// Without a network, the checker is asked to show its current update info with
					// the second argument false.
					checker.showResult(checker.getUpdateInfo(), false);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	};

	/**
	 * Does nothing when ads are disabled. Reward mode removes ads directly, video mode asks the
	 * player first, and any other mode shows ads.
	 */
	public void guangGao() {
		if (!ggProject.isEnabled()){
			return;
		}
		if (ggProject.isRewardMode()) {
			admanage.removeAds();
		} else if (ggProject.isVideoMode()) {
			playJIliAlert();
		} else {
			admanage.showAds();
		}
	}

	/**
	 * Offers to play a reward video. Confirming removes ads, while cancelling, the back key or an
	 * outside touch all lead to showAds. The message is also stored on ggProject.
	 */
	public void playJIliAlert() {
		Dialog alert = new Dialog(uiinstance, R.style.POLICY_about);
		alert.setCanceledOnTouchOutside(true);
		alert.setCancelable(true);
		alert.setContentView(R.layout.dialog_exit);

		TextView message = alert.findViewById(R.id.tvMessage);
		ggProject.message = "　　播放激励视频可以免除一小时广告，可在“菜单-关于”中查看结果，请问您是否免除广告？";
		message.setText("　　播放激励视频可以免除一小时广告，可在“菜单-关于”中查看结果，请问您是否免除广告？");

		Button btnSure = alert.findViewById(R.id.btnConfirm);
		btnSure.setText("免除");
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				admanage.removeAds();
			}
		});

		Button btnCancel = alert.findViewById(R.id.btnCancel);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				admanage.showAds();
			}
		});
		alert.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				alert.dismiss();
				admanage.showAds();
			}
		});
		alert.show();
	}

	/**
	 * Updates the policy dialog held in Lemon according to msg.arg1. 1 reports a failure to read
	 * the agreement, 2 a network failure with only the OK button shown, 3 makes the dialog
	 * non-cancelable with content and hint shown, and 4 shows the agree layout and hides the root
	 * view.
	 */
	public Handler yxzcmHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1: {
				System.out.println("读取协议文件异常");
				Toast.makeText(uiinstance, "读取协议文件异常", Toast.LENGTH_LONG).show();
				break;
			}
			case 2: {
				System.out.println("网络连接异常");
				Lemon.policyTitleView.setText(Lemon.noticeText);
				Lemon.policyOkButton.setVisibility(View.VISIBLE);
				Lemon.policyContentView.setVisibility(View.GONE);
				Lemon.policyHintView.setVisibility(View.GONE);
				Lemon.agreeLayout.setVisibility(View.GONE);
				break;
			}
			case 3: {
				Lemon.policyDialog.setCancelable(false);
				Lemon.policyTitleView.setText(Lemon.noticeText);
				Lemon.agreeLayout.setVisibility(View.GONE);
				Lemon.policyOkButton.setVisibility(View.GONE);
				Lemon.policyContentView.setVisibility(View.VISIBLE);
				Lemon.policyHintView.setVisibility(View.VISIBLE);
				break;
			}
			case 4: {
				Lemon.policyTitleView.setText(Lemon.noticeText);
				Lemon.agreeLayout.setVisibility(View.VISIBLE);
				Lemon.rootView.setVisibility(View.GONE);
				Lemon.policyOkButton.setVisibility(View.GONE);
				Lemon.policyContentView.setVisibility(View.GONE);
				Lemon.policyHintView.setVisibility(View.GONE);
				break;
			}
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * Stores the last move's squares, narrowed from short to int.
	 */
	public void SetSelMvFromAndTo(short selMvFrom, short selMvTo) {
		m_SelMvFrom = selMvFrom;
		m_SelMvTo = selMvTo;
	}

	/**
	 * Keeps the engine's status bytes and posts the screen update to the UI thread, so it may be
	 * called from any thread. The title becomes the difficulty label followed by the decoded text
	 * in brackets, and the board cells are re-read from the engine before moves are recomputed
	 * from m_SelMvTo.
	 */
	public void SetViewBytes(byte[] nView) {
		m_viewByte = nView;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String strView = "";
				try {
					// The bytes are decoded as GB2312. If the charset is unsupported, the
					// exception skips the title, board and selection updates below.
					strView = new String(m_viewByte, "GB2312");
					setTitle(m_ViewString[Lemon.depthIndex] + "[" + strView + "]");
					uiinstance.ReadBoardData(uiinstance.m_mainView.boardCells);
					uiinstance.m_mainView.computeMoves((short) m_SelMvTo, m_State, uiinstance.m_mainView.selectableCells);
					uiinstance.m_mainView.clearSelection();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		});
	}

	byte[] m_viewByte;

	/**
	 * Resets selection and per-game state, asks the engine for a new game and reloads the opening
	 * data from res/img.dat. Callers that load a position first call SetFenData and LoadtFenData,
	 * so NewPlay starts from that position.
	 */
	public void StartNewPlay() {
		m_mainView.clearSelection();
		if (Mode == 1) {
			uiinstance.m_viewByte = null;
		}
		// A puzzle loaded from saved progress resumes at the saved step index. Every other start
		// resets it to 0 and sets issame true.
		if (Mode == 2 && isloadcanju) {
			uiinstance.stepindex = Lemon.getStepIndex();
		} else {
			uiinstance.stepindex = 0;
			issame = true;
		}
		NewPlay();
		try {
			InputStream in = assetManager.open("res/img.dat");
			// Reads at most 1666550 bytes in one read call and passes the count actually read to
			// InitBookData. An IOException skips the book but not the resets below.
			byte[] btBook = new byte[1666550];
			InitBookData(btBook, in.read(btBook, 0, 1666550));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		m_SelMvFrom = -1;
		m_SelMvTo = -1;
		m_bLSMFlag = false;
		m_State = 0;
	}

	public void SetStep(int pos) {
	}

	public void SetRange(short LongRange, short ShortRange) {
	}

	public void SetPos(int nPos) {
	}

	/**
	 * Marks the state as stopped before telling the engine. The new-game button then restarts
	 * without asking, and undo reports the game as over.
	 */
	public void StartStopGame() {
		m_State = 2;
		StopGame();
	}

	public void StepIt() {
	}

	public void OnComputerProcess(int nProcess, int nTotal) {
	}

	static {
		// Loads the engine library when the class initialises, before any native method can be
		// called.
		System.loadLibrary("lemonchess");
	}

	/**
	 * Plays sound i through the settings manager. Dialogs here pass 1 for button clicks.
	 */
	public void Play(int i) {
		Lemon.playSound(i);
	}

	/**
	 * Builds the screen in a fixed order: window flags, screen metrics and scale, uiinstance,
	 * settings manager and layout, consent-gated SDK start, settings and difficulty, board view,
	 * engine start, and button wiring. An engine that reports no hash table gets only a dialog
	 * that exits the process.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		fullINScreen(this.getWindow());
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		hideBottomUIMenu(); // 隐藏底部抽屉栏

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		m_density = metric.density;
		// m_W and m_H are set here and overwritten twice below. The final values come from
		// getRealSize, which includes the system bars.
		m_W = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		m_H = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		// 调整实际分辨率与设计分辨率的比例，可以在所有情况下处理全屏分辨率，避免显示不完全。
		int screenWidth = metric.widthPixels;
		int screenHeight = metric.heightPixels;
		float ratioWidth = screenWidth / 480.0f;
		float ratioHeight = screenHeight / 800.0f;
		// The smaller ratio keeps the 480x800 design inside the screen. For 1080x2400, the ratios
		// are 2.25 and 3.0, so RATIO is 2.25, OFFSET_LEFT is 0 and OFFSET_TOP is round((2400 -
		// 1800) / 2), which is 300. TEXT_SIZE becomes round(78.75), which is 79.
		RATIO = Math.min(ratioWidth, ratioHeight);
		if (ratioWidth != ratioHeight) {
			if (RATIO == ratioWidth) {
				OFFSET_LEFT = 0;
				OFFSET_TOP = Math.round((screenHeight - RATIO * 800.0f) / 2.0f);
			} else {
				OFFSET_LEFT = Math.round((screenWidth - RATIO * 480.0f) / 2.0f);
				OFFSET_TOP = 0;
			}
		}
		TEXT_SIZE = Math.round(RATIO * 35.0f);

		// Set before the settings manager and any dialog, because both handlers and dialogs use
		// uiinstance as their context.
		uiinstance = this;// 唯一句柄

		// 载入设置，调用jni接口
		m_board = new byte[4096];
		m_ViewString = new String[5];
		m_ViewString[1] = "初级难度";
		m_ViewString[2] = "中级难度";
		m_ViewString[3] = "高级难度";
		m_ViewString[4] = "超级难度";

		Lemon = new GameSettingsManager();

		// Every branch sets the same layout; only the logged tag differs.
		if (Lemon.isNotFirstDayToday()) {
			if (Lemon.isNetworkAvailable(this)) {
				Log.v("onCreate", "Mobwin");
				setContentView(R.layout.mainnocard);
			} else {
				Log.v("onCreate", "KG");
				setContentView(R.layout.mainnocard);
			}
		} else {
			setContentView(R.layout.mainnocard);
		}
		SharedPreferences names = getSharedPreferences("com.lemon.chess", MODE_PRIVATE);
		// The consent flag stored under ysxy gates the SDK start, the permission check and the
		// update check below. chexiaoAlert sets it back to false.
		Boolean BooleanYSXY = names.getBoolean("ysxy", false);
		System.out.println("onCreate是否同意隐私协议" + BooleanYSXY);
		YSDKDemoApi.sShowView = this;
		AppUtils.updateActivity(this);
		ggProject.init();
		admanage.interval=60;

		DisplayMetrics metricsgg = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metricsgg);
		density = metricsgg.density;
		m_W = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		m_H = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();

		WindowManager windowManager = getWindowManager();
		Point point = new Point();
		windowManager.getDefaultDisplay().getRealSize(point);
		m_W = point.x;
		m_H = point.y;

		if (BooleanYSXY) {
			// Posting with a zero delay runs the SDK setup on a later turn of the main loop, after
			// onCreate returns and the layout is in place.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					initAndSetupCallback();
				}
			}, 0);
		}
		if (BooleanYSXY) {
			checkAndRequestPermission();
			handler.sendEmptyMessage(0);
		}

		Lemon.isFirstGGDayToday();
		Lemon.showPolicyIfNeeded();

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
		// Checked with 14, the same value as GXDAY, after the keep-screen-on flag is set.
		Lemon.checkSignature(14);

		// Settings must be loaded before the difficulty switch below reads depthIndex.
		Lemon.loadSettings();
		Lemon.loadSounds();
		this.assetManager = this.getAssets();
		switch (Lemon.depthIndex) {
		case 1:
			this.setDepth(2, 1000);
			break;
		case 2:
			this.setDepth(8, 2000);
			break; // default model
		case 3:
			this.setDepth(32, 5000);
			break;
		case 4:
			this.setDepth(64, 10000);
			break;
		}
		// Status bar height is kept at -1 when the system does not define the dimension.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
		}
		// Height left after 145 dp is taken away. With m_H 2400 and density 2.75, 398.75 is
		// truncated to 398, giving 2002.
		userh = m_H - (int) (145 * metric.density);

		m_mainView = this.findViewById(R.id.mainview);
		m_mainView.screenWidth = m_W;
		m_mainView.screenHeight = m_H;
		// The view receives the full real screen size before loadBitmaps, so the board is laid out
		// first.
		m_mainView.layoutBoard(0, 0, m_W, m_H);

		m_mainView.loadBitmaps();

		this.LoadScore();
		this.InitData();
		// Checked right after InitData. When it is true, no position is loaded, no buttons are
		// wired, and confirming the dialog ends the process.
		if (IsHashTableNull()) {
			AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
			alertdialog.setTitle("友情提示").setMessage("您的设备内存不足，无法满足智能运算需求！")
					.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					}).show();
		} else {
			// Loads the standard opening position in FEN form, with red to move, then starts a
			// game from it.
			this.SetFenData("rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w".getBytes());
			this.LoadtFenData();
			this.StartNewPlay();

			btnNewGame = findViewById(R.id.newgame);
			// New game: mode 2 opens the puzzle picker. Mode 1 restarts at once if the game is
			// stopped or flagged finished, and otherwise asks for confirmation through
			// newbeginAlert. guangGao runs first in every case.
			btnNewGame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Lemon.playSound(1);
					guangGao();
					if ((Mode == 2)) {
						uiinstance.beginOrBtn = 2;
						readChessManual();
					}
					if ((Mode == 1)) {
						if ((m_State == 2)) {
							if ((Mode == 1)) {
								Lemon.saveMode1State(false);
							}
							StartNewPlay();
							m_mainView.invalidate();
						} else {
							if (Lemon.getMode1State()) {
								StartNewPlay();
								Lemon.saveMode1State(false);
								m_mainView.invalidate();
							} else {
								newbeginAlert();

							}
						}

					}
				}
			});

			// Undo is refused when the current mode's finished flag is set or the state is
			// stopped. In the normal state, a successful engine Undo clears the finished flag and
			// the selection.
			btnBackChess = findViewById(R.id.backchess);
			btnBackChess.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Lemon.playSound(1);
					if ((Mode == 2)) {
						if (Lemon.getMode2State()) {
							errorAlert("已经结束，无法悔棋");
							return;
						}
					}
					if ((Mode == 1)) {
						if (Lemon.getMode1State()) {
							errorAlert("已经结束，无法悔棋");
							return;
						}
					}
					if (m_State == 0) {// 正常
						if (Undo()) {
							if ((Mode == 2)) {
								Lemon.saveMode2State(false);
								// In mode 2, the step counter drops by one and is clamped. From 1
								// it reaches 0, which also sets issame true before the index is
								// saved.
								stepindex = --uiinstance.stepindex;
								if (stepindex <= 0) {
									uiinstance.stepindex = 0;
									uiinstance.issame = true;
								}
								Lemon.saveStepIndex();
							}
							if ((Mode == 1)) {
								Lemon.saveMode1State(false);
							}
							uiinstance.m_mainView.clearSelection();
							m_mainView.invalidate();
						} else {
							errorAlert("悔棋失败！");
						}
					} else if (m_State == 2) {// 停止
						errorAlert("已经结束，无法悔棋");
					}

				}
			});

			// Opens Settings for a result, and onActivityResult then applies the new options.
			btnSet = findViewById(R.id.set);
			btnSet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Lemon.playSound(1);
					Intent intent = new Intent(ChessMain.this, Settings.class);
					ChessMain.this.startActivityForResult(intent, REQ_OPTIONS_SETTINGS);
				}
			});

			// Despite the field name, this button opens the about dialog.
			btnExit = findViewById(R.id.exit);
			btnExit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Lemon.playSound(1);
					aboutAlert();
				}
			});

			btnback = findViewById(R.id.back);
			// Back to the menu. An unfinished game asks first through the mode's confirm dialog,
			// which saves progress. A finished one returns directly by hiding the five buttons and
			// resetting the view's pressed markers to -1. Only the mode 1 path stops the engine
			// here.
			btnback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Lemon.playSound(1);
					if ((Mode == 1)) {
						if (!Lemon.getMode1State()) {

							fanhuiMode1_Alert();
						} else {
							uiinstance.begame = true;
							uiinstance.begamecanju = true;
							uiinstance.gamebegin = false;
							StopGame();
							btnNewGame.setVisibility(View.GONE);
							btnBackChess.setVisibility(View.GONE);
							btnSet.setVisibility(View.GONE);
							btnExit.setVisibility(View.GONE);
							btnback.setVisibility(View.GONE);

							m_mainView.startPressed = -1;
							m_mainView.canjuPressed = -1;
							m_mainView.exitPressed = -1;

							m_mainView.invalidate();
						}
					} else {
						if (!Lemon.getMode2State()) {
							fanhuiMode2_Alert();
						} else {
							uiinstance.isloadcanju = false;
							uiinstance.begame = true;
							uiinstance.begamecanju = true;
							uiinstance.gamebegin = false;
							btnNewGame.setVisibility(View.GONE);
							btnBackChess.setVisibility(View.GONE);
							btnSet.setVisibility(View.GONE);
							btnExit.setVisibility(View.GONE);
							btnback.setVisibility(View.GONE);

							m_mainView.startPressed = -1;
							m_mainView.canjuPressed = -1;
							m_mainView.exitPressed = -1;

							m_mainView.invalidate();
						}
					}
				}
			});

			// All five game buttons start hidden. onCreate never shows them.
			btnNewGame.setVisibility(View.GONE);
			btnBackChess.setVisibility(View.GONE);
			btnSet.setVisibility(View.GONE);
			btnExit.setVisibility(View.GONE);
			btnback.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Closes the login wait dialog and commits an empty preferences edit. The engine is released
	 * before super.onDestroy, and the static connection flag is reset after it.
	 */
	@Override
	protected void onDestroy() {
		if (mAutoLoginWaitingDlg != null) {
			mAutoLoginWaitingDlg.cancel();
		}
		getSharedPreferences("com.lemon.chess", Context.MODE_PRIVATE).edit().commit();
		UnInitData();
		super.onDestroy();
		ifconnection = 0;
	}

	/**
	 * Handles only the back key, which plays the click sound and opens the exit confirmation.
	 * Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		Lemon.playSound(1);
		uiinstance.exitAlert();
		return true;
	}

	/**
	 * Lets content lay out under the status bar and draw system bar backgrounds. From Android P
	 * on, it also uses the short-edge cutout area, writing the attributes back only in that case.
	 */
	public static void fullINScreen(Window window) {
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		WindowManager.LayoutParams attributes = window.getAttributes();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(attributes);
		}
	}

	private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
		Point screenSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(screenSize);
		// Banner height is width divided by 6.4, rounded. A 1080-pixel width gives 168.75, so the
		// height is 169.
		return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
	}

	/**
	 * Starts the SDK and login as onCreate does after consent, and also stores a weak reference to
	 * this activity for the demo API.
	 */
	public void denglu() {
		initAndSetupCallback();
		YSDKDemoApi.sActivityRef = new WeakReference<>(this);
		YSDKApi.setAntiAddictLogEnable(false);
	}

	/**
	 * Logs the current connection flag, then resets it to 0.
	 */
	public void desAd() {
		DebugLog.log("dev", "desAd=" + ifconnection);
		ifconnection = 0;
	}

	/**
	 * Starts the SDK and registers one YSDKCallback object as the user, crash-report,
	 * anti-addiction and window-close listener. It then installs the screen capturer and share
	 * callbacks. initView must run before loginWithUI because it builds the config that the login
	 * call reads.
	 */
	public void initAndSetupCallback() {
		YSDKApi.init();
		YSDKApi.start();
		YSDKCallback callback = new YSDKCallback();
		YSDKDemoApi.sBugylyListener = callback;
		YSDKDemoApi.sUserListener = callback;
		YSDKDemoApi.sPayListener = callback;
		YSDKDemoApi.sAntiAddictListener = callback;
		YSDKDemoApi.sRegisterWindowCloseListener = callback;
		YSDKApi.setUserListener(YSDKDemoApi.sUserListener);
		YSDKApi.setBuglyListener(YSDKDemoApi.sBugylyListener);
		YSDKApi.setAntiAddictListener(YSDKDemoApi.sAntiAddictListener);
		YSDKApi.setAntiRegisterWindowCloseListener(YSDKDemoApi.sRegisterWindowCloseListener);

		fitNotch();
		YSDKApi.setAntiAddictLogEnable(false);

		// Capturer used by the SDK's share feature. It snapshots the decor view and crops off the
		// status bar.
		YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
			@Override
			public Bitmap caputureImage() {
				View topview = ChessMain.this.getWindow().getDecorView();

				topview.setDrawingCacheEnabled(true);
				topview.buildDrawingCache();
				Rect tFrame = new Rect();
				topview.getWindowVisibleDisplayFrame(tFrame);
				int statusBarHeight = tFrame.top;

				WindowManager wm = ChessMain.this.getWindowManager();
				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				int height = dm.heightPixels;
				// Rows start below the status bar and the height is reduced by the same amount.
				// With an 80-pixel bar and 2400-pixel metrics height, the bitmap is 2320 rows
				// tall. The drawing cache is released before returning.
				Bitmap bitmap = Bitmap.createBitmap(topview.getDrawingCache(), 0, statusBarHeight, width, height - statusBarHeight);
				topview.destroyDrawingCache();
				topview.setDrawingCacheEnabled(false);
				return bitmap;
			}
		});

		IShareApi shareApi = ShareApi.getInstance();
		// Share callbacks are registered only when the SDK returns a share instance. Each callback
		// only logs the outcome.
		if (null != shareApi) {
			shareApi.regShareCallBack(new ShareCallBack() {

				@Override
				public void onSuccess(ShareRet arg0) {
					Log.d("Share", "分享成功！  分享路径：" + arg0.shareType.name() + " 透传信息：" + arg0.extInfo);
				}

				@Override
				public void onError(ShareRet arg0) {
					Log.d("Share", "分享失败  分享路径：" + arg0.shareType.name() + " 错误码：" + arg0.retCode + " 错误信息："
							+ arg0.retMsg + " 透传信息：" + arg0.extInfo);
				}

				@Override
				public void onCancel(ShareRet arg0) {
					Log.d("Share", "分享用户取消！  分享路径：" + arg0.shareType.name() + " 透传信息：" + arg0.extInfo);
				}
			});
		}

		initView();
		loginWithUI();
	}

	@TargetApi(23)
	public void checkAndRequestPermission() {
		// 权限请求
		List<String> permissionArray = new ArrayList<String>();
		// Permissions are requested, with code 1024, only when the list holds at least one name.
		if (permissionArray.size() != 0) {
			String[] perms = new String[permissionArray.size()];
			permissionArray.toArray(perms);
			requestPermissions(perms, 1024);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void resetMainView() {

	}

	/**
	 * Sets hide-navigation and immersive flags through the window attributes rather than the decor
	 * view.
	 */
	protected void hideBottomUIMenu() {
		Window _window = getWindow();
		WindowManager.LayoutParams params = _window.getAttributes();
		params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
		_window.setAttributes(params);
	}

	/**
	 * From Android P on, passes the stored SDK notch flag to the SDK. When the app's own notch
	 * flag is set, it also lays the window into the cutout area.
	 */
	@SuppressLint("WrongConstant")
	private void fitNotch() {
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
			boolean isSupportNotch = SPUtils.getBoolean(this, "KEY_YSDK_SUPPORT_NOTCH", false);
			YSDKApi.setNotchSupport(isSupportNotch);
			boolean isAppSupportNotch = SPUtils.getBoolean(this, "KEY_APP_IS_SUPPORT_NOTCH", false);

			if (isAppSupportNotch) {

				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				getWindow().setAttributes(params);
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			}

		}
	}

	/**
	 * Builds ysdkLoginConfig, which loginWithUI needs before it runs.
	 */
	public void initView() {
		// 初始化YSDKLoginConfig
		initLoginConfig();
	}

	private YsdkLoginConfig ysdkLoginConfig;

	@Override
	public void onADLeftApplication() {

	}

	@Override
	public void onADReceive() {

	}

	@Override
	public void onNoAD(AdError adError) {

		System.out.println("########adError########" + adError.getErrorCode() + "===" + adError.getErrorMsg());

	}

	@Override
	public void onADExposure() {

	}

	@Override
	public void onADClicked() {
	}

	@Override
	public void onADClosed() {

	}

	/**
	 * Shows the SDK login screen with the prepared config. On success, it confirms the login to
	 * the controller and hides the wait dialog. On kick-out, it logs the user out and shows the
	 * login screen again. A failed login returns false from the callback.
	 */
	public void loginWithUI() {
		YSDKApi.loginWithUi(ysdkLoginConfig, this, new IYsdkLoginCallback() {
			@Override
			public void onYsdkLoginUiClose(UserLoginRet ret) {
				Logger.d(LOG_TAG, "onLoginUiClose " + ret.toString());
			}

			@Override
			public boolean onYsdkLoginFail(UserLoginRet ret) {
				return false;
			}

			@Override
			public void onYsdkLoginSuccess(UserLoginRet ret, IYsdkLoginController controller) {
				YSDKDemoApi.userLoginSuc();
				controller.onGameLoginSuccess();
				hideProgressBar();
			}

			@Override
			public void onYsdkLoginKickOut(UserLoginRet ret) {
				YSDKDemoApi.userLogout();
				loginWithUI();
				Logger.d(LOG_TAG, "onYsdkLoginKickOut");
			}

			@Override
			public void onAntiAddictionLoginLimit(AntiAddictRet ret) {
			}

			@Override
			public void onAntiAddictionTimeLimit(AntiAddictRet ret) {
			}
		});
	}

	public static final String LOG_TAG = "YSDK.MainActivity";

	/**
	 * Runs on the UI thread, creating the wait dialog on first use and doing nothing if it is
	 * already showing.
	 */
	@Override
	public void showProgressBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mAutoLoginWaitingDlg == null) {
					mAutoLoginWaitingDlg = new ProgressDialog(ChessMain.this);
				}

				if (mAutoLoginWaitingDlg.isShowing()) {
					return;
				}
				mAutoLoginWaitingDlg.setTitle("登录中...");
				mAutoLoginWaitingDlg.show();
			}
		});
	}

	/**
	 * Dismisses the wait dialog only when it is showing and drops the reference, so the next
	 * showProgressBar creates a fresh dialog.
	 */
	@Override
	public void hideProgressBar() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != mAutoLoginWaitingDlg && mAutoLoginWaitingDlg.isShowing()) {
					mAutoLoginWaitingDlg.dismiss();
					mAutoLoginWaitingDlg = null;
				}
			}
		});
	}

	/**
	 * Collects the five agreement link texts with their addresses. The config then enables auto
	 * login, the anti-addiction dialog, a close button, failure toasts and a sensor-driven
	 * landscape login screen for two platforms.
	 */
	public void initLoginConfig() {
		Map<String, String> map = new HashMap<>();
		map.put(TEXT_SERVICE, URL_YYB_SERVICE);
		map.put(TEXT_PRIVACY, URL_YYB_PRIVACY);

		map.put(TEXT_CHILD_PROTECTION, URL_CHILD_PROTECTION);
		map.put(TEXT_COLLECTION, URL_PERSONAL_COLLECTION);
		map.put(TEXT_SHARED, URL_THIRD_PARTY_SHARED);

		ysdkLoginConfig = new YsdkLoginConfig.Builder()
				.configCouponViewShownInActivityClassName(ChessMain.class.getName()).configYsdkAutoLogin(true)
				.configPrivacyInfo(map).configSkipYsdkAntiAddiction(false).configYsdkAntiAddictionDialog(true)
				.configLoginPlatform(ePlatform.QQ, ePlatform.WX).configShowCloseButton(true).configShowLoginFailToast(true)
				.configLoginUiOrientation(YsdkLoginConfig.YsdkLoginUiOrientation.SENSOR_LANDSCAPE).create();
	}

	public void onInitFinish() {
	}

	@Override
	public void renderLogout() {

	}

	public void oAuthStart() {

	}

	public void oAuthFinish(boolean isOk, String orderNum, String openId, int payChannel, String payState) {
	}

	@Override
	public void showToastTips(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void hideModule() {
	}

	@Override
	public void hideResult() {
	}

	@Override
	public void showModule(BaseModule module) {
	}

	@Override
	public void showResult(String result, YSDKDemoFunction function) {
	}

	/**
	 * Reads every puzzle from res/FUNNY.EPD into three maps keyed by line number, then loads the
	 * stored selection and step index. With beginOrBtn 2 it shows the picker; with 1 it loads the
	 * stored puzzle directly. Any exception while reading is dropped and the list stays empty.
	 */
	public void readChessManual() {

		List<Map> list = new ArrayList<Map>();
		try {

			InputStream in = assetManager.open("res/FUNNY.EPD");
			InputStreamReader ir = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(ir);
			String line = null;

			Map<Integer, String> maptitle = new HashMap<Integer, String>();
			Map<Integer, String> mapfen = new HashMap<Integer, String>();
			Map<Integer, String> mapsteps = new HashMap<Integer, String>();
			int i = 0;
			// Each line has the form fen;title|steps. The FEN ends at the first semicolon, the
			// title runs to the first bar, and the steps are the rest. For a line X;T|S, this
			// gives X, T and S.
			while ((line = br.readLine()) != null) {
				final int fenend = line.indexOf(";");
				final int fentitle = line.indexOf("|");

				String fen_m = line.substring(0, fenend);
				String title_m = line.substring(fenend + 1, fentitle);
				String steps_m = line.substring(fentitle + 1, line.length());

				maptitle.put(i, title_m);
				mapfen.put(i, fen_m);
				mapsteps.put(i, steps_m);
				i++;
			}
			br.close();
			list.add(maptitle);
			list.add(mapfen);
			list.add(mapsteps);
		} catch (Exception e) {
		}

		selectedFruitIndex = Lemon.getSelectedFruitIndex();
		stepindex = Lemon.getStepIndex();
		isloadcanju = true;
		// Both checks run in turn, so only values 1 and 2 do anything. Value 2 shows the picker
		// without loading.
		if (beginOrBtn == 2) {
			actionAlertDialog(list);
		}
		if (beginOrBtn == 1) {
			Map mapfen = list.get(1);
			String[] arrfen = new String[mapfen.size()];
			for (int i = 0; i < mapfen.size(); i++) {
				arrfen[i] = (String) mapfen.get(i);
			}

			Map maptitle = list.get(0);
			String[] arrtitle = new String[maptitle.size()];
			for (int i = 0; i < maptitle.size(); i++) {
				arrtitle[i] = (String) maptitle.get(i);
			}
			// Steps are parsed before the position is loaded, so redSteps and blackSteps match the
			// puzzle that StartNewPlay starts.
			if (list.size() > 2) {
				Map mapsteps = list.get(2);
				String[] arrsteps = new String[mapsteps.size()];
				for (int i = 0; i < mapsteps.size(); i++) {
					arrsteps[i] = (String) mapsteps.get(i);
				}
				readliststeps = arrsteps[selectedFruitIndex].trim();
				getMoveSteps(readliststeps);
			}
			titlechess = arrtitle[selectedFruitIndex].trim();
			SetFenData(arrfen[selectedFruitIndex].trim().getBytes());
			LoadtFenData();
			StartNewPlay();

		}

	}

	/**
	 * Same parse as readChessManual, but it always opens the picker on the stored selection and
	 * step index.
	 */
	public void readChessManualAlertDialog() {
		List<Map> list = new ArrayList<Map>();
		try {

			InputStream in = assetManager.open("res/FUNNY.EPD");
			InputStreamReader ir = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(ir);
			String line = null;

			Map<Integer, String> maptitle = new HashMap<Integer, String>();
			Map<Integer, String> mapfen = new HashMap<Integer, String>();
			Map<Integer, String> mapsteps = new HashMap<Integer, String>();
			int i = 0;
			while ((line = br.readLine()) != null) {
				final int fenend = line.indexOf(";");
				final int fentitle = line.indexOf("|");

				String fen_m = line.substring(0, fenend);
				String title_m = line.substring(fenend + 1, fentitle);
				String steps_m = line.substring(fentitle + 1, line.length());

				maptitle.put(i, title_m);
				mapfen.put(i, fen_m);
				mapsteps.put(i, steps_m);
				i++;
			}
			br.close();
			list.add(maptitle);
			list.add(mapfen);
			list.add(mapsteps);
		} catch (Exception e) {
		}

		selectedFruitIndex = Lemon.getSelectedFruitIndex();
		stepindex = Lemon.getStepIndex();
		isloadcanju = true;
		actionAlertDialog(list);
	}

	/**
	 * Copies the three maps into the title, FEN and steps arrays and parses the steps of the
	 * current selection, then opens the picker. Choosing a puzzle loads it from scratch, and in
	 * mode 2 this resets and saves the step index and clears the finished flag.
	 */
	public void actionAlertDialog(List<Map> list) {
		Map maptitle = list.get(0);
		Map mapfen = list.get(1);

		arrtitle = new String[maptitle.size()];
		// The FEN array is sized from the title map. Both maps are filled once per line, so their
		// sizes match.
		arrfen = new String[maptitle.size()];
		for (int i = 0; i < maptitle.size(); i++) {
			arrtitle[i] = (String) maptitle.get(i);
		}

		for (int i = 0; i < mapfen.size(); i++) {
			arrfen[i] = (String) mapfen.get(i);
		}

		if (list.size() > 2) {
			Map mapsteps = list.get(2);
			arrsteps = new String[mapsteps.size()];

			for (int i = 0; i < mapsteps.size(); i++) {
				arrsteps[i] = (String) mapsteps.get(i);
			}
			readliststeps = arrsteps[selectedFruitIndex].trim();
			getMoveSteps(readliststeps);
		}
		AlertDialog am = new AlertDialog.Builder(this).setTitle("请选择残局棋谱？")
				.setSingleChoiceItems(arrtitle, selectedFruitIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.out.println("selectedFruitIndex=which=======" + which);
						selectedFruitIndex = which;
						titlechess = arrtitle[which].trim();
						Lemon.saveSelectedFruit();
					}
				}).setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.out.println("which========" + which);
						SetFenData(arrfen[selectedFruitIndex].trim().getBytes());
						readliststeps = arrsteps[selectedFruitIndex].trim();
						getMoveSteps(readliststeps);
						// Cleared before StartNewPlay, so a puzzle picked here starts at step 0
						// instead of the saved index.
						isloadcanju = false;
						LoadtFenData();
						StartNewPlay();
						if ((Mode == 2)) {
							uiinstance.stepindex = 0;
							issame = true;
							Lemon.saveStepIndex();
							Lemon.saveMode2State(false);
						}
						m_mainView.invalidate();

					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				}).create();

		// This dialog is the one shown. The selection is saved before the puzzle loads, so a later
		// readChessManual or actionAlertDialognext starts from it.
		OptionsDialog mOptionsDialog = new OptionsDialog(this, arrtitle, selectedFruitIndex,
				new OptionsDialog.OptionListener() {

					@Override
					public void onItemSelected(int which, String title) {
						selectedFruitIndex = which;
						titlechess = arrtitle[which].trim();
						Lemon.saveSelectedFruit();
						SetFenData(arrfen[selectedFruitIndex].trim().getBytes());
						readliststeps = arrsteps[selectedFruitIndex].trim();
						getMoveSteps(readliststeps);
						isloadcanju = false;
						LoadtFenData();
						StartNewPlay();
						if ((Mode == 2)) {
							uiinstance.stepindex = 0;
							issame = true;
							Lemon.saveStepIndex();
							Lemon.saveMode2State(false);
						}
						m_mainView.invalidate();

						Toast.makeText(uiinstance, "" + title, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onItemChanged(String title) {
						uiinstance.Play(1);
					}

					@Override
					public void onCancel() {
						uiinstance.Play(1);
					}
				});
		mOptionsDialog.setCanceledOnTouchOutside(true);
		// Sizes are fractions of the screen: 90 percent wide and 60 percent tall.
		mOptionsDialog.dialog_height = 0.6f;
		mOptionsDialog.dialog_width = 0.9f;
		mOptionsDialog.show();
	}

	/**
	 * Loads the puzzle sel places after the stored one without opening the picker. 0 replays the
	 * current puzzle and 1 moves to the next one. The result is clamped to 0 at the low end and
	 * wraps to 0 at 51, so stored 50 plus 1 gives puzzle 0.
	 */
	public void actionAlertDialognext(int sel) {

		selectedFruitIndex = Lemon.getSelectedFruitIndex() + sel;
		if (selectedFruitIndex <= 0) {
			selectedFruitIndex = 0;
		}
		if (selectedFruitIndex >= 51) {
			selectedFruitIndex = 0;
		}
		List<Map> list = new ArrayList<Map>();
		try {

			InputStream in = assetManager.open("res/FUNNY.EPD");
			InputStreamReader ir = new InputStreamReader(in);
			BufferedReader br = new BufferedReader(ir);
			String line = null;

			Map<Integer, String> maptitle = new HashMap<Integer, String>();
			Map<Integer, String> mapfen = new HashMap<Integer, String>();
			Map<Integer, String> mapsteps = new HashMap<Integer, String>();
			int i = 0;
			while ((line = br.readLine()) != null) {
				final int fenend = line.indexOf(";");
				final int fentitle = line.indexOf("|");

				String fen_m = line.substring(0, fenend);
				String title_m = line.substring(fenend + 1, fentitle);
				String steps_m = line.substring(fentitle + 1, line.length());

				maptitle.put(i, title_m);
				mapfen.put(i, fen_m);
				mapsteps.put(i, steps_m);
				i++;
			}
			br.close();
			list.add(maptitle);
			list.add(mapfen);
			list.add(mapsteps);
		} catch (Exception e) {
		}

		Map maptitle = list.get(0);
		Map mapfen = list.get(1);

		arrtitle = new String[maptitle.size()];
		arrfen = new String[maptitle.size()];
		for (int i = 0; i < maptitle.size(); i++) {
			arrtitle[i] = (String) maptitle.get(i);
		}

		for (int i = 0; i < mapfen.size(); i++) {
			arrfen[i] = (String) mapfen.get(i);
		}

		if (list.size() > 2) {
			Map mapsteps = list.get(2);
			arrsteps = new String[mapsteps.size()];

			for (int i = 0; i < mapsteps.size(); i++) {
				arrsteps[i] = (String) mapsteps.get(i);
			}
			readliststeps = arrsteps[selectedFruitIndex].trim();
			getMoveSteps(readliststeps);
		}
		// The new index is saved before loading. In mode 2, the step index resets to 0 and the
		// finished flag is cleared, as a fresh pick in the picker would do.
		titlechess = arrtitle[selectedFruitIndex].trim();
		Lemon.saveSelectedFruit();
		SetFenData(arrfen[selectedFruitIndex].trim().getBytes());
		readliststeps = arrsteps[selectedFruitIndex].trim();
		getMoveSteps(readliststeps);
		isloadcanju = false;
		LoadtFenData();
		StartNewPlay();
		if ((Mode == 2)) {
			uiinstance.stepindex = 0;
			issame = true;
			Lemon.saveStepIndex();
			Lemon.saveMode2State(false);
		}
		m_mainView.invalidate();

	}

	/**
	 * Splits a puzzle's step text into red and black moves and turns each into board coordinates,
	 * returning the 8-character pairs. For example, 19277747 yields the red move b0c2 and the
	 * black move h2e2.
	 */
	public String[] getMoveSteps(String lianzi) {
		int sd = 4;
		int mztz = 0;
		redSteps.clear();
		blackSteps.clear();
		List redSteps_test = new ArrayList();
		List blackSteps_test = new ArrayList();
		// Inserts # after each full 8 characters and splits on it. Trailing empty pieces are
		// dropped, so text whose length is a multiple of 8 gives only full pairs.
		String[] steps1 = (lianzi.replaceAll("(.{8})", "$1#")).split("#");
		for (int i = 0; i < steps1.length; i++) {
			// Each pair is split into 4-character moves, with red first and black second. A lone
			// 4-character remainder produces only a red move because the black half is absent.
			String[] steps2 = (steps1[i].replaceAll("(.{" + sd + "})", "$1#")).split("#");

			redSteps_test.add(steps2[mztz]);
			if (steps2.length < 2) {
				continue;
			}

			blackSteps_test.add(steps2[1]);
		}

		for (int i = 0; i < redSteps_test.size(); i++) {
			String p = (String) redSteps_test.get(i);
			// Each move is four digits: file, rank, file, rank. Files map to letters and ranks
			// flip, so 1927 becomes b plus 0 and c plus 2, which is b0c2.
			String strfrom = getH(Integer.parseInt(p.substring(0, 1))) + getS(Integer.parseInt(p.substring(1, 2)));
			String strto = getH(Integer.parseInt(p.substring(2, 3))) + getS(Integer.parseInt(p.substring(3)));
			redSteps.add(strfrom + strto);
		}

		for (int i = 0; i < blackSteps_test.size(); i++) {
			String p = (String) blackSteps_test.get(i);
			String strfrom = getH(Integer.parseInt(p.substring(0, 1))) + getS(Integer.parseInt(p.substring(1, 2)));
			String strto = getH(Integer.parseInt(p.substring(2, 3))) + getS(Integer.parseInt(p.substring(3)));
			blackSteps.add(strfrom + strto);
		}
		return steps1;
	}

	/**
	 * Maps file numbers 0 to 8 to the letters a to i. Any other number gives an empty string.
	 */
	public String getH(int fromfile) {// 获取着法

		String move = "";
		switch (fromfile) {
		case 0:
			move = "a";
			break;
		case 1:
			move = "b";
			break;
		case 2:
			move = "c";
			break;
		case 3:
			move = "d";
			break;
		case 4:
			move = "e";
			break;
		case 5:
			move = "f";
			break;
		case 6:
			move = "g";
			break;
		case 7:
			move = "h";
			break;
		case 8:
			move = "i";
			break;
		}
		return move;
	}

	/**
	 * Flips the rank so that 0 becomes 9 and 9 becomes 0. No range check is made, so 10 yields -1.
	 */
	public String getS(int rankfrom) {

		String move = "";

		move = String.valueOf(9 - rankfrom);
		return move;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Reports true on the first day and, on later days, until an ad has been received. After that
	 * it returns whether the ad was clicked.
	 */
	public boolean CheckClickedGG() {
		if (Lemon.isNotFirstDayToday()) {

			if (bReceived == false) {
				return true;
			}
			return bClicked;
		}
		return true;
	}

	Button btnNewGame, btnSet, btnExit, btnBackChess, btnback;
	Button btnzhuxiao;

	int statusBarHeight1 = -1;
	RelativeLayout yiimglay = null;

	/**
	 * Shows a message that cannot be cancelled and has a single OK button, with an entry
	 * animation. The flag keeps only one copy on screen at a time.
	 */
	public void errorAlert(String errorContent) {
		Dialog alert = new Dialog(uiinstance, R.style.POLICY_about);
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.setContentView(R.layout.dialog_one);

		TextView message = alert.findViewById(R.id.tvMessage);
		message.setText(errorContent);

		Button btnSure = alert.findViewById(R.id.btnqueding);
		btnSure.setText("确定");
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				errorAlertsShowing = false;
				alert.dismiss();
				Lemon.playSound(1);
				// In mode 2, confirming lowers the step counter by one, clamps it at 0 and saves
				// it.
				if ((Mode == 2)) {
					stepindex = --uiinstance.stepindex;
					if (stepindex <= 0) {
						uiinstance.stepindex = 0;
					}
					Lemon.saveStepIndex();
				}
			}
		});

		Window dialogWindow = alert.getWindow();
		if (dialogWindow != null) {
			WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
			layoutParams.windowAnimations = R.style.DialogAnimation;
			dialogWindow.setAttributes(layoutParams);
		}

		if (!errorAlertsShowing) {
			alert.show();
			errorAlertsShowing = true;
		}
	}

	/**
	 * Asks before quitting. Confirming saves the current mode's progress, stops and releases the
	 * engine, and kills the process. onDestroy does not run on this path. With Mode -1, nothing is
	 * saved.
	 */
	public void exitAlert() {
		Dialog alert = new Dialog(uiinstance, R.style.POLICY_about);
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.setContentView(R.layout.dialog_exit_center);

		TextView message = alert.findViewById(R.id.tvMessage);
		message.setText("确定要退出吗?");

		Button btnSure = alert.findViewById(R.id.btnConfirm);
		btnSure.setText("确定");
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				exitAlertShowing = false;
				if ((Mode == 1)) {
					Play(1);
					SavePanelToFile();
					StopGame();
					m_State = 2;
					UnInitData();
				}
				if ((Mode == 2)) {
					Lemon.saveStepIndex();
					SavePanelToFileChessManual();
					StopGame();
					m_State = 2;
					UnInitData();
				}
				// Killing the process ends the app directly, so each save above has to finish
				// before this line.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		Button btnCancel = alert.findViewById(R.id.btnCancel);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				exitAlertShowing = false;
				Lemon.playSound(1);
			}
		});
		alert.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				exitAlertShowing = false;
			}
		});
		if (!exitAlertShowing) {
			exitAlertShowing = true;
			alert.show();
		}
	}

	/**
	 * Confirms account removal. On yes, it logs out of the SDK and shows a wait message. It then
	 * clears the application's default preferences, this activity's default preferences and the
	 * named preferences file, empties both save files, and kills the process after 5000 ms.
	 */
	public void cleanAlert() {
		Dialog alert = new Dialog(uiinstance, R.style.POLICY_about);
		// Sets whether this dialog is canceled when touched outside the window's bounds.
		alert.setCanceledOnTouchOutside(true);
		alert.setCancelable(true);
		alert.setContentView(R.layout.dialog_exit);

		TextView message = alert.findViewById(R.id.tvMessage);
		message.setText("　　此操作将注销您的账户及清除所有个人信息，并且会退出当前应用，请确认是否执行？");

		Button btnSure = alert.findViewById(R.id.btnConfirm);
		btnSure.setText("是");
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Play(1);
				alert.dismiss();
				YSDKApi.logout();
				qingchuAlertDialog = new Dialog(uiinstance, R.style.POLICY_about);
				qingchuAlertDialog.setCanceledOnTouchOutside(false);
				qingchuAlertDialog.setCancelable(false);
				qingchuAlertDialog.setContentView(R.layout.alertwarn);
				TextView del = qingchuAlertDialog.findViewById(R.id.warnmessage);
				del.setText("正在注销您的账户及清除所有个人信息，请稍候！");
				qingchuAlertDialog.show();
				// The clears use apply, which writes in the background; the 5-second delay before
				// the kill leaves time for those writes.
				PreferenceManager.getDefaultSharedPreferences(MMUApplication.getInstance()).edit().clear().apply();
				PreferenceManager.getDefaultSharedPreferences(ChessMain.this).edit().clear().apply();
				ChessMain.this.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE).edit().clear().apply();
				ChessMain.this.clearFileChessManual();// 清除残局
				ChessMain.this.clearFile(); // 清除对局
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						if (qingchuAlertDialog != null) {
							qingchuAlertDialog.dismiss();
						}
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}, 5000);
			}
		});

		Button btnCancel = alert.findViewById(R.id.btnCancel);
		btnCancel.setText("否");
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Play(1);
				alert.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Truncates the mode 1 save to zero bytes. The next read returns -1, so LoadPanelFromFile
	 * starts a new game.
	 */
	public void clearFile() {
		try {
			FileOutputStream fout = this.openFileOutput("ChessLemonMiddle213.dat", Context.MODE_PRIVATE);
			fout.write(new byte[0]);
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Truncates the puzzle save to zero bytes, so the next load goes straight to the puzzle
	 * picker.
	 */
	public void clearFileChessManual() {
		try {
			FileOutputStream fout = this.openFileOutput("ChessLemonMiddle123.dat", Context.MODE_PRIVATE);
			fout.write(new byte[0]);
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Withdraws privacy consent by setting ysxy and ysxyQX to false and exits one second later. On
	 * the next launch, onCreate skips the SDK start and the update check.
	 */
	public void chexiaoAlert() {
		Dialog alert = new Dialog(uiinstance, R.style.POLICY_about);
		// Sets whether this dialog is canceled when touched outside the window's bounds.
		alert.setCanceledOnTouchOutside(true);
		alert.setCancelable(true);
		alert.setContentView(R.layout.dialog_exit);

		TextView message = alert.findViewById(R.id.tvMessage);
		message.setText("　　您的隐私协议撤销后会造成部分功能受限，APP运行将受到影响，你确定撤销隐私协议并退出当前APP？");

		Button btnSure = alert.findViewById(R.id.btnConfirm);
		btnSure.setText("确定");
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Play(1);
				alert.dismiss();
				SharedPreferences.Editor editor = uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE).edit();
				editor.putBoolean("ysxy", false);
				editor.putBoolean("ysxyQX", false);
				// commit writes synchronously, so both flags are on disk before the delayed
				// process kill.
				editor.commit();
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}, 1000);

			}
		});

		Button btnCancel = alert.findViewById(R.id.btnCancel);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Play(1);
				alert.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Confirms restarting an unfinished game. Start begins a new game, clearing the finished flag
	 * in mode 1. Cancel, the back key or an outside touch only reset the showing flag.
	 */
	public void newbeginAlert() {
		Dialog alert = new Dialog(uiinstance, R.style.POLICY_about);
		alert.setCanceledOnTouchOutside(true);
		alert.setCancelable(true);
		alert.setContentView(R.layout.dialog_exit_center);

		TextView message = alert.findViewById(R.id.tvMessage);
		message.setText("当前局未结束，确定重新开始吗？");

		Button btnSure = alert.findViewById(R.id.btnConfirm);
		btnSure.setText("开始");
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				Play(1);
				newbeginAlertIsShowing = false;
				StartNewPlay();
				if ((Mode == 1)) {
					Lemon.saveMode1State(false);
				}
				m_mainView.invalidate();
			}
		});

		Button btnCancel = alert.findViewById(R.id.btnCancel);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				Play(1);
				newbeginAlertIsShowing = false;
			}
		});
		alert.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				newbeginAlertIsShowing = false;
			}
		});
		alert.getWindow();
		if (!newbeginAlertIsShowing) {
			alert.show();
			newbeginAlertIsShowing = true;
		}
	}

	/**
	 * Confirms leaving an unfinished mode 1 game. Confirming saves the board through
	 * SavePanelToFile, stops the engine, hides the five buttons and resets the view's pressed
	 * markers so the menu redraws.
	 */
	public void fanhuiMode1_Alert() {
		Dialog alert = new Dialog(uiinstance, R.style.POLICY_about);
		// Sets whether this dialog is canceled when touched outside the window's bounds.
		alert.setCanceledOnTouchOutside(true);
		alert.setCancelable(true);
		alert.setContentView(R.layout.dialog_exit_center);

		TextView message = alert.findViewById(R.id.tvMessage);
		message.setText("系统会存储进度，您真的要返回吗？");

		Button btnSure = alert.findViewById(R.id.btnConfirm);
		btnSure.setText("返回");
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fanhuiMode1_AlertsShowing = false;
				Play(1);
				alert.dismiss();

				SavePanelToFile();
				uiinstance.begame = true;
				uiinstance.begamecanju = true;
				uiinstance.gamebegin = false;
				StopGame();
				btnNewGame.setVisibility(View.GONE);
				btnBackChess.setVisibility(View.GONE);
				btnSet.setVisibility(View.GONE);
				btnExit.setVisibility(View.GONE);
				btnback.setVisibility(View.GONE);

				m_mainView.startPressed = -1;
				m_mainView.canjuPressed = -1;
				m_mainView.exitPressed = -1;

				m_mainView.invalidate();

			}
		});

		Button btnCancel = alert.findViewById(R.id.btnCancel);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Play(1);
				alert.dismiss();
				fanhuiMode1_AlertsShowing = false;
			}
		});

		alert.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

				fanhuiMode1_AlertsShowing = false;
			}
		});

		Window dialogWindow = alert.getWindow();
		if (dialogWindow != null) {
			// 获取布局属性
			WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
			// 设置弹出对话框动画
			layoutParams.windowAnimations = R.style.DialogAnimation;
			// 将布局属性设置给对话框
			dialogWindow.setAttributes(layoutParams);
		}
		if (!fanhuiMode1_AlertsShowing) {
			alert.show();
			fanhuiMode1_AlertsShowing = true;
		}
	}

	/**
	 * Mode 2 counterpart of fanhuiMode1_Alert. It saves the step index and the puzzle record,
	 * clears isloadcanju and returns to the menu without stopping the engine.
	 */
	public void fanhuiMode2_Alert() {
		Dialog alert = new Dialog(uiinstance, R.style.POLICY_about);
		// Sets whether this dialog is canceled when touched outside the window's bounds.
		alert.setCanceledOnTouchOutside(true);
		alert.setCancelable(true);
		alert.setContentView(R.layout.dialog_exit_center);

		TextView message = alert.findViewById(R.id.tvMessage);
		message.setText("系统会存储进度，您真的要返回吗？");

		Button btnSure = alert.findViewById(R.id.btnConfirm);
		btnSure.setText("返回");
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fanhuiMode2_AlertsShowing = false;
				Play(1);
				alert.dismiss();
				isloadcanju = false;
				Lemon.saveStepIndex();

				SavePanelToFileChessManual();// 保存当前对局的步数
				uiinstance.begame = true;
				uiinstance.begamecanju = true;
				uiinstance.gamebegin = false;

				btnNewGame.setVisibility(View.GONE);
				btnBackChess.setVisibility(View.GONE);
				btnSet.setVisibility(View.GONE);
				btnExit.setVisibility(View.GONE);
				btnback.setVisibility(View.GONE);

				m_mainView.startPressed = -1;
				m_mainView.canjuPressed = -1;
				m_mainView.exitPressed = -1;

				m_mainView.invalidate();

			}
		});

		Button btnCancel = alert.findViewById(R.id.btnCancel);
		btnCancel.setText("取消");
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Play(1);
				alert.dismiss();
				fanhuiMode2_AlertsShowing = false;
			}
		});

		alert.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

				fanhuiMode2_AlertsShowing = false;
			}
		});

		Window dialogWindow = alert.getWindow();
		if (dialogWindow != null) {
			// 获取布局属性
			WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
			// 设置弹出对话框动画
			layoutParams.windowAnimations = R.style.DialogAnimation;
			// 将布局属性设置给对话框
			dialogWindow.setAttributes(layoutParams);
		}
		if (!fanhuiMode2_AlertsShowing) {
			alert.show();
			fanhuiMode2_AlertsShowing = true;
		}
	}

	public void cleandate() {
		cleanAlert();
	}

	/**
	 * Offers to resume an unfinished mode 1 game found by LoadPanelFromFile. The dialog cannot be
	 * dismissed except by its buttons.
	 */
	public void NoOverAlert() {
		Dialog alert = new Dialog(uiinstance, R.style.POLICY_about);
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);

		alert.setContentView(R.layout.dialog_exit_center);
		TextView message = alert.findViewById(R.id.tvMessage);
		message.setText("有未完成的对局，继续上一局吗？");

		Button btnSure = alert.findViewById(R.id.btnConfirm);
		btnSure.setText("继续");
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				NoOverAlertIsShowing = false;
				Play(1);
				this.OnLoadPanelFromFile();
				m_mainView.invalidate();
			}

			// Replays the bytes LoadPanelFromFile left in m_board and m_rlen into the engine.
			private void OnLoadPanelFromFile() {// 读取档案
				SetMoveData(m_board, m_rlen);
			}
		});

		Button btnCancel = alert.findViewById(R.id.btnCancel);
		btnCancel.setText("新一局");
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				NoOverAlertIsShowing = false;
				Play(1);

				// New game only resets the counters and flags. In mode 1 it clears the finished
				// flag without calling StartNewPlay.
				if (Mode == 2) {
					uiinstance.stepindex = 0;
					uiinstance.issame = true;
					Lemon.saveMode2State(false);
					m_mainView.invalidate();
				}
				if (Mode == 1) {
					Lemon.saveMode1State(false);
				}
			}
		});

		if (!NoOverAlertIsShowing) {
			NoOverAlertIsShowing = true;
			alert.show();
		}

	}

	/**
	 * Offers three choices for an unfinished puzzle: new opens the picker, replay restarts the
	 * stored puzzle from step 0, and continue replays the saved record from m_board.
	 */
	public void NoOverCanAlert() {
		Dialog alert = new Dialog(uiinstance, R.style.POLICY_about);
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.setContentView(R.layout.dialog_can_noover_center);
		TextView message = alert.findViewById(R.id.tvMessage);
		message.setText("有未完成的对局，继续上一局吗？");

		Button btnNewinit = alert.findViewById(R.id.btnewyijun);
		btnNewinit.setText("新一局");
		btnNewinit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				NoOverCanAlertIsShowing = false;
				Play(1);
				uiinstance.beginOrBtn = 2;
				readChessManualAlertDialog();
			}
		});
		Button btnChongwan = alert.findViewById(R.id.btnchongwan);
		btnChongwan.setText("重玩");
		btnChongwan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				NoOverCanAlertIsShowing = false;
				Play(1);
				// The step index and finished flag are reset before actionAlertDialognext(0)
				// reloads the same puzzle.
				uiinstance.stepindex = 0;
				uiinstance.issame = true;
				Lemon.saveMode2State(false);
				uiinstance.actionAlertDialognext(0);
				m_mainView.invalidate();
			}
		});
		Button btnCancel = alert.findViewById(R.id.btn_cancel);
		btnCancel.setText("继续");
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				NoOverCanAlertIsShowing = false;
				Play(1);
				this.OnLoadPanelFromFileChessManual();
				m_mainView.invalidate();
			}

			private void OnLoadPanelFromFileChessManual() {// 读取档案
				SetMoveData(m_board, m_rlen);
			}
		});

		if (!NoOverCanAlertIsShowing) {
			NoOverCanAlertIsShowing = true;
			alert.show();
		}

	}

	/**
	 * Game-over dialog for mode 1 and mode 2, run after the ad check. Showing it marks the mode
	 * finished. Confirm starts again, reloading the same puzzle in mode 2 or a new game in mode 1,
	 * and clears the flag. The other button keeps the game marked finished.
	 */
	public void OverAlert(String type, String cank, String no, int isreturn) {
		uiinstance.guangGao();
		Dialog alert = new Dialog(uiinstance, R.style.POLICY_about);
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(true);
		alert.setContentView(R.layout.dialog_exit_center);
		TextView message = alert.findViewById(R.id.tvMessage);
		message.setText(type);

		Button btnSure = alert.findViewById(R.id.btnConfirm);
		btnSure.setText(cank);
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				uiinstance.Play(1);
				alert.dismiss();
				OverAlertIsShowing = false;
				if ((Mode == 2)) {
					uiinstance.actionAlertDialognext(0);
					m_mainView.invalidate();
				}
				if ((Mode == 1)) {
					uiinstance.StartNewPlay();
					m_mainView.invalidate();
				}
				if ((Mode == 2)) {
					Lemon.saveMode2State(false);
				}
				if ((Mode == 1)) {
					Lemon.saveMode1State(false);
				}

			}
		});

		Button btnCancel = alert.findViewById(R.id.btnCancel);
		btnCancel.setText(no);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				OverAlertIsShowing = false;
				uiinstance.Play(1);
				if ((Mode == 2)) {
					uiinstance.Lemon.saveMode2State(true);
				}
				if ((Mode == 1)) {
					uiinstance.Lemon.saveMode1State(true);
				}
			}
		});

		alert.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				OverAlertIsShowing = false;
			}
		});

		// The finished flag is set only when this call actually shows the dialog. A repeat call
		// while one is open changes nothing.
		if (!OverAlertIsShowing) {
			OverAlertIsShowing = true;
			alert.show();
			if ((Mode == 2)) {
				Lemon.saveMode2State(true);
			}
			if ((Mode == 1)) {
				Lemon.saveMode1State(true);
			}
		}

	}

	/**
	 * Puzzle game-over dialog with an extra button. It behaves like OverAlert, except that button
	 * moves to the next puzzle through actionAlertDialognext(1), while the confirm button replays
	 * the current one.
	 */
	public void OverAlertCan(String type, String shang, String no, String cank, int isreturn) {
		uiinstance.guangGao();
		Dialog alert = new Dialog(uiinstance, R.style.POLICY_about);
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(true);
		alert.setContentView(R.layout.dialog_can_center);
		TextView message = alert.findViewById(R.id.tvMessage);
		message.setText(type);

		Button xiajuSure = alert.findViewById(R.id.btnxia);
		xiajuSure.setText(shang);
		xiajuSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				uiinstance.Play(1);
				alert.dismiss();
				OverAlertCanIsShowing = false;
				if ((Mode == 2)) {
					uiinstance.actionAlertDialognext(1);
					m_mainView.invalidate();
				}
				if ((Mode == 1)) {
					uiinstance.StartNewPlay();
					m_mainView.invalidate();
				}
				if ((Mode == 2)) {
					Lemon.saveMode2State(false);
				}
				if ((Mode == 1)) {
					Lemon.saveMode1State(false);
				}

			}
		});

		Button btnSure = alert.findViewById(R.id.btnConfirm);
		btnSure.setText(cank);
		btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				uiinstance.Play(1);
				alert.dismiss();
				OverAlertCanIsShowing = false;
				if ((Mode == 2)) {
					uiinstance.actionAlertDialognext(0);
					m_mainView.invalidate();
				}
				if ((Mode == 1)) {
					uiinstance.StartNewPlay();
					m_mainView.invalidate();
				}
				if ((Mode == 2)) {
					Lemon.saveMode2State(false);
				}
				if ((Mode == 1)) {
					Lemon.saveMode1State(false);
				}

			}
		});

		Button btnCancel = alert.findViewById(R.id.btnCancel);
		btnCancel.setText(no);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				OverAlertCanIsShowing = false;
				uiinstance.Play(1);
				if ((Mode == 2)) {
					uiinstance.Lemon.saveMode2State(true);
				}
				if ((Mode == 1)) {
					uiinstance.Lemon.saveMode1State(true);
				}
			}
		});

		alert.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				OverAlertCanIsShowing = false;
			}
		});

		if (!OverAlertCanIsShowing) {
			OverAlertCanIsShowing = true;
			alert.show();
			if ((Mode == 2)) {
				Lemon.saveMode2State(true);
			}
			if ((Mode == 1)) {
				Lemon.saveMode1State(true);
			}
		}

	}

	/**
	 * About dialog at 90 percent of the screen width. It shows the ad state (0 offers removal on
	 * tap, 1 says ads are off for the day, 2 shows the project's own text), the app version, and
	 * links to the agreements, consent withdrawal and account removal.
	 */
	public void aboutAlert() {

		dialog = new Dialog(uiinstance, R.style.POLICY_about);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.layout_about);

		int SCREEN_WIDTH = uiinstance.getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.width = (int) (SCREEN_WIDTH * 0.9);
		dialog.getWindow().setAttributes(layoutParams);
		dialog.show();
		TextView tv_title = dialog.findViewById(R.id.tv_title);
		// Only state 0 attaches a click handler to the title. For other states, the title has no
		// click action.
		if (ggProject.getState() == 0) {
			tv_title.setText("广告：展示（点击免除广告）");
			tv_title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					admanage.removeAds();
					dialog.dismiss();
				}
			});
		} else if (ggProject.getState() == 1) {
			tv_title.setText("广告状态：当日免除广告");
		}
		if (ggProject.getState() == 2) {
			tv_title.setText(ggProject.getStateText());
		}
		dialog.findViewById(R.id.chexiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				chexiaoAlert();
			}
		});
		dialog.findViewById(R.id.outlogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 dialog.dismiss();
				 cleanAlert();
			}
		});
		dialog.findViewById(R.id.yonghuxieyie).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ChessMain.uiinstance, RuleActivity.class);
				intent.putExtra("privateRule", false);
				intent.putExtra("url", "http://www.chessgames.example/update/Protocolh/userRules.html");
				ChessMain.uiinstance.startActivity(intent);
			}
		});
		dialog.findViewById(R.id.yinsizhengce).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ChessMain.uiinstance, RuleActivity.class);
				intent.putExtra("privateRule", true);
				intent.putExtra("url", "http://www.chessgames.example/update/Protocolh/privateRulechinachess.html");
				ChessMain.uiinstance.startActivity(intent);
			}
		});
		// The version label stays unchanged if the package info cannot be found.
		TextView tverrmsg = dialog.findViewById(R.id.version);
		try {
			PackageManager packageManager = this.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			String version = packageInfo.versionName;
			int versionCode = packageInfo.versionCode;
			System.out.println("Version Name: " + version);
			System.out.println("Version Code: " + versionCode);
			tverrmsg.setText("当前版本：" + "V" + version);
		} catch (PackageManager.NameNotFoundException e) {
			System.out.println("=========" + e.getMessage());
			e.printStackTrace();
		}

		dialog.findViewById(R.id.outClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Play(1);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Shows the stored win counts for the four difficulty levels and for puzzles, using the keys
	 * that SaveScore writes.
	 */
	public void tongjiAlert() {
		Dialog alert = new Dialog(uiinstance, R.style.POLICY_about);
		alert.setCanceledOnTouchOutside(false);
		alert.setCancelable(false);
		alert.setContentView(R.layout.dialog_can_tongji);

		int SCREEN_WIDTH = uiinstance.getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams layoutParams = alert.getWindow().getAttributes();
		layoutParams.width = (int) (SCREEN_WIDTH * 0.8);
		alert.getWindow().setAttributes(layoutParams);

		Button yjg = alert.findViewById(R.id.btntongjiguan);
		yjg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				tongjiAlertIsShowing = false;
				uiinstance.Play(1);
			}
		});

		SharedPreferences getdata = this.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE);
		TextView chu = alert.findViewById(R.id.tx_chu);
		chu.setText("" + getdata.getInt("WinCount1", 0));
		TextView zhong = alert.findViewById(R.id.tx_zhong);
		zhong.setText("" + getdata.getInt("WinCount2", 0));
		TextView gao = alert.findViewById(R.id.tx_gao);
		gao.setText("" + getdata.getInt("WinCount3", 0));
		TextView chao = alert.findViewById(R.id.tx_chao);
		chao.setText("" + getdata.getInt("WinCount4", 0));
		TextView can = alert.findViewById(R.id.tx_can);
		can.setText("" + getdata.getInt("CanWinCount", 0));
		if (!tongjiAlertIsShowing) {
			tongjiAlertIsShowing = true;
			alert.show();
		}

	}

	/**
	 * Sets the engine's search limits. The values used here come in pairs from the difficulty
	 * switch in onCreate and onActivityResult.
	 */
	public native void setDepth(int depth, int ms);

	/**
	 * Reads the tallies for the current difficulty and the shared puzzle tallies, defaulting to 0.
	 * Loading must follow any change to depthIndex.
	 */
	private void LoadScore() {
		SharedPreferences getdata = this.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE);
		m_WinCount = getdata.getInt("WinCount" + Lemon.depthIndex, 0);
		m_FailCount = getdata.getInt("FailCount" + Lemon.depthIndex, 0);
		m_HeCount = getdata.getInt("HeCount" + Lemon.depthIndex, 0);
		m_CanWinCount = getdata.getInt("CanWinCount", 0);
		m_CanFailCount = getdata.getInt("CanFailCount", 0);
	}

	/**
	 * Writes all five tallies synchronously with commit. Game tallies go under the current
	 * difficulty, so a level change without LoadScore would store the old level's counts under the
	 * new key.
	 */
	private void SaveScore() {
		SharedPreferences getdata = this.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = getdata.edit();
		editor.putInt("WinCount" + Lemon.depthIndex, m_WinCount);
		editor.putInt("FailCount" + Lemon.depthIndex, m_FailCount);
		editor.putInt("HeCount" + Lemon.depthIndex, m_HeCount);
		editor.putInt("CanWinCount", m_CanWinCount);
		editor.putInt("CanFailCount", m_CanFailCount);
		editor.commit();
	}

	/**
	 * Converts dp to pixels, rounding to the nearest integer. At density 2.75, 10 dp gives 27.5
	 * plus 0.5, which is 28.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
