package com.zensadex.lalaticket.utils;

import com.zensadex.lalaticket.LalaticketApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件到缓存目录
 */
public class HttpUtilsDownload {

	/**
	 * 下载 url 指向的文件，返回本地路径；失败时返回 null
	 */
	public static String downloadFile(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			File file = new File(LalaticketApplication.app.getCacheDir(), url.substring(url.lastIndexOf('/') + 1));
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			HttpUtils.copy(in, out);
			out.close();
			in.close();
			conn.disconnect();
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
