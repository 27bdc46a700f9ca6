/*
 * Lets an Activity get an image from the camera or the gallery, crop it, and upload it to the
 * reviews server. Callers set the upload type, show-image type, crop aspect and upload flag
 * through the setters before starting the flow. The camera, gallery and crop screens report back
 * to the hosting Activity under the three request codes. uploadImage compresses the file on a
 * worker thread, then hands a file map to the handler, which picks the endpoint from mUploadType
 * and passes the server reply to the registered listener.
 */
package com.weltania.chat.ui.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.simplecropimage.CropImage;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.weltania.chat.R;
import com.weltania.chat.ui.activity.CropImageViewAndUpload;
import com.weltania.chat.ui.dialog.PublicDialog;
import com.weltania.newreviewsandroid.WeltaniaChat;
import com.weltania.newreviewsandroid.ui.util.ImageCompressUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import netlib.net.UploadUtil;

public class PictureUtil {

	/**
	 * Request codes the hosting Activity receives in onActivityResult for gallery, camera and crop
	 * results.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	private Context context;
	private int mUploadType;// 上传的图片类型
	private int mShowImageType;// 上传后显示的图片的类型
	/**
	 * Chooses between the uploading crop screen and the plain one in startCropImage. It is unboxed
	 * there, so it must not be set to null.
	 */
	private Boolean isUpload = false;
	/**
	 * Crop ratio sent to the crop screen; both values stay 0 unless the setters change them.
	 */
	private int ASPECT_X = 0;
	private int ASPECT_Y = 0;
	/**
	 * Optional receiver of the upload result; the handler checks it for null before each call.
	 */
	private UploadUtil.UploadListener listener;

	/**
	 * The context is cast to Activity whenever a screen is started or a toast label is updated, so
	 * it must be an Activity.
	 */
	public PictureUtil(Context context) {
		this.context = context;
	}

	/**
	 * The left button (camera) shoots into currentPath, and the right button (local) opens the
	 * gallery, which ignores the path.
	 */
	public void showImageClickDailog(final String currentPath) {
        PublicDialog dialog = new PublicDialog(context,R.style.my_dialog);
        dialog.setText("提示", "选取图片");
        dialog.setButtonText("拍照", "本地");

        dialog.setListener(new PublicDialog.callBack() {
            @Override
            public void onRightClick() {
                openGallery();
            }

            @Override
            public void onLeftClick() {
                takePicture(currentPath);
            }
        });

        dialog.show();
    }

	public void takePicture(String currentPath) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mImageCaptureUri;
		try {
			final String state = Environment.getExternalStorageState();
			
			// With external storage mounted, the camera writes to currentPath; otherwise a fixed
			// content URI is passed as the output target instead.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mImageCaptureUri = Uri.fromFile(new File(currentPath));
			} else {
				mImageCaptureUri = Uri
						.parse("content://eu.janmuller.android.simplecropimage.example/");
			}
			intent.putExtra("output", mImageCaptureUri);
			intent.putExtra("return-data", true);

