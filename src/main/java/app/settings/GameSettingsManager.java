/*
 * Keeps the chess game's persisted settings and runs the startup consent dialog for the user
 * agreement and privacy policy. Most methods open the SharedPreferences file named by
 * ChessMain.StrPublishID on ChessMain.uiinstance, so that activity must exist before they are
 * called. That file holds the sound, piece, board and depth settings, the consent flag "ysxy",
 * first-day dates, step and fruit indices and update text; piece and board choices also pass
 * through the default preferences. showPolicyIfNeeded builds the dialog with this object as its
 * PolicyListener, and the dialog's buttons and links call back into onAgree, onDisagree and the
 * two link handlers, which reuse the shared policyDialog field. loadSounds must run before
 * playSound, which reads soundPool.
 */
package app.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.chess.ChessMain;
import com.lemon.chess.MMUApplication;
import com.tencent.tmgp.uuapps.chinachess.R;
import com.tencent.ysdk.api.YSDKApi;

import java.util.Calendar;
import java.util.HashMap;

import app.OtherUtil.PolicyListener;

import permissiondialog.RuleActivity;

/**
 * Serves as its own PolicyListener, so the dialog it shows reports clicks back to the methods
 * below.
 */
public class GameSettingsManager implements PolicyListener{
    /**
     * Filled by loadSounds with keys 1 to 8, each mapped to the sample id that SoundPool.load
     * returned.
     */
    private HashMap soundIds;
    /**
     * Any value above zero lets playSound play; loadSettings reads it with a default of 1 (on).
     */
    public int soundOpened;
    public SoundPool soundPool;
    final int retryLimit = 6;
    /**
     * Always true, so showPolicyIfNeeded shows the dialog whenever consent is not stored.
     */
    final boolean isPolicyRequired = true;
    /**
     * These three defaults match the fallback values loadSettings uses when a key is missing.
     */
    public int chessIndex = 1;
    public int panelIndex = 2;
    public int depthIndex = 2;
    public View rootView;
    public LinearLayout agreeLayout;
    public LinearLayout agreeHintLayout;
    public TextView policyTitleView;
    public TextView policyContentView;
    public TextView policyHintView;
    public Button policyOkButton;
    public Button cancelButton;
    public Button revokeButton;
    /**
     * Set by showPolicyDialog and later cancelled by onAgree and onDisagree, so those callbacks
     * need a dialog to have been shown first.
     */
    public Dialog policyDialog;
    public boolean isDialogShowing = false;
    public String noticeText = "";
    public boolean policyAgreed = false;
    /**
     * Holds two 《》 pairs; showPolicyDialog turns the first into the user-agreement link and the
     * second into the privacy-policy link.
     */
    public String policyText="欢迎使用经典中国象棋游戏，本游戏适用于18+年龄使用，如果您已满18+，请您仔细查看\n"+
            "•此游戏采取单机AI模式，严禁任何形式赌博或辅助赌博等违法行为\n"+
            "•《用户协议》和《隐私政策》帮助您了解我们收集、使用、存储个人信息的情况，以及您所享有的相关权利。\n" +
            "•为了向您提供游戏数据文件生成存储、用户登录功能服务，我们需要使用您的一些存储权限，获取设备信息权限及信息。\n" +
            "•我们会采用业界领先的安全技术保护好您的个人信息。\n" +
            "您可以通过阅读完整版用户隐私政策，了解个人信息类型与用途的对应关系等更加详尽的个人信息处理规则。\n" +
            "如您同意，请点击“同意”开始接受我们的服务。";

