/*
 * Launch screen activity. In onCreate it resets the home-key flag, sets up the views and download
 * tracking, sends the version check, starts the database-init and CID-upload services, refreshes
 * the token for a logged-in user and requests the start figure. Each of the four server calls
 * builds its params with RequestParams, signs them with SignUtils and posts them to the
 * application's serverUrl, each with its own callback object. On first install a four-page guide
 * pager is shown, and its last page carries an open button. startMode decides whether
 * SkipCountDownTimer moves on to ActivityMain. Update APKs are fetched with DownloadManager: a
 * content observer pushes progress into the bar, and the completion broadcast opens the installer
 * when the id matches downloadId.
 */
package com.brilanor.android.brilanor;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.dialog.AlertDialog;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.ConfigModel;
import com.brilanor.android.brilanor.model.VersionInfo;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.util.TimeFormatUtils;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.service.CidUploadService;
import com.brilanor.android.brilanor.service.DBinitService;
import com.brilanor.android.brilanor.view.ActivityMain;
import com.brilanor.android.brilanor.view.myview.NumberProgressBar;

import java.io.File;
import java.util.HashMap;

public class StartActivity extends BaseActivity implements View.OnClickListener {

    ImageView coverImage; // 启动展示图

    /**
     * 跳过倒计时定时器
     */
    SkipCountDownTimer skipTimer;
    private TextView secondText;
    ViewPager guidePager; // 引导页的viewPager

    ConfigModel versionInfo = null;

    RelativeLayout downloadLayout;
    private NumberProgressBar downloadProgress;
    private TextView downloadDescript;

    /**
     * Read by SkipCountDownTimer, where only the value 0 leads to ActivityMain; checkVersion sets
     * it to 1 on every launch before its request is sent.
     */
    int startMode = 0; // 启动方式, 0启动页,1强制更新页面
    /**
     * Integer codes accepted by overridePageTransition; each value selects one pair of enter and
     * exit animations there.
     */
    private enum TransitionType {
        PAGE_UP(0), FLIP_RIGHT_OUT(1), FADE_OUT(2), FADE_RIGHT(3);

        private final int value;

        private TransitionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Written before super.onCreate, so the flag is already false when the base activity runs
        // its own setup.
        SpUtils.put(this, "homekeydown",false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        initViews();
        checkVersion(); // 检查版本
        startService(new Intent(this, DBinitService.class));

        if (UserSession.getInstance().isLoggedIn()) { // 如果存在登录,就刷新token
            refreshToken();
        }

        startService(new Intent(getActivity2(), CidUploadService.class));

        // show_guide is unset on first launch, so the pager gets four cover images and is shown.
        // It becomes true in onDestroy, or when the timer shows the guide in update mode.
        if (!SpUtils.getBoolean(app, "show_guide")) {
            guidePager.setAdapter(new GuidePagerAdapter(new int[] {
                    R.drawable.cover_1, R.drawable.cover_2, R.drawable.cover_3,
                    R.drawable.cover_4 }));
            guidePager.setVisibility(View.VISIBLE);
        } else {
            guidePager.setVisibility(View.GONE);
        }
        updateButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guide counts as seen as soon as this screen is destroyed, whether or not the user
        // paged through it.
        SpUtils.put(app, "show_guide", true);
        // The receiver and observer registered in initViews are released here, and the timer is
        // cancelled and dropped so it stops ticking against a destroyed activity.
        unregisterReceiver(downloadReceiver);
        getContentResolver().unregisterContentObserver(downloadObserver);
        if (skipTimer != null) {
            skipTimer.cancel();
            skipTimer = null;
        }
    }

    /**
     * 初始化页面控件
     */
    public void initViews() {
        coverImage = (ImageView) findViewById(R.id.img_cover);
        secondText = (TextView) findViewById(R.id.text_second);

        guidePager = (ViewPager) findViewById(R.id.viewpager_guide_rotator);

        downloadLayout = (RelativeLayout) findViewById(R.id.rl_download);
        downloadProgress = (NumberProgressBar) findViewById(R.id.pb_download_progress);
        downloadDescript = (TextView) findViewById(R.id.tv_download_descript);

        // 下载相关
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadReceiver = new DownLoadBroadcastReceiver();
        // Completion broadcasts arrive for each finished download; the receiver filters them by
        // downloadId.
        IntentFilter filter = new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        //注册广播接收下载完成intent
        registerReceiver(downloadReceiver, filter);

        // Descendant notifications are enabled, so a change to any row under my_downloads calls
        // updateDownloadProgress, posted through a Handler created on the main thread here.
        downloadObserver = new DownloadObserver(new Handler());
        getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true,
                downloadObserver);


