/*
 * Scans barcodes and QR codes from the live camera preview. onResume opens the camera and onPause
 * releases it through closeCamera. The preview starts only once both the camera and the surface
 * exist, whichever comes last, with hasSurface recording the surface. onPreviewFrame passes each
 * frame to ZXing's MultiFormatReader, and the first decoded text stops the camera and goes to
 * handleDecode. handleDecode then either opens ScannerCodeBuy or returns the text as this screen's
 * result.
 */
package com.almevel.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * @Description: 扫描条形码/二维码：相机预览帧交给ZXing解码；从首页进入时去扫码购买，否则把结果"resultString"返回上一界面
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends BaseActivity implements
		SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder surfaceHolder;
	private boolean hasSurface;
	private MultiFormatReader multiFormatReader;
	/** 是否从首页进入 */
	private boolean isHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		super.setTitle();
		super.initTopBar();
		TitleMsg.setText("扫一扫");
		Search.setVisibility(View.GONE);

		isHome = getIntent().getBooleanExtra("isHome", false);
		multiFormatReader = new MultiFormatReader();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Toast.makeText(this, "无法打开相机！", Toast.LENGTH_LONG).show();
			finish();
			// On failure the screen closes before setPreviewCallback is reached, so camera stays
			// null and no frame is handled.
			return;
		}
		camera.setPreviewCallback(this);
		// If the surface already exists, surfaceCreated will not start the preview again, so it is
		// started here; otherwise surfaceCreated starts it.
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			Toast.makeText(this, "无法打开相机！", Toast.LENGTH_LONG).show();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared first so that no frame reaches onPreviewFrame while the
			// camera stops. Setting camera to null also makes any late frame return early.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * @Description: 每一帧预览(NV21)取亮度解码，解不出则等下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (camera == null) {
			return;
		}
		// The size is read on every frame. The frame is treated as a full luminance plane of width
		// by height, cropped from 0,0 to the whole area and not flipped.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			String resultString = multiFormatReader.decodeWithState(bitmap)
					.getText();
			handleDecode(resultString);
		} catch (NotFoundException e) {
			// 本帧没有可识别的码
		} finally {
			// reset clears the reader's state after every attempt, found or not, before the next
			// frame.
			multiFormatReader.reset();
		}
	}

	/**
	 * @Description: 处理扫描结果
	 */
	private void handleDecode(String resultString) {
		// Closing first stops further frames, so one scan gives one result.
		closeCamera();
		Intent intent;
		if (isHome) {
			intent = new Intent(this, ScannerCodeBuy.class);
			intent.putExtra("resultString", resultString);
			startActivity(intent);
		} else {
			intent = new Intent();
			intent.putExtra("resultString", resultString);
			setResult(RESULT_OK, intent);
		}
		finish();
	}
}
