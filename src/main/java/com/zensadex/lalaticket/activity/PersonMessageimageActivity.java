/*
 * Lets the user replace their avatar with a camera shot or a gallery image, shows it in the round
 * head view and the background view, then uploads the local file. onCreate builds the views and
 * loads the current avatar from the "urlImage" extra. onClick starts the camera or gallery with a
 * request code. onActivityResult handles that code: it decodes or saves the image, stores its
 * local path in iamgepath, and starts a PublishPictureTask with that path. The task posts the file
 * in the background and reports failures on the UI thread.
 */
package com.zensadex.lalaticket.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.zensadex.lalaticket.R;
import com.zensadex.lalaticket.entity.MerchantInfo;
import com.zensadex.lalaticket.utils.HttpUtils;
import com.zensadex.lalaticket.utils.ToastUtil;
import com.zensadex.lalaticket.utils.Utils;
import com.zensadex.lalaticket.view.CircularImage;
import com.zensadex.lalaticket.view.CustomProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class PersonMessageimageActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_im_background;
	private CircularImage iv_merchant_photo;
	private TextView tv_merchant_name;
	private TextView tv_merchant_time;
	private TextView tv_merchant_address;
	private TextView tv_merchant_rebates;
	private Button btn_photo;
	private Button btn_xc;
	private Button btn_buy;
	/**
	 * Read from the "merchant" extra in onCreate, before the views are built.
	 */
	private MerchantInfo merchantInfo;
	private RelativeLayout ilayout_background;
	private CustomProgressDialog progressDialog;
	/**
	 * Holds the "urlImage" extra, which initView passes through Utils.getFullUrl to show the
	 * current avatar in both image views before any new one is chosen.
	 */
	private String Urlimage;

	/**
	 * The layout must be set before initView, because initView looks up its views with
	 * findViewById.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_headimage);
		merchantInfo = (MerchantInfo) getIntent().getSerializableExtra(
				"merchant");
		initView();
		initData();
	}

	private void initData() {
		
	}

	/**
	 * Only RESULT_OK is handled, so a cancelled camera or gallery screen leaves both views and
	 * iamgepath as they were. The request code decides which branch reads the returned Intent.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case CAMERA_RESULT: {
				Environment.getExternalStorageState();
				DateFormat format = new DateFormat();
				// The file name is the current time under the pattern followed by ".jpg"; the
				// pattern uses hh, which is the 12-hour hour in android.text.format.DateFormat.
				String name = format
						.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
						+ ".jpg";
				System.out.println("环境变量" + name);
				// 取得拍成的相片
				Bundle bundle = data.getExtras();
				// With no output file passed to the camera, ACTION_IMAGE_CAPTURE returns only a
				// small bitmap in the "data" extra; that bitmap is what gets saved, shown and
				// uploaded.
				Bitmap bitmap = (Bitmap) bundle.get("data");// 得到bitmap
				// 创建文件
				File file = new File("/sdcard/myImage/");
				file.mkdirs();
				// 本地扩展卡路径
				String fileName = "/sdcard/myImage/" + name;
				// picName keeps just the file name and iamgepath the full path; only iamgepath is
				// passed to the upload.
				picName = name;
				String path = "/sdcard/myImage/";
				System.out.println("环境变量" + path);
				iamgepath = path + "/" + name;
				System.out.println("全部路径" + iamgepath + "的说法|" + picName);
				FileOutputStream b = null;
				try {
					b = new FileOutputStream(fileName);// 输出文件创建
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 写入本地
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					ToastUtil.showShort(this, "获取图片失败");
					// This break still runs the finally block to close the stream, then leaves the
					// switch, so nothing is shown and no upload starts when the file can't be
					// created.
					break;
				} finally {
					if (b != null) {
						try {
							b.flush();
							b.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// The views change only after the JPEG has been written, and the upload reads that
				// written file from iamgepath rather than the in-memory bitmap.
				iv_merchant_photo.setImageBitmap(bitmap);
				iv_im_background.setImageBitmap(bitmap);
				// 创建一个图片上传
				new PublishPictureTask(iamgepath).execute();
				break;
			}

			case DOCUMENT_RESULT:// 相册
			{
				System.out.println("得到本地相册！");
				System.out.println("得到的返回数值" + data.getData().toString());
				// 说明是通过相册获取数据
				Uri imageFileUri = data.getData();
				// 需要一个bitmap 来处理图片的数字尺寸宽高
				Bitmap bitmap = null;
				InputStream in = null;
				Bundle bundle = data.getExtras();
				// 本地扩展卡路径
				String localTempImgDir = Environment
						.getExternalStorageDirectory().getPath();
				System.out.println("本地照片" + localTempImgDir + "|"
						+ data.getData().toString());
				// 图片设置大小
				getWindowManager().getDefaultDisplay();
				// Target size of 150 by 150 pixels, used only to pick the sampling factor below.
				float reqHeightInPixels = 150;
				float reqWidthInPixels = 150;
			
				// 好像拿到图片的大小
				try {

					BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
					// With inJustDecodeBounds set, decodeStream returns no pixels and only fills
					// outWidth and outHeight, which is why the stream is read a second time below.
					bmpFactoryOptions.inJustDecodeBounds = true;

					
					in = getContentResolver().openInputStream(imageFileUri);
					bitmap = BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
					in.close();

					// Each ratio is the image side over 150, rounded up. For a 1200 by 900 image,
					// widthRatio is 8 and heightRatio is 6, so the larger value, 8, is used.
					int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight
							/ reqHeightInPixels);
					int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth
							/ reqWidthInPixels);

					// Sampling applies only when both sides exceed 150 pixels. A 100 by 2000 image
					// gives widthRatio 1, so it is decoded at full size.
					if (heightRatio > 1 && widthRatio > 1) {
						if (heightRatio > widthRatio) {
							bmpFactoryOptions.inSampleSize = heightRatio;
						} else {
							bmpFactoryOptions.inSampleSize = widthRatio;
						}
					}
					// 按缩放比例解码图片
					bmpFactoryOptions.inJustDecodeBounds = false;
					in = getContentResolver().openInputStream(imageFileUri);
					// The first stream was consumed and closed, so a fresh one is opened for the
					// real, sampled decode.
					bitmap = BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
					// Draws the sampled bitmap onto a new bitmap of the same size with an identity
					// matrix, so the image shown is a same-scale copy of the decoded one.
					Bitmap	crop = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),bitmap.getConfig());
					Canvas canvas = new Canvas(crop);
					Paint paint = new Paint();
					paint.setColor(Color.GREEN);
					paint.setStrokeWidth(5);
					Matrix matrix =new Matrix();
					canvas.drawBitmap(bitmap, matrix, paint);
					iv_merchant_photo.setImageBitmap(crop);
					iv_im_background.setImageBitmap(crop);
					// 现在进行获取地址
					String[] proj = { MediaStore.Images.Media.DATA };
					System.out.println("照片+"+proj);
					// Asks MediaStore for the DATA column of the picked content URI to get a file
					// path, because the upload needs a file path, not a URI.
					Cursor cursor = managedQuery(imageFileUri, proj, null, null,
							null);
					System.out.println("路径"+cursor.toString());
					if (cursor != null) {
						getContentResolver();
					
						int colunm_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						System.out.println("路径"+colunm_index);
						// Only the first row is read; the picked URI names one image.
						cursor.moveToFirst();
						String path = cursor.getString(colunm_index);
						System.out.println("得到路径"+path+"|");
						// For a path such as /storage/emulated/0/DCIM/a.jpg, this keeps "/a.jpg",
						// the next line strips the slash to get picName "a.jpg", and iamgepath is
						// then set back to the full path for the upload.
						iamgepath = path.substring(path.lastIndexOf("/"),
								path.length());
						picName = iamgepath.substring(1, iamgepath.length());
						iamgepath = path;

					// 创建一个上传图片
						new PublishPictureTask(iamgepath).execute();
					}
				} catch (Exception e) {
					// Any failure in decoding, querying or path parsing lands here. No upload
					// starts, the views keep whatever was set before the failure, and the user is told.
					System.out.println("抛出异常");
					ToastUtil.showShort(this, "获取图片失败");
				} finally {
					// Closes the second stream; the bounds-only stream was already closed after
					// the first decode.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				break;
			}
			}
		}
	}

	private void initView() {
		setTitle("更换头像");
		Urlimage = getIntent().getStringExtra("urlImage");
		iv_merchant_photo = (CircularImage) findViewById(R.id.im_headimage);
		iv_im_background = (ImageView) findViewById(R.id.im_background);
		btn_photo = (Button) findViewById(R.id.btn_photo);
		btn_xc = (Button) findViewById(R.id.btn_xc);
		btn_photo.setOnClickListener(this);
		btn_xc.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(
				Utils.getFullUrl(Urlimage), iv_merchant_photo,
				options);
		ImageLoader.getInstance().displayImage(
				Utils.getFullUrl(Urlimage), iv_im_background,
				options);
	}

	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so these options
	 * are ready when initView first uses them.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中

			.resetViewBeforeLoading(true)
			// 设置图片在下载前是否重置，复位
			.showImageForEmptyUri(R.drawable.touxiang_03) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.touxiang_03) // 设置图片加载或解码过程中发生错误显示的图片
			.build(); // 创建配置过得DisplayImageOption对象

	/**
	 * Default name, kept until a camera or gallery result replaces it.
	 */
	private String picName = "image.jpg";
	// 定义手机Sd卡路径
	private String path = Environment.getExternalStorageDirectory().getPath();
	
	// 选择图片的对象
	private android.net.Uri imageFileUri;
	// 选择照片和相机的标识
	public static final int CAMERA_RESULT = 11;
	/**
	 * CAMERA_RESULT and DOCUMENT_RESULT are the request codes onClick starts with and
	 * onActivityResult switches on. The PICK_FROM_FILE codes are the ones pickFromAlbum uses.
	 */
	public static final int DOCUMENT_RESULT = 12;
	private final static int PICK_FROM_CAMERA = 1;
	private final static int CROP_FROM_CAMERA = 2;
	private final static int PICK_FROM_FILE = 3;
	private final static int PICK_FROM_FILE_KITKAT = 4;
	private final static String ENCODING_UTF_8 = null;
	// 创建一个默认的临时储存文件
	File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());
	// 当前本地的图片路径
	public String iamgepath;

	/**
	 * Builds a name such as IMG_ plus a 24-hour timestamp plus ".jpg"; the quotes make IMG literal
	 * text. It runs once, while tempFile is initialized at construction.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// 设置日期
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		// 返回日期地址
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * The Intent made here is replaced in each branch; a click on any view other than the two
	 * buttons starts nothing.
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_xc:// 获取本地相册，并且展示
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, DOCUMENT_RESULT);

			break;
		case R.id.btn_photo:// 手机拍照取图片
			Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intents, CAMERA_RESULT);
		
			break;

		default:
			break;

		}
	}

	// 从相册中选择
	public void pickFromAlbum() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// The same GET_CONTENT chooser is used on every version. Only the request code differs,
		// KitKat and later versus earlier.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			startActivityForResult(
					Intent.createChooser(intent, "Complete action using"),
					PICK_FROM_FILE_KITKAT);
		} else {
			startActivityForResult(
					Intent.createChooser(intent, "Complete action using"),
					PICK_FROM_FILE);
		}
	}

	/**
	 * Posts the file at mPath to the server's api/user_info_update together with the token, userId and flag "image".
	 */
	class PublishPictureTask extends AsyncTask<Void, Void, String> {
		/**
		 * Full local path of the image file, set once by the constructor and read on the
		 * background thread.
		 */
		private String mPath;

		/*
		 * 传递过来的是图片路径
		 */
		public PublishPictureTask(String path) {
			this.mPath = path;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {

			// 图片的post用FormText 图片和参数一个ArrayList

			ArrayList<HttpUtils.FormText> list = new ArrayList<HttpUtils.FormText>();
			list.add(new HttpUtils.FormText("token", Utils.getToken()));
			list.add(new HttpUtils.FormText("userId", Utils.getuserId()));
			list.add(new HttpUtils.FormText("flag", "image"));
			// Stays null when postFile throws, because the exception below is discarded;
			// onPostExecute then shows the generic failure message.
			String picStrId = null;
			try {
				L.i("mPath1", mPath + "");
				picStrId = HttpUtils.postFile(mPath, Utils.getFullUrl("api/user_info_update"), list);

			} catch (Exception e) {
			}

			return picStrId;
		}

		@Override
		protected void onPostExecute(String response) {
			// A failed upload (no answer, or a code other than "true") is told to the user.
			try {
				JSONObject json = new JSONObject(response);
				// When the code is "true" nothing is shown, because the views already show the new
				// image from onActivityResult.
				if (!json.optString("code").equals("true")) {
					ToastUtil.showShort(PersonMessageimageActivity.this, json.optString("msg"));
				}
			} catch (Exception e) {
				ToastUtil.showShort(PersonMessageimageActivity.this, "请求失败");
			}
		}
	}

}