        // 获得屏幕宽度
        WindowManager wm = this.getWindowManager();
        // The display width in pixels is stored through SpUtils under screenWidth for other
        // screens to read.
        int width = wm.getDefaultDisplay().getWidth();
        SpUtils.put(app, "screenWidth", width);
    }

    // 检查更新
    public void checkVersion() {
        // 启动方式修改为强制更新页面
        startMode = 1;

        // The request carries the package name and the integer version code. The signature is
        // computed over these params before sign itself is added, so the signature does not cover
        // its own value.
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.check.version");
        params.put("appPackage", app.getPackageName());
        params.put("versionCode", app.getVersionCode() + "");
        String sign = SignUtils.sign(params,
                "abcdeabcdeabcdeabcdeabcde");

        params.put("sign", sign);

        HttpClient.request(app.serverUrl,
                params,new VersionCheckCallback(this),
                "mz.app.check.version");
    }

    /**
     * 显示升级弹框
     *
     * @param versionInfo
     */
    public void showUpdateDialog(VersionInfo versionInfo) {
        // 有新版本,弹出确认框

        AlertDialog.DialogBuilder builder = new AlertDialog.DialogBuilder(
                getActivity2());

        // The message has three lines: the version, the formatted release time, then the release
        // notes.
        String message = versionInfo.getVersion() + "\n"
                + TimeFormatUtils.format(versionInfo.getReleaseTime()) + "\n"
                + versionInfo.getContent();

        builder.setTitle(versionInfo.getTitle()).setMessage(message);

        // 设置可确定、取消按钮
        builder.setPositiveButton("立即升级", new UpdateClickListener(this, versionInfo));
        // forceUpdate 1 leaves no dismiss button, 0 adds a later button, and any other value sets
        // no negative button. In every case the dialog cannot be cancelled with back or an outside
        // tap.
        if (versionInfo.getForceUpdate() == 1) {
            builder.setNegativeButton(null, null);
        } else if (versionInfo.getForceUpdate() == 0) {
            builder.setNegativeButton("以后再说", new LaterClickListener(this));

        }
        AlertDialog alert = builder.create(); // 显示
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * 更改启动图展示图片
     */
    public void updateButtons() {

        // Sends only the method name plus whatever RequestParams.create supplies, and
        // StartFigureCallback handles the response.
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.start.figure");
        String sign = SignUtils.sign(params,
                "abcdeabcdeabcdeabcdeabcde");

        params.put("sign", sign);

        HttpClient.request(app.serverUrl,
                params, new StartFigureCallback(this),
                "mz.app.start.figure");
    }

    /**
     * 刷新用户token
     */
    public void refreshToken() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.refresh.token");
        // The token from UserSession is sent as sessionId; onCreate calls this only when a user is
        // logged in.
        params.put("sessionId", UserSession.getInstance().getToken());
        String sign = SignUtils.sign(params,
                "abcdeabcdeabcdeabcdeabcde");

        params.put("sign", sign);

        HttpClient.request(app.serverUrl,
                params, new RefreshTokenCallback(this),
                "mz.app.refresh.token");
    }