    /**
     * Builds and shows the consent dialog, turns the bracketed titles in content into colored
     * links, and wires four buttons. isCancelable also picks which of two layouts is visible.
     * resourceId is a color resource, and listener may be null, in which case links and the agree
     * and disagree buttons only close the dialog.
     */
    public void showPolicyDialog(boolean isCancelable, final Context context, String title, String content,
                                 int resourceId, final PolicyListener listener) {
        policyDialog = new Dialog(context, R.style.POLICY_DIALOG);
        policyDialog.setCanceledOnTouchOutside(isCancelable);
        policyDialog.setCancelable(isCancelable);
        policyDialog.setContentView(R.layout.layout_ruleshow);
        // Sizes the window from the main activity's display, not from context; on a 1080x1920
        // screen the dialog is 864 wide and 960 high.
        DisplayMetrics dm = ChessMain.uiinstance.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Window dialogWindow = policyDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = (int) (screenWidth * 0.8);
        layoutParams.height = (int) (screenHeight * 0.5);
        dialogWindow.setAttributes(layoutParams);
        // The views are looked up after show(); setContentView has already inflated them, so
        // findViewById can find them.
        policyDialog.show();
        TextView okButtonView = policyDialog.findViewById(R.id.tv_ok);
        TextView cancelButtonView = policyDialog.findViewById(R.id.tv_cancel);
        TextView titleView = policyDialog.findViewById(R.id.tv_title);
        TextView contentView = policyDialog.findViewById(R.id.tv_text);
        titleView.setText(title);
        agreeLayout = policyDialog.findViewById(R.id.yszc_tongyi);
        agreeHintLayout = policyDialog.findViewById(R.id.yszc_tongyitishi);
        revokeButton = policyDialog.findViewById(R.id.tv_chexiao);
        cancelButton = policyDialog.findViewById(R.id.tv_chequxiao);
        // A cancelable dialog shows the agreement layout; a non-cancelable one hides it and shows
        // the hint layout instead.
        if(isCancelable){
            agreeLayout.setVisibility(View.VISIBLE);
            agreeHintLayout.setVisibility(View.GONE);
        }else{
            agreeLayout.setVisibility(View.GONE);
            agreeHintLayout.setVisibility(View.VISIBLE);
        }
        // firstLastIndex is one past the first 》, so the span covers the whole bracketed title.
        // content must contain 《 and 》; otherwise the indices fall to -1 and 0 and setSpan gets an
        // invalid range.
        int firstIndex = content.indexOf("《");
        int firstLastIndex = content.indexOf("》") + 1;
        // Searches after the first 《, so with policyText this finds the start of 《隐私政策》; -1 means
        // content has only one title.
        int secondIndex = content.indexOf("《", firstIndex + 1);
        SpannableStringBuilder msp = new SpannableStringBuilder();
        msp.append(content);
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (null != listener) {
                    listener.onUserAgreementClick();
                }
            }
        };
        // Clickable and color spans share the same range so the link text is tappable and tinted.
        msp.setSpan(span1, firstIndex, firstLastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(msp);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(resourceId));
        msp.setSpan(span, firstIndex, firstLastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on a TextView do not reach ClickableSpan.onClick.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(msp);
        // The second link ends one past the last 》 in content, so any text between the second 《
        // and the final 》 becomes part of it.
        if (secondIndex != -1) {
            ClickableSpan span2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (null != listener) {
                        listener.onPrivacyPolicyClick();
                    }
                }
            };
            msp.setSpan(span2, secondIndex, content.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(msp);
            ForegroundColorSpan span0 = new ForegroundColorSpan(context.getResources().getColor(resourceId));// 除了上面的ClickableSpan属性，还可以在这里继续设置属性
            msp.setSpan(span0, secondIndex, content.lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(msp);
        }
        // Dismisses before calling onAgree; onAgree then cancels the same dialog again.
        okButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyDialog.dismiss();
                if (null != listener) {
                    listener.onAgree();
                }
            }
        });
        cancelButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyDialog.dismiss();
                if (null != listener) {
                    listener.onDisagree();
                }
            }
        });
        // This button only closes the dialog and stores no consent choice.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyDialog.dismiss();
            }
        });
        // Opens a confirmation; only its positive button clears consent and ends the app.
        revokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context).setTitle("友情提示")
                        .setMessage("您的隐私协议撤销后会造成部分功能受限，APP运行将受到影响，你确定撤销隐私协议并退出当前APP？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // commit writes synchronously, so both flags are false on disk
                                // before the process is killed below.
                                SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(ChessMain.StrPublishID,Context.MODE_PRIVATE);
                                SharedPreferences.Editor editorHS = sharedPref.edit();
                                editorHS.putBoolean("ysxy", false);
                                editorHS.putBoolean("ysxyQX", false);
                                editorHS.commit();
                                dialog.cancel();
                                YSDKApi.logout();
                                // The one-second delay on the main looper lets the logout call and
                                // the dialog close run before the process ends.
                                final Handler handler = new Handler(Looper.getMainLooper());
                                long delayMillis = 1000;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //执行定时操作
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }, delayMillis);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) { }
                        }).show();
            }
        });
    }
    /**
     * Records consent, then signals the application handler with what=0 and asks the main activity
     * to continue its setup.
     */
    @Override
    public void onAgree() {
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(ChessMain.StrPublishID,Context.MODE_PRIVATE);
        SharedPreferences.Editor editorHS = sharedPref.edit();
        editorHS.putBoolean("ysxy", true);
        editorHS.commit();
        // Uses the shared field, so showPolicyDialog must have set it; a second cancel on an
        // already dismissed dialog does not reopen it.
        policyDialog.cancel();
        Message msg = Message.obtain();
        msg.what=0;
        MMUApplication.getInstance().handler.sendMessage(msg);
        ChessMain.uiinstance.initAndSetupCallback();
    }

    /**
     * Stores "ysxy" as false with a blocking commit, so the next launch shows the dialog again,
     * then finishes the activity and kills the process.
     */
    @Override
    public void onDisagree() {
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(ChessMain.StrPublishID,Context.MODE_PRIVATE);
        SharedPreferences.Editor editorHS = sharedPref.edit();
        editorHS.putBoolean("ysxy", false);
        editorHS.commit();
        policyDialog.cancel();
        ChessMain.uiinstance.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Opens RuleActivity with privateRule false and the user-agreement page address in the "url"
     * extra.
     */
    @Override
    public void onUserAgreementClick() {
        Intent intentHS = new Intent (ChessMain.uiinstance, RuleActivity.class);
        intentHS.putExtra("privateRule", false);
        intentHS.putExtra("url", "http://www.app-docs.example/update/ProtocolComm/userRules.html ");
        ChessMain.uiinstance.startActivity(intentHS);
    }

    /**
     * Same as the user-agreement handler but with privateRule true and the privacy-policy page
     * address.
     */
    @Override
    public void onPrivacyPolicyClick() {
        Intent intentHS = new Intent (ChessMain.uiinstance, RuleActivity.class);
        intentHS.putExtra("privateRule", true);
        intentHS.putExtra("url", "http://www.app-docs.example/update/ProtocolComm/privateRulechinachess.html");
        ChessMain.uiinstance.startActivity(intentHS);
    }

    /**
     * Reads the package's signatures and stores the first one on the main activity, then builds a
     * warning dialog into m_dialog without showing it. The int argument is not read. A missing
     * package only prints a stack trace.
     */
    public void checkSignature(int signature){
        PackageInfo packageInfo;
        try {
            packageInfo = ChessMain.uiinstance.getPackageManager().getPackageInfo(ChessMain.uiinstance.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            // Indexing [0] assumes the package reports at least one signature.
            ChessMain.uiinstance.m_playid=signs[0];
            ChessMain.uiinstance.m_dialog = new AlertDialog.Builder(ChessMain.uiinstance)
                    .setTitle("严重警告")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setMessage("Error！").create();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns true when the stored first-run date is today or when no date was stored yet; in that
     * second case it saves today first. A stored year of 0 counts as no date.
     */
    public boolean isFirstDayToday(){
        String StrPublishID= ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID,Context.MODE_PRIVATE);
        //首次运行时记录日期，否则比较记录的日期是否为今天
        int YearSP=sharedPref.getInt("FirstYear",0);
        if(YearSP==0){
            saveFirstDay();
            return true;
        }else {
            // Rereads the year the check above already read, then pulls month and day from the
            // same file.
            int YearSP2=sharedPref.getInt("FirstYear",0);
            int MonthSP2=sharedPref.getInt("FirstMonth",0);
            int DaySP2=sharedPref.getInt("FirstDay",0);
            Calendar calendar = Calendar.getInstance();
            int Year2=calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added to match what saveFirstDay stored;
            // January reads 0 and is compared as 1.
            int Month2=calendar.get(Calendar.MONTH)+1;
            int Day2 = calendar.get(Calendar.DAY_OF_MONTH);
            Log.v("onCreate", "datecompare:"+YearSP2+","+Year2+","+MonthSP2+","+Month2+","+DaySP2+","+Day2);
            return (YearSP2==Year2&&MonthSP2==Month2&&DaySP2==Day2);
        }
    }

    /**
     * Same logic as isFirstDayToday but over the separate FirstGG keys, so the two dates are
     * tracked independently.
     */
    public boolean isFirstGGDayToday(){
        String StrPublishID= ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID,Context.MODE_PRIVATE);
        //首次运行时记录日期，否则比较记录的日期是否为今天
        int YearSP=sharedPref.getInt("FirstGGYear",0);
        if(YearSP==0){
            saveFirstGGDay();
            return true;
        }else {
            int YearSP2=sharedPref.getInt("FirstGGYear",0);
            int MonthSP2=sharedPref.getInt("FirstGGMonth",0);
            int DaySP2=sharedPref.getInt("FirstGGDay",0);
            Calendar calendar = Calendar.getInstance();
            int Year2=calendar.get(Calendar.YEAR);
            int Month2=calendar.get(Calendar.MONTH)+1;
            int Day2 = calendar.get(Calendar.DAY_OF_MONTH);
            Log.v("onCreate", "datecompare:"+YearSP2+","+Year2+","+MonthSP2+","+Month2+","+DaySP2+","+Day2);
            return (YearSP2==Year2&&MonthSP2==Month2&&DaySP2==Day2);
        }
    }

    /**
     * Returns the empty string when nothing has been saved yet.
     */
    public String getSoftUpdate() {
        String StrPublishID = ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE);
        String softupdate_tmp = sharedPref.getString("softupdate", "");
        return softupdate_tmp;
    }
    /**
     * Each load uses priority 1; the map keys 1 to 8 are fixed per sound resource, from button
     * through the check alert.
     */
    public void loadSounds(){
        //创建一个SoundPool，最多允许4个音频同时播放
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundIds=new HashMap();
        soundIds.put(1, soundPool.load(ChessMain.uiinstance, R.raw.button1, 1));
        soundIds.put(2, soundPool.load(ChessMain.uiinstance, R.raw.select, 1));
        soundIds.put(3, soundPool.load(ChessMain.uiinstance, R.raw.go, 1));
        soundIds.put(4, soundPool.load(ChessMain.uiinstance, R.raw.eat, 1));
        soundIds.put(5, soundPool.load(ChessMain.uiinstance, R.raw.gameover, 1));
        soundIds.put(6, soundPool.load(ChessMain.uiinstance, R.raw.gamewin, 1));
        soundIds.put(7, soundPool.load(ChessMain.uiinstance, R.raw.wrong, 1));
        soundIds.put(8, soundPool.load(ChessMain.uiinstance, R.raw.jiangjun, 1));
    }
    /**
     * Inverse of isFirstDayToday, including its side effect of saving today's date on the very
     * first call.
     */
    public boolean isNotFirstDayToday(){
        if(isFirstDayToday()){
            return false;
        }else {
            return true;
        }
    }
    /**
     * Loads settings from the per-publish file, randomizes piece or board style the first time,
     * then writes the result back through saveSettings.
     */
    public void loadSettings(){
        String StrPublishID= ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID,Context.MODE_PRIVATE);
        soundOpened=sharedPref.getInt("SoundOpened",1);
        chessIndex=sharedPref.getInt("ChessIndex",1);
        panelIndex=sharedPref.getInt("PanelIndex",2);
        depthIndex=sharedPref.getInt("DepthIndex",2);
        //如果随机
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(ChessMain.uiinstance);
        // The default preferences store these as strings, so a value that does not parse as an
        // integer throws here; -1 means no choice has been made.
        int p1=Integer.parseInt(sharedPreferences.getString("key_options_chess","-1"));
        if(p1==-1){
            //随机棋型
            chessIndex=(int)(Math.floor(Math.random()*3)+1);
            sharedPreferences.edit().putString("key_options_chess", ""+chessIndex).apply();
        }
        // When the key holds a real choice, panelIndex keeps the value read from the per-publish
        // file; p1 only decides whether to randomize.
        p1=Integer.parseInt(sharedPreferences.getString("key_options_panel","-1"));
        if(p1==-1){
            //随机棋盘
            panelIndex=(int)(Math.floor(Math.random()*5)+1);
            sharedPreferences.edit().putString("key_options_panel", ""+panelIndex).apply();
        }
        // Persists any randomized values so both preference files stay in step.
        saveSettings();
    }

    /**
     * Copies the stored consent into policyAgreed and shows the dialog when it is false.
     */
    public void showPolicyIfNeeded(){
        String StrPublishID= ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID,Context.MODE_PRIVATE);
        boolean ysxy = sharedPref.getBoolean("ysxy", false);
        policyAgreed =ysxy;
        if((!policyAgreed)&&isPolicyRequired){
            // This branch runs only when ysxy is false, so the dialog is never cancelable here and
            // always shows the hint layout.
            showPolicyDialog(ysxy,ChessMain.uiinstance, "用户协议和隐私政策概要", policyText,
                    R.color.link, this);
        }
    }
    /**
     * Passes sound straight to SoundPool.play as the sample id at full volume, no loop and normal
     * rate; nothing plays when soundOpened is zero or negative.
     */
    public void playSound(int sound) {
        if (soundOpened > 0) {
            soundPool.play(sound, 1, 1, 0, 0, 1);
        }
    }
    /**
     * Copies the activity's current selectedFruitIndex into preferences; getSelectedFruitIndex
     * reads it back with default 0.
     */
    public void saveSelectedFruit() {
        String StrPublishID= ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID,Context.MODE_PRIVATE);
        SharedPreferences.Editor editorHS = sharedPref.edit();
        editorHS.putInt("selectedFruitIndex",ChessMain.uiinstance.selectedFruitIndex);
        editorHS.commit();
    }
    /**
     * Writes today's year, one-based month and day under the First keys that isFirstDayToday
     * compares against.
     */
    public void saveFirstDay(){
        android.util.Log.v("Main","SaveFirstDay");
        String StrPublishID= ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID,Context.MODE_PRIVATE);
        SharedPreferences.Editor editorHS = sharedPref.edit();
        Calendar calendar = Calendar.getInstance();
        //当前年
        int Year=calendar.get(Calendar.YEAR);
        //当前月，这里拿到的月份必须要+1才是当前月份。
        int Month=calendar.get(Calendar.MONTH)+1;
        //当前日
        int Day = calendar.get(Calendar.DAY_OF_MONTH);
        editorHS.putInt("FirstYear",Year);
        editorHS.putInt("FirstMonth",Month);
        editorHS.putInt("FirstDay",Day);
        editorHS.commit();
    }

    /**
     * Same as saveFirstDay but under the FirstGG keys read by isFirstGGDayToday.
     */
    public void saveFirstGGDay(){
        android.util.Log.v("Main","SaveFirstGGDay");
        String StrPublishID= ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID,Context.MODE_PRIVATE);
        SharedPreferences.Editor editorHS = sharedPref.edit();
        Calendar calendar = Calendar.getInstance();
        //当前年
        int Year=calendar.get(Calendar.YEAR);
        //当前月，这里拿到的月份必须要+1才是当前月份。
        int Month=calendar.get(Calendar.MONTH)+1;
        //当前日
        int Day = calendar.get(Calendar.DAY_OF_MONTH);
        editorHS.putInt("FirstGGYear",Year);
        editorHS.putInt("FirstGGMonth",Month);
        editorHS.putInt("FirstGGDay",Day);
        editorHS.commit();
    }
    /**
     * Paired with getMode1State, which returns false until this has stored a value.
     */
    public void saveMode1State(boolean state) {
        String StrPublishID= ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID,Context.MODE_PRIVATE);
        SharedPreferences.Editor editorHS = sharedPref.edit();
        editorHS.putBoolean("Mode1State",state);
        editorHS.commit();
    }
    public void saveMode2State(boolean state) {
        String StrPublishID= ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID,Context.MODE_PRIVATE);
        SharedPreferences.Editor editorHS = sharedPref.edit();
        editorHS.putBoolean("Mode2State",state);
        editorHS.commit();
    }
    /**
     * Writes the four in-memory fields under the same keys loadSettings reads.
     */
    public void saveSettings(){
        String StrPublishID= ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID,Context.MODE_PRIVATE);
        SharedPreferences.Editor editorHS = sharedPref.edit();
        editorHS.putInt("SoundOpened",soundOpened);
        editorHS.putInt("ChessIndex",chessIndex);
        editorHS.putInt("PanelIndex",panelIndex);
        editorHS.putInt("DepthIndex",depthIndex);
        editorHS.commit();
    }

    /**
     * Saves the activity's stepindex; getStepIndex returns 0 when none was saved.
     */
    public void saveStepIndex() {
        String StrPublishID= ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID,Context.MODE_PRIVATE);
        SharedPreferences.Editor editorHS = sharedPref.edit();
        editorHS.putInt("stepindex",ChessMain.uiinstance.stepindex);
        editorHS.commit();
    }

    /**
     * Overwrites any previous value read by getSoftUpdate.
     */
    public void saveSoftUpdate(String SoftUpdate) {
        String StrPublishID = ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editorHS = sharedPref.edit();
        editorHS.putString("softupdate", SoftUpdate);
        editorHS.commit();
    }

    public boolean getMode1State() {
        String StrPublishID = ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("Mode1State", false);
    }
    public boolean getMode2State() {
        String StrPublishID = ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("Mode2State", false);
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise returns that
     * network's availability.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            // 获取手机所有连接管理对象
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取网络连接管理的对象
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                // 判断当前网络是否可用
                return info.isAvailable();

            }
        }
        return false;
    }
    /**
     * Defaults to 0 when saveSelectedFruit has never run.
     */
    public int getSelectedFruitIndex() {
        String StrPublishID = ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE);
        int selectedFruitIndex=sharedPref.getInt("selectedFruitIndex", 0);
        return selectedFruitIndex;
    }

    public int getStepIndex() {
        String StrPublishID = ChessMain.StrPublishID;
        SharedPreferences sharedPref = ChessMain.uiinstance.getSharedPreferences(StrPublishID, Context.MODE_PRIVATE);
        int stepindex=sharedPref.getInt("stepindex", 0);
        return stepindex;
    }
}