			((Activity) context).startActivityForResult(intent,
					REQUEST_CODE_TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			// A device with no camera app only logs here, and startActivityForResult throws before
			// any result can come back for this request.
			Log.d("tag", "cannot take picture", e);
		}
	}

	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		((Activity) context).startActivityForResult(photoPickerIntent,
				REQUEST_CODE_GALLERY);
	}

	public void startCropImage(String currentPath) {
		Intent intent;
		// Both crop screens receive the same extras; only the target class depends on the upload
		// flag.
		if(isUpload){
			 intent = new Intent(context,
					 CropImageViewAndUpload.class);
		}else{
			intent = new Intent(context,
					CropImage.class);
		}
		
		intent.putExtra("upload_type", mUploadType);
		intent.putExtra("show_image_type", mShowImageType);
		intent.putExtra("image-path", currentPath);
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", ASPECT_X);
		intent.putExtra("aspectY", ASPECT_Y);
		((Activity) context).startActivityForResult(intent,
				REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Does nothing for an empty path or a file that does not exist, and no listener is told in
	 * that case.
	 */
	public void uploadImage(final String currentPath) {
		if (!TextUtils.isEmpty(currentPath)) {
			File f = new File(currentPath);
			if (f.exists()) {
				new scaleImage(currentPath).start();
			}
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that creates this PictureUtil. The upload therefore starts on that thread, not on the worker
	 * that compressed the image.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				@SuppressWarnings("unchecked")
				Map<String, String> photoMap = (Map<String, String>) msg.obj;
				UploadUtil uploadUtil = new UploadUtil(context);
				Map<String, String> reqMap = new HashMap<String, String>();
				// 当前用户id
				reqMap.put("userid", WeltaniaChat.getInstance().getuserid());
				//换头像
				String actionUrl = context.getString(R.string.req_url_reviews)
						+ "/api/UpLoadImage/UpLoadImage";
				//上传朋友圈图片
				String url = context.getString(R.string.req_url_reviews)
						+ "/api/UploadShowImage/ShowImage";
				// Types 1 and 5 add the show-image type and leave the if chain to reach the
				// ShowImage endpoint below. Type 2 goes to the avatar endpoint and breaks, and any
				// other type sends nothing. For example, mUploadType 5 with mShowImageType 3 posts
				// type=3 to ShowImage.
				if (mUploadType == 1
						|| mUploadType == 5) {
					reqMap.put("type", "" + mShowImageType);
					Log.e("tag", "type = " + mShowImageType);
				} else if (mUploadType == 2) {
					// 头像 上传
					uploadUtil.excute(actionUrl, reqMap, photoMap, new UploadUtil.UploadListener() {

						@Override
						public void Success(String jsonStr) {
							if (listener != null) {
								listener.Success(jsonStr);
							}
						}

						@Override
						public void Fail(String failInfo) {
							if (listener != null) {
								listener.Fail(failInfo);
							}
							// Duration 0 is Toast.LENGTH_SHORT.
							Toast.makeText(context, "上传失败", 0).show();
						}
					});
					break;
				} else {
					// 其他类型不上传
					break;
				}
				uploadUtil.excute(url, reqMap, photoMap, new UploadUtil.UploadListener() {

					@Override
					public void Success(String jsonStr) {
						if (listener != null) {
							listener.Success(jsonStr);
						}
					}

					@Override
					public void Fail(String failInfo) {
						if (listener != null) {
							listener.Fail(failInfo);
						}
						Toast.makeText(context, "上传失败", 0).show();
					}
				});
			}
		}
	};

	class scaleImage extends Thread {
		private String currentPath;

		public scaleImage(String path) {
			currentPath = path;
		}

		@Override
		public void run() {
			super.run();
			// The limit handed to the compressor is 1024 × 1024 = 1,048,576. The same path is then
			// uploaded, so whatever the compressor leaves at that path is what gets sent.
			long scale = 1024 * 1024;
			ImageCompressUtil.scaleImageForSize(currentPath, scale);

			Map<String, String> photoMap = new HashMap<String, String>();
			photoMap.put("files", currentPath);

			Message message = new Message();
			message.what = 0;
			message.obj = photoMap;
			// What 0 is the only case the handler acts on.
			handler.sendMessage(message);
		}
	}

	public int getmUploadType() {
		return mUploadType;
	}

	public void setmUploadType(int mUploadType) {
		this.mUploadType = mUploadType;
	}

	public int getmShowImageType() {
		return mShowImageType;
	}

	public void setmShowImageType(int mShowImageType) {
		this.mShowImageType = mShowImageType;
	}

	/**
	 * True makes startCropImage open CropImageViewAndUpload, and false opens the plain CropImage
	 * screen.
	 */
	public void setType(Boolean isUpload) {
		this.isUpload = isUpload;
	}

	public int getASPECT_X() {
		return ASPECT_X;
	}

	public void setASPECT_X(int aSPECT_X) {
		ASPECT_X = aSPECT_X;
	}

	public int getASPECT_Y() {
		return ASPECT_Y;
	}

	public void setASPECT_Y(int aSPECT_Y) {
		ASPECT_Y = aSPECT_Y;
	}
	
	
	public void setListener(UploadUtil.UploadListener listener) {
		this.listener = listener;
	}
}
