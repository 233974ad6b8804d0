/*
 * Starts the camera, gallery and crop activities for the caller's Activity, each under its own
 * request code so onActivityResult can tell the results apart. Camera and crop output go to fresh
 * JPEG file URIs made by createImageUri and kept in the static fields, which the caller reads once
 * the result arrives; the gallery result comes back in the returned Intent instead. Each call to
 * openCameraImage or cropImage replaces the stored URI.
 */
package com.almevel.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * @Description: 拍照、相册选图和裁剪；结果在onActivityResult中以5001(拍照)、5002(相册)、5003(裁剪)返回
 */
public class ImageUtils {

	private static final int GET_IMAGE_BY_CAMERA = 5001;
	private static final int GET_IMAGE_FROM_PHONE = 5002;
	private static final int CROP_IMAGE = 5003;

	/** 拍照保存的图片 */
	public static Uri imageUriFromCamera;
	/** 裁剪后的图片 */
	public static Uri cropImageUri;

	/**
	 * @Description: 打开相机拍照，照片存到imageUriFromCamera
	 */
	public static void openCameraImage(Activity activity) {
		// Stored before launch so the result handler can find the file the camera was told to
		// write.
		imageUriFromCamera = createImageUri(activity);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
		activity.startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
	}

	/**
	 * @Description: 打开相册选图，结果为data.getData()
	 */
	public static void openLocalImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, GET_IMAGE_FROM_PHONE);
	}

	/**
	 * @Description: 裁剪图片，裁剪结果存到cropImageUri
	 */
	public static void cropImage(Activity activity, Uri srcUri) {
		cropImageUri = createImageUri(activity);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(srcUri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX and aspectY of 1 ask for a square crop.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		// The crop is asked for as a file at cropImageUri rather than as data in the result
		// Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, CROP_IMAGE);
	}

	// 优先存外部存储器(FileUtil.storageDir)，不可用时存内部缓存目录
	private static Uri createImageUri(Activity activity) {
		// The new FileUtil object is not kept; FileUtil.storageDir is read right after it.
		new FileUtil(activity);
		File dir = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) ? FileUtil.storageDir : activity
				.getCacheDir();
		dir.mkdirs();
		// Names come from the current time in milliseconds, e.g. 1500000000000.jpg.
		return Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
	}
}
