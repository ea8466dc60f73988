/*
 * Runs on the IntentService worker thread, one intent at a time. It streams the file at the given
 * URL into download/brilanor.apk on external storage while updating one progress notification. It
 * then compares the archive's signatures with the installed app's before launching the system
 * installer. The download flag is set once a non-empty URL arrives and cleared in finally, even
 * when the download throws. Any failure, including a signature mismatch, deletes the file and
 * turns the notification into a dismissible failure message.
 */
package com.brilanor.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.util.ObjectUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 下载新版本安装包（extra "url"），通知栏显示进度，下载完成后安装。下载期间 app.getIsDownload() 为 true。
 */
public class ApkDownLoadService extends IntentService {

	private static String name = "ApkDownLoadService";
	private static final int NOTIFY_ID = 0x3a7;
	private MZApplication app;

	public ApkDownLoadService() {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (MZApplication) getApplication();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String loadUrl = intent == null ? null : intent.getStringExtra("url");
		// A null intent or a missing or empty url returns before the flag or notification is
		// touched.
		if (loadUrl == null || loadUrl.equals("")) {
			return;
		}
		app.setIsDownload(true);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.icon_app).setContentTitle(getString(R.string.app_name))
				.setContentText("正在下载：0%").setProgress(100, 0, false).setOngoing(true);
		nm.notify(NOTIFY_ID, builder.build());
		File apkFile = new File(Environment.getExternalStorageDirectory() + "/download", "brilanor.apk");
		boolean finished = false;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(loadUrl).openConnection();
			// Only a read timeout is set: a read that stalls past 5 seconds throws an IOException
			// and takes the failure path.
			conn.setReadTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// This is -1 when the server sends no length; progress then stays 0 and no updates are
			// posted.
			int length = conn.getContentLength();
			is = conn.getInputStream();
			// Creates the download folder if needed; an existing file of the same name is
			// overwritten.
			apkFile.getParentFile().mkdirs();
			fos = new FileOutputStream(apkFile);
			byte buf[] = new byte[4096];
			int count = 0, shown = 0, numread;
			while ((numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				count += numread;
				// 每增加 5% 更新一次通知
				int progress = length > 0 ? (int) (count * 100L / length) : 0;
				// progress uses long arithmetic (count * 100L) so large files do not overflow int:
				// 30,000,000 of 60,000,000 bytes gives 50. shown takes the actual value, so a
				// large jump posts one update rather than one per 5% step.
				if (progress >= shown + 5) {
					shown = progress;
					nm.notify(NOTIFY_ID, builder.setProgress(100, progress, false).setContentText("正在下载：" + progress + "%").build());
				}
			}
			fos.close();
			is.close();
			// finished becomes true only after both explicit closes succeed; the quiet closes in
			// finally then cover the error paths.
			finished = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			ObjectUtils.closeQuietly(fos);
			ObjectUtils.closeQuietly(is);
			if (conn != null) {
				conn.disconnect();
			}
			// Cleared before the signature check and install start.
			app.setIsDownload(false);
		}
		// finished rules out a partial file, and the signature check stops an archive whose signer
		// set differs from the running app's from reaching the installer.
		if (finished && hasSameSignatureAsApp(apkFile)) {
			nm.cancel(NOTIFY_ID);
			// 通过Intent安装APK文件
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			startActivity(i);
		} else {
			apkFile.delete();
			nm.notify(NOTIFY_ID, builder.setOngoing(false).setProgress(0, 0, false).setContentText("下载失败，请稍后再试").build());
		}
	}

	/**
	 * 与 DownloadDialog 相同：只安装与本应用签名一致的安装包
	 */
	private boolean hasSameSignatureAsApp(File apkFile) {
		PackageManager pm = getPackageManager();
		// Returns null when the file is not a parsable package, which counts as a mismatch.
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo appInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (appInfo.signatures == null || appInfo.signatures.length == 0) {
				return false;
			}
			// Compared as sets, so order does not matter but the signers must match exactly: one
			// extra signer on either side makes them unequal.
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(appInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
