/*
 * Sends a form-encoded POST and returns the response body as a String.
 * submintDataByHttpClientDoPost turns each map entry into a UTF-8 form field, executes the request
 * with a new DefaultHttpClient, and reads the body with ReadInput only on HTTP 200. Network
 * failures propagate as exceptions.
 */
package com.almevel.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求网络工具类
 */
public class PostData {

	/**
	 * 上传数据 通过 HttpClient Post 请求向服务器上传数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public static String submintDataByHttpClientDoPost(
			Map<String, String> params, String urlpath) throws Exception {
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(urlpath);
		// HttpPost中要传递的参数是 NameValuePair 类型的
		// 把要传递的数据封装到NameValuePair中
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			parms.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		HttpEntity entity = new UrlEncodedFormEntity(parms, "UTF-8");
		httpPost.setEntity(entity);
		HttpResponse response = client.execute(httpPost);
		// Any status other than 200, including other 2xx codes, returns null without reading the
		// body.
		if (response.getStatusLine().getStatusCode() == 200) {
			// 读取返回内容
			InputStream in = response.getEntity().getContent();
			return ReadInput(in);
		}
		return null;
	}

	/**
	 * Copies the stream in 1024-byte chunks and closes it; on IOException it returns the string
	 * "fail" instead of throwing.
	 */
	public static String ReadInput(InputStream in) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len;
		try {
			while ((len = in.read(buff)) != -1) {
				bos.write(buff, 0, len);
			}
			in.close();
			byte[] data = bos.toByteArray();
			// Decodes with the platform default charset, which is UTF-8 on Android.
			return new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "fail";
	}

}