    @Override
    public void onClick(View v) {
        // Only the guide's open button is handled here, and it simply hides the pager.
        switch (v.getId()) {
            case R.id.btn_open: // 开启
                guidePager.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 转场动画
     *
     * @param type
     *            : TransitionType
     */
    final void overridePageTransition(int type) {
        // overridePendingTransition has to be called right after startActivity or finish to take
        // effect. Codes outside 0 to 3 match no branch and leave the default transition. Only
        // FLIP_RIGHT_OUT animates the incoming screen; the other three animate only the exit.
        if (type == TransitionType.PAGE_UP.getValue()) {
            overridePendingTransition(0, R.anim.fade_out_center);
        } else if (type == TransitionType.FLIP_RIGHT_OUT.getValue()) {
            overridePendingTransition(R.anim.flip_left_in, R.anim.flip_right_out);
        } else if (type == TransitionType.FADE_OUT.getValue()) {
            overridePendingTransition(0, R.anim.fade_out);
        } else if (type == TransitionType.FADE_RIGHT.getValue()) {
            overridePendingTransition(0, R.anim.fade_out_to_left);
        }
    }

    /**
     * 上报设备变更
     */
    public void reportDeviceChange() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.device.change");
        // sessionId is added only for a logged-in user, so a logged-out report is signed without
        // it.
        if (UserSession.getInstance().isLoggedIn()) {
            params.put("sessionId", UserSession.getInstance().getSessionId());
        }
        String sign = SignUtils.sign(params,
                "abcdeabcdeabcdeabcdeabcde");

        params.put("sign", sign);

        HttpClient.request(app.serverUrl,
                params, new DeviceChangeCallback(this),
                "mz.app.device.active");
    }

    /**
     * 定时跳过倒计时定时器。
     */
    class SkipCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture
         *            The number of millis in the future from the call to
         *            {@link #start()} until the countdown is done and
         *            {@link #onFinish()} is called.
         * @param countDownInterval
         *            The interval along the way to receive
         *            {@link #onTick(long)} callbacks.
         */
        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label changes to a bare skip text with a listener bound
            // to this timer. In normal mode the activity opens ActivityMain and finishes. In
            // update mode it shows the guide only if it has not been shown yet, and marks it shown
            // at once.
            secondText.setText("跳过");
            secondText.setVisibility(View.VISIBLE);
            secondText.setOnClickListener(new SkipFinishClickListener(this));

            if (startMode == 0) { // 如果是正常启动页,才会引导到别的页面

                Intent intent = new Intent(getActivity2(), ActivityMain.class);

                startActivity(intent);
                finish();
            } else if (!SpUtils.getBoolean(app, "show_guide")) {
                // 升级完再启动,只是第一次安装才会显示引导页
                guidePager.setAdapter(new GuidePagerAdapter(new int[] {
                        R.drawable.cover_1, R.drawable.cover_2,
                        R.drawable.cover_3, R.drawable.cover_4 }));
                guidePager.setVisibility(View.VISIBLE);
                SpUtils.put(app, "show_guide", true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time is truncated to whole seconds: 2500 ms shows 2S. Below 1000 ms the
            // count is 0, which hides the label and, in normal mode, already starts ActivityMain
            // from onTick.
            int second = (int) (millisUntilFinished / 1000);
            if (millisUntilFinished < 1000) {
                second = 0;
            }
            LogUtils.log("倒计时:" + millisUntilFinished);

            if (second == 0) {
                secondText.setVisibility(View.INVISIBLE);
                if (startMode == 0) { // 只有正常启动模式才会跳转
                    // 倒计时结束后跳转
                    Intent intent = new Intent(getActivity2(),
                            ActivityMain.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                secondText.setText("跳过 (" + second + "S)");
                secondText.setVisibility(View.VISIBLE);
                if (startMode == 0) {
                    // The skip listener is set again on every tick, but only in normal mode; in
                    // update mode no click action is set here.
                    secondText.setOnClickListener(new SkipTickClickListener(this));
                }
            }
        }
    }

    /**
     * Pages are built on demand per position. Every page except the last is a bare ImageView with
     * its drawable as background, and the last is inflated from view_guide with the open button
     * wired to it.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private int[] imageIds;

        public GuidePagerAdapter(int[] imageIds) {
            super();
            this.imageIds = imageIds;
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }

        // viewpage 初始化的view
        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            View view;
            // With four images, position 3 is the inflated layout and positions 0 to 2 are plain
            // images. The last page does not read imageIds; its content comes from view_guide.
            if (position == imageIds.length - 1) { // 最后一页的时候

                // Inflated with no parent, so the MATCH_PARENT layout params are supplied when it
                // is added to the pager.
                RelativeLayout layout = (RelativeLayout) getLayoutInflater()
                        .inflate(R.layout.view_guide, null);

                view = layout;
                viewGroup.addView(
                        view,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));

                // 最后一页加上开启按钮
                TextView button = (TextView) layout.findViewById(R.id.btn_open);
                button.setOnClickListener(new GuideOpenClickListener(this));

                ImageView imageView = (ImageView) layout
                        .findViewById(R.id.app_cover_4);

            } else {
                ImageView imageView = new ImageView(StartActivity.this);
                view = imageView;
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundResource(imageIds[position]);
                viewGroup.addView(view);

            }

            return view;
        }

        @Override
        public void startUpdate(View container) {
        }

        /**
         * Removing the object works because instantiateItem returns the page view itself as the
         * key, and isViewFromObject compares by identity.
         */
        @Override
        public void destroyItem(View viewGroup, int position, Object object) {
            ((ViewPager) viewGroup).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    /**
     * Overridden with an empty body, so a call to it on this activity does nothing.
     */
    @Override
    protected void checkGestureLock() {

    }

    /**
     * Completion broadcasts and progress queries both compare against this id; it starts at 0.
     */
    long downloadId = 0;
    DownloadManager downloadManager = null;

    /**
     * 下载apk文件
     * @param url 下载的路径
     */
    public long downloadApk(String url,String destPath) {
        // The directory is created when the path is missing or is not a directory. The method
        // returns the id that DownloadManager assigns to the queued request.
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        File file = new File(destPath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        // 下载地址
        req.setDestinationInExternalPublicDir(destPath, "app-update.apk");

        // 可见
        req.setVisibleInDownloadsUi(true);
        // 如果我们希望下载的文件可以被系统的Downloads应用扫描到并管理，
        // 我们需要调用Request对象的setVisibleInDownloadsUi方法，传
        // 入true值。
        return downloadManager.enqueue(req);

    }

    DownLoadBroadcastReceiver downloadReceiver = null;
    DownloadObserver downloadObserver = null;

    public class DownLoadBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 下载完成
            LogUtils.logTagged("DownLoadBroadcastReceiver", "DownLoadBroadcastReceiver");
            cn.trinea.android.common.util.ToastUtils.show(context, "下载完成");

            // A missing extra yields -1. The installer opens only when the finished id equals
            // downloadId; any other completion only produces the toast and log lines.
            long completeDownloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            LogUtils.logTagged("DownLoadBroadcastReceiver", completeDownloadId + "");

            // 如果下载的是本次点击的apk
            if (downloadId == completeDownloadId) {

                // The downloaded file's URI is opened with the APK MIME type so the system package
                // installer handles it, in a new task.
                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                Uri downloadFileUri = downloadManager
                        .getUriForDownloadedFile(completeDownloadId);
                installIntent.setDataAndType(downloadFileUri,
                        "application/vnd.android.package-archive");
                installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(installIntent);
            }
        }
    }

    /**
     * 下载进度更新
     * 
     */
    class DownloadObserver extends ContentObserver {

        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // query download status
            updateDownloadProgress();
        }
    }

    /**
     * Reads the single row for downloadId. A null or empty cursor leaves the bar unchanged, and
     * the cursor is closed in both cases.
     */
    public void updateDownloadProgress() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reasonIdx = cursor
                    .getColumnIndex(DownloadManager.COLUMN_REASON);
            int titleIdx = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int fileSizeIdx = cursor
                    .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
            int bytesDLIdx = cursor
                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            String title = cursor.getString(titleIdx);
            int fileSize = cursor.getInt(fileSizeIdx);
            int bytesDL = cursor.getInt(bytesDLIdx);

            int reason = cursor.getInt(reasonIdx);
            StringBuilder sb = new StringBuilder();
            sb.append(title).append("\n");
            sb.append("Downloaded ").append(bytesDL).append(" / ")
                    .append(fileSize);

            // Display the status
            Log.d("tag", sb.toString());
            // PAUSED and PENDING have no break, so each logs its own label and then runs the
            // RUNNING case, which sets max to the total size and progress to the bytes so far. For
            // example, 3,000,000 total and 750,000 done fills a quarter of the bar. FAILED removes
            // the download; SUCCESSFUL only logs.
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    // download successfully
                    LogUtils.logTagged("tag", "下载完成");
                    break;
                case DownloadManager.STATUS_PAUSED:
                    LogUtils.logTagged("tag", "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    LogUtils.logTagged("tag", "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    // download in progress
                    LogUtils.logTagged("tag",
                            "STATUS_RUNNING:" + fileSize + "-" + bytesDL);
                    downloadProgress.setMax(fileSize);
                    downloadProgress.setProgress(bytesDL);
                    break;
                case DownloadManager.STATUS_FAILED:
                    LogUtils.logTagged("tag", "STATUS_FAILED");
                    downloadManager.remove(downloadId);
                    break;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

}
