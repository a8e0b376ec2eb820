/*
 * Static helpers for HTTP requests and network checks. Three form-POST variants share one pattern:
 * they swap the parameter map for what SecretKey.GetRequestParamKey returns and build a per-call
 * Apache HttpClient with a TimeOut-second connect timeout and a fixed 60-second read timeout. They
 * then post the pairs as a UTF-8 form body and map failures to marker strings instead of throwing.
 * They differ only in how pairs are transformed: values through Encode then UnicodeTostr, key and
 * value through MD5.encodeByMD5, or unchanged. sendPost posts a raw body, httpRequestGet does a
 * plain GET, and checkNet and ConnectWiFi handle connectivity.
 */
package com.example.winequickdelivery.ope.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import cn.iimob.net.keys.android.SecretKey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Suppresses the deprecation warnings raised by the Apache HTTP client classes used throughout.
 */
@SuppressWarnings("deprecation")
public class IF_Net {
	/**********************************************
	 * @Description: POST访问网络获取返回数据
	 * @param linkAddress
	 *            访问连接
	 * @param params
	 *            Post参数
	 * @param TimeOut
	 *            访问超时返回时间
	 * @return 返回数据
	 **********************************************/
	public static String httpRequestPost(String linkAddress,
			Map<String, String> params, int TimeOut) {
		// A null map becomes empty, so GetRequestParamKey and the loop always get a map. Passing
		// null sends only the entries that call returns.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		// The returned map replaces params, so any entries it adds or changes are encoded and sent
		// exactly like the caller's own.
		params = SecretKey.GetRequestParamKey(params);

		String Backstr = null;
		HttpParams httpParams = new BasicHttpParams();
		// The connect timeout is given in seconds and converted to milliseconds, so TimeOut 15
		// gives 15000 ms. The read timeout below stays at 60000 ms whatever TimeOut is.
		HttpConnectionParams.setConnectionTimeout(httpParams, TimeOut * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		// Cookies live only in this per-call client, which is shut down at the end, so none carry
		// over to the next request.
		httpClient.getParams().setParameter("http.protocol.cookie-policy",
				CookiePolicy.BROWSER_COMPATIBILITY);
		try {

			HttpPost httpost = new HttpPost(linkAddress);
			if (params != null) {
				List<NameValuePair> paramPost = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each value goes through Encode, then UnicodeTostr (URL-encode with '%'
					// turned into '-'), and the form entity URL-encodes that result again. Keys
					// are sent unchanged.
					paramPost.add(new BasicNameValuePair(entry.getKey(),
							UnicodeTostr(Encode(entry.getValue()))));
				}
				UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(
						paramPost, HTTP.UTF_8);
				httpost.setEntity(encodedFormEntity);
			}
			HttpResponse response = httpClient.execute(httpost);

			String responseStr = response.getStatusLine().toString();

			// The whole status line text, such as "HTTP/1.1 404 Not Found", is searched for a '4'
			// or '5' after its first character. On a match the result becomes "error", and the
			// body is skipped because Backstr is no longer null.
			if (responseStr.indexOf("4") > 0 || responseStr.indexOf("5") > 0) {
				Log.d("", "");
				Backstr = "error";
				// 提示：
				// 4xx 都是客户端错误；
				// 5xx 都是服务端错误；
			}
			// 取出回应字串
			HttpEntity entity = response.getEntity();
			// The body is read into a string only when no status error was flagged. consumeContent
			// then releases the entity's stream.
			if (entity != null && Backstr == null) {
				Backstr = EntityUtils.toString(entity);
				Backstr = Backstr.toString();
				entity.consumeContent();
			}
		} catch (SocketTimeoutException e) {
			// Read timeouts land here rather than in the IOException branch because
			// SocketTimeoutException is its subclass and is caught first, yielding "SoError".
			Backstr = "SoError";
		} catch (IOException e) {
			Backstr = "IOError";
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("", "");
			Backstr = "error";
			e.printStackTrace();
		} finally {
			// Runs on every path and closes this call's connections. The client is not used again.
			httpClient.getConnectionManager().shutdown();
		}
		// Yields the response body, one of "error", "SoError" or "IOError", or null when no error
		// was flagged but the response carried no entity.
		return Backstr;
	}
	/**********************************************
	 * 单加密
	 * @param linkAddress
	 * 链接
	 * @param params
	 *            MD5加密
	 * @param TimeOut
	 *            访问超时返回时间
	 * @return 返回数据
	 **********************************************/
	public static String httpRequestPostsa(String linkAddress,
										 Map<String, String> params, int TimeOut) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params = SecretKey.GetRequestParamKey(params);

		String Backstr = null;
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TimeOut * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		httpClient.getParams().setParameter("http.protocol.cookie-policy",
				CookiePolicy.BROWSER_COMPATIBILITY);
		try {

			HttpPost httpost = new HttpPost(linkAddress);
			if (params != null) {
				List<NameValuePair> paramPost = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Both key and value of every pair, including entries added by
					// GetRequestParamKey, pass through MD5.encodeByMD5, so the server receives
					// transformed names as well as values.
					paramPost.add(new BasicNameValuePair(MD5.encodeByMD5(entry.getKey()), MD5.encodeByMD5(entry.getValue())));
				}
				UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(
						paramPost, HTTP.UTF_8);
				httpost.setEntity(encodedFormEntity);
			}
			HttpResponse response = httpClient.execute(httpost);

			String responseStr = response.getStatusLine().toString();

			// Same status-line check and body handling as httpRequestPost; the marker strings and
			// null result mean the same here.
			if (responseStr.indexOf("4") > 0 || responseStr.indexOf("5") > 0) {
				Log.d("", "");
				Backstr = "error";
				// 提示：
				// 4xx 都是客户端错误；
				// 5xx 都是服务端错误；
			}
			// 取出回应字串
			HttpEntity entity = response.getEntity();
			if (entity != null && Backstr == null) {
				Backstr = EntityUtils.toString(entity);
				Backstr = Backstr.toString();
				entity.consumeContent();
			}
		} catch (SocketTimeoutException e) {
			Backstr = "SoError";
		} catch (IOException e) {
			Backstr = "IOError";
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("", "");
			Backstr = "error";
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return Backstr;
	}


