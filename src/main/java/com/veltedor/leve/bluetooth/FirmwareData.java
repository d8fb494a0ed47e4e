/*
 * Fetches firmware update material over HTTP. Update descriptors come back as XML, and the entries
 * for one device model are pulled out into a string list. Firmware images are saved to external
 * storage; one is decrypted into memory and its file deleted, the other is kept as a zip. A JSON
 * version check is handed to HttpHelper. getNordicOTA and getUpgrade read through
 * getUpgradeDataFromServer and close the stream it returns. Exceptions caught here are printed and
 * turned into a null, false or partial result instead of being rethrown.
 */
package com.veltedor.leve.bluetooth;

import android.os.Environment;
import android.util.Log;

import com.veltedor.lib.utils.EncryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FirmwareData {

	/**
	 * Prefix for downFile and getUpgradeDataFromServer, which append a "/" and a relative path to
	 * it.
	 */
	private String baseUrl = "http://www.vendor.example/ota";

	public static String checkFwVersion(String product, String fwVersion, String sdkVersion) {
		// Builds the request as JSON text by plain concatenation, with product, fwversion and
		// sdkversion taken from the arguments and a fixed head object.
		String params = "{\"head\":{\"token\":\"123\",\"version\":\"1.0\",\"requestId\":\"otauser\"},\"product\":\""
				+ product + "\",\"fwversion\":\"" + fwVersion + "\",\"sdkversion\":\"" + sdkVersion + "\"}";

		// The whole JSON string is sent as the req query parameter of a GET request.
		String url = "http://fwserver.vendor.example:8082/json/checkfwversion.action?req=" + params;

		Map httpParams = new HashMap();

		return HttpHelper.httpGet(url);
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            1. 使用 HttpURLConnection 连接远程地址 2. 通过返回码判断
	 *            HTTP 是否正常响应 3. 使用输入流来读取文件内容
	 */

	public byte[] downFile(String url) {
		// Stays null unless the download and decryption both succeed, so a null result covers a
		// non-200 reply, an I/O error and a failed decryption.
		byte[] data = null;
		// 1.0 创建URL对象
		try {
			URL url2 = new URL(baseUrl + "/" + url);

			// 2.0调用openConnection()方法开启链接
			HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
			conn.connect();
			int code = conn.getResponseCode();
			// Only HTTP 200 is accepted; any other code returns null without reading the body.
			if (code == 200) {
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				// mkdir creates only this last directory level, under the external storage root.
				File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/123/");
				if (!file2.exists()) {
					file2.mkdir();
				}
				String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/123/xju.bin";
				File file = new File(filepath);

				// The body is streamed to the file in 1024-byte chunks; the finally block closes
				// both streams and disconnects even if the copy throws.
				FileOutputStream fos = new FileOutputStream(file);
				try {
					int len = 0;
					byte[] buffer = new byte[1024];
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);

					}
				} finally {
					fos.close();
					is.close();
					conn.disconnect();
				}
				try {

					// Decryption reads the saved file; a failure is logged and leaves data null.
					data = EncryptUtils.decryptFile(file);
				} catch (Exception e) {
					Log.e("xju", "decryptFile failed", e);
				}
				Log.i("xju", "begin==delete");
				// Reached whether or not decryption worked, but skipped when the copy throws,
				// because the IOException jumps past it.
				file.delete();

			} else {
				return null;
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	
	/**
	 * Downloads from a complete URL (not baseUrl) into a fixed zip path and keeps the file.
	 * Returns true only after the whole body is copied, and false on a non-200 reply, a malformed
	 * URL or an I/O error.
	 */
	public boolean downNordicFile(String url){
		

		// 1.0 创建URL对象
		try {
			URL url2 = new URL(url);
			// 2.0调用openConnection()方法开启链接
			HttpURLConnection conn = (HttpURLConnection) url2.openConnection();
			conn.connect();
			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream is = conn.getInputStream();
				File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/btlinker_w/");
				if (!file2.exists()) {
					file2.mkdir();
				}
				String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/btlinker_w/xju.zip";
				File file = new File(filepath);
				// FileOutputStream truncates any earlier download at this path.
				FileOutputStream fos = new FileOutputStream(file);
				try {
					int len = 0;
					byte[] buffer = new byte[1024];
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
				} finally {
					fos.close();
					is.close();
					conn.disconnect();
				}
			} else {
				return false;
			}
		} catch (MalformedURLException e) {

			e.printStackTrace();
			return false;
		} catch (IOException e) {

			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 获取更新信息 nordic
	 * 
	 * @param model
	 */
	public ArrayList<String> getNordicOTA(String model) {

		Log.i("xju", model);
		// Null means the URL was malformed, the request failed, or the reply was not 200.
		InputStream inputStream = getUpgradeDataFromServer("NordicOTA/FirmwareUpdate.xml");
		if (inputStream == null) {
			return null;
		}

		ArrayList<String> desList = new ArrayList<String>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(inputStream, "UTF-8");
			// 开始解析
			int eventCode = xpp.getEventType();

			// Set at each FirmwareModel start tag by comparing its first attribute with model, and
			// held for all later elements until the next FirmwareModel tag. For model "X" and
			// <FirmwareModel m="X"> holding FirmwareNameA and FirmwareVersion, the list becomes
			// [nameA, version]. Values follow document order, so a missing element shifts the
			// later indices.
			boolean bNext = false;
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				// getName is null for text events, which is why each comparison puts the literal
				// on the left.
				String nodeName = xpp.getName();
				switch (eventCode) {
				// 开始解析某个结点
				case XmlPullParser.START_TAG: {

					if ("FirmwareModel".equals(nodeName)) {
						// 第一个属性为型号，匹配时才读取其下的结点
						String attr = xpp.getAttributeValue(0);
						bNext = attr.equals(model) ? true : false;
					}

					if (bNext == true) {
						if ("FirmwareNameA".equals(nodeName)) {
							// nextText moves the parser to this element's end tag; the next() at
							// the bottom of the loop then steps past it.
							desList.add(xpp.nextText());
						}
						if ("FirmwareNameB".equals(nodeName)) {
							desList.add(xpp.nextText());
						}
						if ("FirmwareVersion".equals(nodeName)) {
							desList.add(xpp.nextText());
						}

						if ("AndroidAppVersion".equals(nodeName)) {
							desList.add(xpp.nextText());
						}

					}

					break;
				}
				// 完成解析某个结点
				case XmlPullParser.END_TAG: {

					break;
				}
				default:
					break;
				}
				eventCode = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// A parse or read error discards the partial list and returns null.
			desList = null;
		} catch (IOException e) {
			e.printStackTrace();
			desList = null;
		}
		try {
			// Reached on every path once a stream was obtained, so the caller never has to close
			// it.
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return desList;
	}
	/**
	 * 获取更新信息
	 * 
	 * @param model
	 */
	public ArrayList<String> getUpgrade(String model) {

		// Parses the same way as getNordicOTA with another descriptor path. Unlike getNordicOTA,
		// an exception leaves desList holding the values read so far instead of null.
		InputStream inputStream = getUpgradeDataFromServer("FirmwareVersion-FirmwareUpdate.xml");
		if (inputStream == null) {
			return null;
		}

		ArrayList<String> desList = new ArrayList<String>();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(inputStream, "UTF-8");
			// 开始解析
			int eventCode = xpp.getEventType();

			boolean bNext = false;
			while (eventCode != XmlPullParser.END_DOCUMENT) {
				String nodeName = xpp.getName();
				switch (eventCode) {
				// 开始解析某个结点
				case XmlPullParser.START_TAG: {

					if ("FirmwareModel".equals(nodeName)) {
						// 第一个属性为型号，匹配时才读取其下的结点
						String attr = xpp.getAttributeValue(0);
						bNext = attr.equals(model) ? true : false;
					}

					if (bNext == true) {

						if ("FirmwareNameA".equals(nodeName)) {
							desList.add(xpp.nextText());
						}

						if ("FirmwareNameB".equals(nodeName)) {
							desList.add(xpp.nextText());
						}

						if ("FirmwareVersion".equals(nodeName)) {
							desList.add(xpp.nextText());
						}

						if ("AndroidAppVersion".equals(nodeName)) {
							desList.add(xpp.nextText());
						}

					}

					break;
				}
				// 完成解析某个结点
				case XmlPullParser.END_TAG: {

					break;
				}
				default:
					break;
				}
				eventCode = xpp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return desList;
	}

	/***
	 * 从服务器获取升级的数据
	 */
	public InputStream getUpgradeDataFromServer(String relativePath) {
		URL url = null;
		try {
			// A malformed URL leaves url null, so the method falls through to return null.
			url = new URL(baseUrl + "/" + relativePath);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (url != null) {
			try {

				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// A 15-second connect timeout bounds the wait for the server.
				conn.setConnectTimeout(15000);
				conn.setRequestMethod("GET");
				if (conn.getResponseCode() == 200) {
					// Returns the open response stream; the caller owns it and must close it.
					return (conn.getInputStream());
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
