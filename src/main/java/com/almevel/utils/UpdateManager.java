/*
 * Runs an update in three steps: a confirm dialog, a progress dialog while a worker thread
 * downloads the package from apkUrl to a file, and a hand-off of that file to the system
 * installer. The worker reports only through mHandler, whose messages run on the thread that built
 * the UpdateManager, where the dialogs and progress bar are touched. When the user declines or
 * cancels, or the download fails, the caller's handler receives AppStartActivity.CANCEL_UPDATE.
 * interceptFlag, set by the cancel button and read by the worker, stops the download loop.
 */
package com.almevel.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.almevel.activity.AppStartActivity;
import com.almevel.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 版本更新：提示有新版本，下载安装包后交给系统安装
 */
public class UpdateManager {

	/**
	 * Message codes for mHandler: progress changed, download finished, download failed.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 4;

	private Context mContext;
	/** 安装包下载地址 */
	private String apkUrl;
	/** 调用者的Handler：用户不更新或下载失败时收到AppStartActivity.CANCEL_UPDATE */
	private Handler userHandler;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private int progress;
	/** 取消下载 */
	private boolean interceptFlag = false;

	/**
	 * @param flag
	 *            调用处传入(启动页为isFirstIn，手动检查为true)；更新流程不依赖它，取消后的去向由handler的所有者决定
	 */
	public UpdateManager(Context context, String downloadUrl, Handler handler,
			boolean flag) {
		this.mContext = context;
		this.apkUrl = downloadUrl;
		this.userHandler = handler;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				// A failure also releases the caller, just as declining does.
				cancelUpdate();
				break;
			}
		}
	};

	/**
	 * @Description: 提示更新；type为"0"时来自启动页，"1"时来自手动检查，两处提示相同
	 */
	public void checkUpdateInfo(String type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage("有最新的软件包，是否下载更新？");
		builder.setCancelable(false);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate();
			}
		});
		builder.create().show();
	}

	// 下载进度框
	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setView(v);
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The flag is set before cancelUpdate so the worker stops at its next read and
				// sends neither DOWN_OVER nor DOWN_FAIL.
				interceptFlag = true;
				cancelUpdate();
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		new Thread(mdownApkRunnable).start();
	}

	// 不更新时通知调用者继续(启动页据此跳转)
	private void cancelUpdate() {
		userHandler.sendEmptyMessage(AppStartActivity.CANCEL_UPDATE);
	}

	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			try {
				// 文件存储策略：优先外部存储器(FileUtil.storageDir)，无则存于内部缓存目录
				new FileUtil(mContext);
				File dir = Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState()) ? FileUtil.storageDir
						: mContext.getCacheDir();
				dir.mkdirs();
				// The package always gets the same name in the chosen directory, so a new download
				// overwrites the last one; installApk reads the path back from
				// FileUtil.updateFile.
				FileUtil.updateFile = new File(dir, "setbuy.apk");

				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl)
						.openConnection();
				// getContentLength gives -1 when the server sends no length; then no progress
				// messages are sent and the bar does not move.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(FileUtil.updateFile);
				int count = 0;
				byte buf[] = new byte[1024];
				int numread;
				while (!interceptFlag && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						// Example: 256000 of 1024000 bytes gives 0.25 * 100 = 25.
						progress = (int) (((float) count / length) * 100);
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					}
				}
				fos.close();
				is.close();
				conn.disconnect();
				if (!interceptFlag) {
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// An error after a cancel is not reported, since the caller was already told.
				if (!interceptFlag) {
					mHandler.sendEmptyMessage(DOWN_FAIL);
				}
			}
		}
	};

	/**
	 * @Description: 交给系统安装下载的安装包
	 */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(FileUtil.updateFile),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