	//获取MD5加密
	public static String getMD5(String strSource){
		// Both exceptions below are swallowed, so this initial empty string is what the method
		// returns if either occurs.
		String Backstr = "";
		try
		{
			MessageDigest md5 = MessageDigest.getInstance("");
			md5.update(strSource.getBytes("UTF-8"));
			byte[] encryption = md5.digest();


			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < encryption.length; i++)
			{
				// Each byte is masked to 0–255 and written as lowercase hex, padded to two digits.
				// For example, byte 0x0A gives "a", padded to "0a", so the output is twice as long
				// as the digest.
				if (Integer.toHexString(0xff & encryption[i]).length() == 1)
				{
					strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
				}
				else
				{
					strBuf.append(Integer.toHexString(0xff & encryption[i]));
				}
			}


			Backstr = strBuf.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
		}
		catch (UnsupportedEncodingException e)
		{
		}

		return Backstr;
	}


    /********************************************** 
     * @Description: POST访问网络获取返回数据 
     * @param linkAddress 
     *            访问连接
     * @param params 
     *            Post参数 
     * @param TimeOut 
     *            访问超时返回时间 
     * @return 返回数据 
     **********************************************/
	public static String httpRequestPosts(String linkAddress,
            Map<String, String> params, int TimeOut) {
        if (params == null) {
        	params = new HashMap<String, String>();
        }
        params = SecretKey.GetRequestParamKey(params);

        String Backstr = null;
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TimeOut * 1000); 
        HttpConnectionParams.setSoTimeout(httpParams, 60000); 
        HttpClient httpClient = new DefaultHttpClient(httpParams);
        httpClient.getParams().setParameter("http.protocol.cookie-policy", CookiePolicy.BROWSER_COMPATIBILITY);
		try {

			HttpPost httpost = new HttpPost(linkAddress);
			if (params != null) {
				List<NameValuePair> paramPost = new ArrayList<NameValuePair>();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Pairs are posted exactly as given; only the form entity's UTF-8 URL encoding
					// is applied.
					paramPost.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}
				UrlEncodedFormEntity encodedFormEntity = new UrlEncodedFormEntity(paramPost,HTTP.UTF_8);
				httpost.setEntity(encodedFormEntity);
			}
			HttpResponse response = httpClient.execute(httpost);

			String responseStr = response.getStatusLine().toString();

			if (responseStr.indexOf("4") > 0 || responseStr.indexOf("5") > 0) {
				Log.d("", "");
				Backstr = "error";
				// 提示：
				// 4xx 都是客户端错误；
				// 5xx 都是服务端错误；
			}
			// 取出回应字串
			HttpEntity entity = response.getEntity();
			if (entity != null && Backstr == null) {
				Backstr = EntityUtils.toString(entity);
				Backstr = Backstr.toString();
				entity.consumeContent();
			}
        } catch (SocketTimeoutException e) { 
        	Backstr = "SoError";
        }   
        catch (IOException e){
        	Backstr = "IOError";
			e.printStackTrace();
		} catch (Exception e) {
			Log.d("", "");
			Backstr = "error";
			e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
		return Backstr;
	}

	// 加密
	public static String Encode(String str) {
		// 加密密钥
		String key = "";
		String result = "";
		char[] msg;
		// Null input is treated as empty, which yields an empty result because the loop never
		// runs.
		if (str == null) {
			str = "";
		}
		msg = str.toCharArray();// 将字符串转化为字符数组
		char[] k = key.toCharArray();
		int a = 0;
		// Each character is XORed with key character a. The index a advances up to the last key
		// index and then stays there, so a 5-character message with a 3-character key uses key
		// indices 0, 1, 2, 2, 2. The output has the same length as the input.
		for (int i = 0; i < msg.length; i++) {
			char b = (char) (msg[i] ^ k[a]); // 利用异或运算进行加密
			result += String.valueOf(b);
			if (a < k.length - 1) {
				a++;
			}
		}
		return result;
	}

	public static String UnicodeTostr(String str) {
		String result = "";
		try {
			// 使用UTF-8进行URL编码
			result = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// UTF-8 URL encoding turns "é" into "%C3%A9" and a space into "+". Replacing '%' then
		// gives "-C3-A9". If encoding throws, the result is left empty.
		result = result.replace("%", "-");
		return result;
	}

	/**
	 * @Direction post请求 headparam为请求头，requestData为post数据
	 */
	public static String sendPost(String linkUrl, String requestData,
			Map headparam, String encoding) {
		URL url;
		String result = "";
		BufferedReader in = null;
		HttpURLConnection conn = null;
		try {
			url = new URL(linkUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			// Each map entry becomes a request header; keys and values are cast to String.
			if (headparam != null) {
				Iterator iteHead = headparam.entrySet().iterator();
				Map.Entry entryHead;
				while (iteHead.hasNext()) {
					entryHead = (Map.Entry) iteHead.next();
					conn.setRequestProperty((String) entryHead.getKey(),
							(String) headparam.get(entryHead.getKey()));
				}
			}

			// A non-empty body turns on output and is written as bytes in the platform default
			// charset, and writing opens the connection. With no body, connect() opens it
			// explicitly.
			if (requestData != null && !"".equals(requestData)) {
				conn.setDoOutput(true);
				conn.getOutputStream().write(requestData.getBytes());
				conn.getOutputStream().flush();
				conn.getOutputStream().close();
			} else {
				conn.connect();
			}

			// The body is read only for HTTP 200, decoded with the caller's encoding. Lines are
			// joined without separators, so line breaks are dropped. Any other status yields
			// "error".
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), encoding));
				String line;
				while ((line = in.readLine()) != null) {
					result += line;
				}
			} else {
				result = "error";
			}
		} catch (MalformedURLException e) {
			result = "error";
			e.printStackTrace();
		} catch (IOException e) {
			result = "IOError";
			e.printStackTrace();
		} finally {
			// On every path the reader is closed if it was opened and the connection is
			// disconnected; a close failure is only printed.
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**********************************************
	 * @Description: GET访问网络获取返回数据
	 * @param url
	 *            访问连接
	 * @return 返回数据
	 **********************************************/
	public static String httpRequestGet(String url) {
		String response = null;
		// No connection or read timeout is set on this client, unlike the POST helpers.
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter("http.protocol.cookie-policy",
				CookiePolicy.BROWSER_COMPATIBILITY);
		try {

			HttpGet hget = new HttpGet(url);

			HttpResponse httpresponse = client.execute(hget);
			HttpEntity httpEntity = httpresponse.getEntity();
			if (httpEntity != null) {
				response = EntityUtils.toString(httpEntity);
				response = response.toString();
				httpEntity.consumeContent();
			}
		} catch (Exception e) {
			// Any failure is logged with the URL and leaves response null, the same result as a
			// reply with no entity.
			Log.d("" + url + "时，发生异常！", e.toString());
		} finally {
			client.getConnectionManager().shutdown();
		}
		return response;
	}

	// 检查网络是否正常连接
	public static boolean checkNet(Context context) {
		boolean connected = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();

		// With no active network the result is false; otherwise the active network's availability
		// decides.
		if (info != null) {
			connected = manager.getActiveNetworkInfo().isAvailable();
		}
		return connected;
	}

	// 打开系统网络设置
	public static void ConnectWiFi(Context context) {

		// Above API level 10 (GINGERBREAD_MR1) the general settings screen opens; on older
		// versions the wireless settings screen opens instead, started from the given context.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			context.startActivity(new Intent(Settings.ACTION_SETTINGS));
		}

		else {
			context.startActivity(new Intent(
					Settings.ACTION_WIRELESS_SETTINGS));
		}

	}
}
