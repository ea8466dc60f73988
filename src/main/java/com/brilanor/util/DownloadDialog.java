/*
 * Downloads an APK from the given URL into download/brilanor.apk on external storage, on a
 * background thread started when the dialog is created. The thread posts each step to a
 * main-thread Handler, which updates the bar and text. At end of stream the thread posts
 * DOWN_FINISH. The handler then installs the file only if its signatures equal the running app's,
 * starts the installer and kills this process. Unmounted storage or a network error posts
 * DOWN_FAIL, which closes the dialog with a toast. The message type travels in Message.obj as an
 * Integer, not in what.
 */
package com.brilanor.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanor.R;
import com.brilanor.app.MZApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class DownloadDialog extends Dialog {

	private TextView title;
	private String msg;
	private String fileSavePath;
	private Context context;
	private AnimationDrawable anim;
	private MZApplication app;
	private ProgressBar progressBar;
	/**
	 * Codes carried in Message.obj and read by handleMessage.
	 */
	private static final int DOWN_FINISH = 0;
	private static final int DOWN = 1;
	private static final int DOWN_FAIL = 2;
	private boolean cancelUpdate = false;
	/**
	 * Written by the download thread and read by the handler on the main thread.
	 */
	private int progress;
	/**
	 * Holds the fixed file name and the download URL from the constructor.
	 */
	private HashMap<String, String> hashMap;

	public DownloadDialog(Context context) {
		super(context);
	}

	/**
	 * resid is the dialog theme. A null or empty message is replaced by a default.
	 */
	public DownloadDialog(Context context, String msg, String loadUrl, int resid) {
		super(context, resid);
		this.context = context;
		this.msg = msg;
		if (this.msg == null || this.msg.equals("")) {
			this.msg = "请稍候!";
		}
		hashMap = new HashMap<String, String>();
		hashMap.put("fileName", "brilanor");
		hashMap.put("loadUrl", loadUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_app_download_progress);
		title = (TextView) findViewById(R.id.text_dialog);
		title.setText(this.msg);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		// The download starts when onCreate runs, that is, the first time the dialog is shown.
		downloadApk();
	}

	private void downloadApk() {
		// 启动新线程下载软件
		new downloadApkThread().start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dispatches on obj, so obtainMessage(0, DOWN_FAIL) works: what is 0 and obj is
			// DOWN_FAIL.
			switch ((Integer) msg.obj) {
			case DOWN:
				progressBar.setProgress(progress);
				title.setText("正在下载：" + progress + "%");
				break;
			case DOWN_FINISH:
				Toast.makeText(context, "文件下载完成,正在安装更新",
						Toast.LENGTH_SHORT).show();
				installAPK();
				break;
			case DOWN_FAIL:
				dismiss();
				Toast.makeText(context, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	public class downloadApkThread extends Thread {
		@Override
		public void run() {
			super.run();
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 判断SD卡是否已挂载
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					fileSavePath = sdpath + "download";
					URL url = new URL(hashMap.get("loadUrl"));
					// 创建连接
					conn = (HttpURLConnection) url
							.openConnection();
					// Only a read timeout of 5 seconds is set.
					conn.setReadTimeout(5 * 1000);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");
					// The total size is used to turn bytes read into a percentage.
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();

					File file = new File(fileSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(fileSavePath,
							hashMap.get("fileName") + ".apk");
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[512];

					// 写入到文件中
					do {
						int numread = is.read(buf);
						// With a length of 1,000,000, after 250,000 bytes the progress becomes 25.
						count = count + numread;
						// 计算进度条的当前位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度条
						Message message = new Message();
						// A DOWN message is sent for every read of up to 512 bytes, before the end
						// check.
						message.obj = DOWN;
						handler.sendMessage(message);

						// read returns -1 at end of stream; any value of 0 or less ends the loop
						// and triggers installation.
						if (numread <= 0) {
							// 下载完成通知安装
							dismiss();
							Message message2 = new Message();
							message2.obj = DOWN_FINISH;
							handler.sendMessage(message2);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);

					fos.close();
					is.close();
				} else {
					handler.obtainMessage(0, DOWN_FAIL).sendToTarget();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				handler.obtainMessage(0, DOWN_FAIL).sendToTarget();
			} catch (IOException e) {
				e.printStackTrace();
				handler.obtainMessage(0, DOWN_FAIL).sendToTarget();
			} finally {
				// Runs on every path, including after the explicit closes above.
				ObjectUtils.closeQuietly(fos);
				ObjectUtils.closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	/**
	 * 安装APK文件
	 */
	private void installAPK() {
		// Rebuilds the same path the thread wrote to and returns quietly if the file is missing.
		File apkfile = new File(fileSavePath, hashMap.get("fileName") + ".apk");
		if (!apkfile.exists()) {
			return;
		}
		// A file whose signatures differ from this app's is deleted and not installed.
		if (!hasSameSignatureAsApp(apkfile)) {
			apkfile.delete();
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		System.out.println("filepath=" + apkfile.toString() + "  "
				+ apkfile.getPath());
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");

		context.startActivity(i);
		// This process ends right after the installer is launched.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Compares the signatures as sets, so order and duplicates do not matter. Missing signature
	 * data on either side, or a name lookup failure, gives false.
	 */
	private boolean hasSameSignatureAsApp(File apkFile) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getPath(),
				PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo appInfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (appInfo.signatures == null || appInfo.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(appInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the system uninstall screen for the package named in the URI.
	 */
	public void uninstallAPK() {
		Uri packageURI = Uri.parse("package:com.example.updateversion");
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(uninstallIntent);
	}

}
