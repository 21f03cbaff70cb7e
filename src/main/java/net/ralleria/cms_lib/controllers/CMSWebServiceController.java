/*
 * Performs the HTTPS requests for the CMS: it builds the metadata URL from app resources, fetches
 * the metadata JSON as one string, and downloads single images by id and stores them as PNG files.
 * The resource flag cms_istest switches base URL, app id and token between test and production
 * values. Each request sends an X-Authorization-User header and reads the body only after a 200
 * response; other codes raise exceptions that the public methods catch and turn into null. A
 * stored image is reported to CMSController.getInstance().downloadFinished.
 */
package net.ralleria.cms_lib.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import net.ralleria.cms_lib.R;
import net.ralleria.cms_lib.models.CMSObject;

import org.apache.commons.io.IOUtils;

public class CMSWebServiceController {

	
	/**
	 * Constants
	 */
	public static final String TAG = "CMSWebServiceController";
	
	
	/**
	 * In test mode the URL is the test base plus "app/images/", the test app id, the raw density
	 * string and the language as given. In production the density becomes a resolution path, e.g.
	 * "hdpi" with app id 5 and "en" gives base + "app/imagesByDeviceResolution/5/480/800/EN"; an
	 * unlisted density leaves an empty segment between slashes.
	 */
	private static String getMetaDataUrl(final Context context,boolean istablet, final String language) {

		String url = "";
		// Forming the json get metadata url.
		String sDomainUrl =  context.getResources().getString(R.string.cms_base_url);

		if (context.getResources().getBoolean(R.bool.cms_istest)) {
			sDomainUrl = context.getResources().getString(R.string.cms_base_url_test);
		}

		// Read for both modes but used only in the production branch.
		final int appId = context.getResources().getInteger(
				R.integer.cms_app_id);
		
		String sDevice = null;

        if (context.getResources().getBoolean(R.bool.cms_istest)) {
			sDevice = context.getResources().getString(
					R.string.cms_screen_density);
			
			final int cmsAppIdTest = context.getResources().getInteger(
					R.integer.cms_app_id_test);
			url = sDomainUrl + "app/images/" + cmsAppIdTest + "/" + sDevice + "/" + language;
		} else {
			String sDev = context.getResources().getString(R.string.cms_screen_density);
			if(sDev.equals("ldpi")){
				sDev = "200/320"; 
			}else if(sDev.equals("mdpi")){
				sDev = "320/480";
			}else if(sDev.equals("hdpi")){
				sDev = "480/800";
			}else if(sDev.equals("xhdpi")){
				sDev = "720/1280";
			}else if(sDev.equals("xxhdpi") || sDev.equals("xxxhdpi")){
				sDev = "1080/1920";
			}else{
				sDev = "";
			}
			
			url = sDomainUrl + "app/imagesByDeviceResolution/" + appId + "/" + sDev + "/" + language.toUpperCase();
			
			// app id 9 requests its images by device type instead of resolution
			if(appId ==9){
				url = sDomainUrl + "app/images/" + appId + "/" + (istablet?"iPad":"iphoneR4" )+ "/" + language + "";
			}
			
		}

		return url;
	}

	/**
	 * Get JSON string from GET meta Url
	 * 
	 * @param context
	 * @return
	 */
	public static String getJSONMetaData(final Context context, final boolean tablet, final String language) {
		
		String sLanguage = language;
		
		// "NL" in any letter case is sent as "du"; every other code passes through unchanged.
		if(sLanguage.equalsIgnoreCase("NL")){
			sLanguage = "du";
		}
		
		final String SERVICE_URL = getMetaDataUrl(context,tablet,sLanguage);
		try {
			// Both branches run the same request; only the connection helper differs.
			if (context.getResources().getBoolean(R.bool.cms_istest)) {
				final HttpURLConnection urlConnection = getSecuredConnectionDev(context, SERVICE_URL);
				final String s = getJSONFromConnection(urlConnection);
				Log.e(TAG, s);
				return s;
			} else {
				final HttpURLConnection urlConnection = getSecuredConnectionProd(context, SERVICE_URL);
				final String s = getJSONFromConnection(urlConnection);
				Log.e(TAG, "JSON MetaData: "+s);
				return s;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure null is returned, so the caller can tell it from the server's answer.
			return null;
		}
	

	}

	/**
	 * Retrieve json connection parse & return string json content
	 * 
	 * @param urlConnection
	 * @return jsonString
	 */
	private static String getJSONFromConnection(
			HttpURLConnection urlConnection) throws IOException {
		// Lines are joined without separators, which leaves JSON content intact.
		final StringBuffer jsonString = new StringBuffer();

		try {
			final BufferedReader in = new BufferedReader(
					new InputStreamReader(urlConnection.getInputStream()));

			String line;
			while ((line = in.readLine()) != null) {
				jsonString.append(line);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown so getJSONMetaData's catch returns null.
			throw e;
		}
		return jsonString.toString();
	}

	/**
	 * Validate the PROD connection with URL & add GET Header
	 * X-Authorization-User
	 * 
	 * @param context
	 * @param urlString
	 * @return
	 */
	private static HttpsURLConnection getSecuredConnectionProd(Context context,
			String urlString) throws Exception {

		// make connection prod
		URL url = new URL(urlString);
		HttpsURLConnection urlConnection = (HttpsURLConnection) url
				.openConnection();
		urlConnection.setRequestMethod("GET");

		// The token is chosen by cms_istest here as well, so both connection helpers send the same
		// token for a given setting.
		int id = context.getResources().getBoolean(R.bool.cms_istest)?R.string.cms_usertoken_test:R.string.cms_usertoken;
		urlConnection.setRequestProperty("X-Authorization-User", context.getResources().getString(id));

		// getResponseCode sends the request; any code other than 200 becomes an exception carrying
		// the code and message.
		final int responseCode = urlConnection.getResponseCode();
		Log.e(TAG, "Get matadata - response code : " + responseCode + " for " + url);
		if (responseCode == HttpsURLConnection.HTTP_OK) {
			return urlConnection;
		}

		throw new Exception("Responsecode " + responseCode + " - "
				+ urlConnection.getResponseMessage());

	}

	/**
	 * Validate the DEV connection with URL & add GET Header
	 * X-Authorization-User
	 * 
	 * @param context
	 * @param urlString
	 * @return
	 */
	private static HttpsURLConnection getSecuredConnectionDev(Context context,
			String urlString) throws Exception {

		// make connection dev
		URL url = new URL(urlString);
		HttpsURLConnection urlConnection = (HttpsURLConnection) url
				.openConnection();
		urlConnection.setRequestMethod("GET");

		int id = context.getResources().getBoolean(R.bool.cms_istest)?R.string.cms_usertoken_test:R.string.cms_usertoken;
		urlConnection.setRequestProperty("X-Authorization-User", context.getResources().getString(id));

		final int responseCode = urlConnection.getResponseCode();
		Log.e(TAG, "Get matadata - response code : " + responseCode + " for " + url);
		if (responseCode == HttpsURLConnection.HTTP_OK) {
			return urlConnection;
		}

		throw new Exception("Responsecode " + responseCode + " - "
				+ urlConnection.getResponseMessage());

	}

	/**
	 * Fetches the bytes on the calling thread, then decodes and writes them in an AsyncTask. If
	 * the fetch returns null nothing is written and the controller is not notified.
	 */
	public static void downloadImage(final CMSObject cmsObject,
			final Context context, final String filePath) {

		final byte[] b = getImageByteArray("" + cmsObject.getId(), context);

		if(b != null){

			new AsyncTask<String, Void, Void>(){

				protected void onPreExecute() {
					super.onPreExecute();
					
				};
				
				@Override
				protected Void doInBackground(String... sParams) {
					try { 
						BitmapFactory.Options options=new BitmapFactory.Options();
						options.inPurgeable = true;
						Bitmap bm=BitmapFactory.decodeByteArray(b, 0, b.length,options);
						final File  f  =  new  File(filePath);
						f.mkdirs(); 
						// The name is placeholder, sequence and id concatenated, the same scheme
						// CMSController uses to find the file.
						File imagePath = new File(filePath, cmsObject.getPlaceholder()+cmsObject.getSequence()+cmsObject.getId()); 
						FileOutputStream fos = new FileOutputStream(imagePath);
						// Re-encoded as PNG whatever the source format; PNG is lossless, so the
						// quality value 90 has no effect.
						bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
						fos.flush();
						fos.close();
						Log.e(TAG,cmsObject.getPlaceholder()+cmsObject.getSequence()+ " "+cmsObject.getId()+ " Stored");
						//notify file received
						CMSController.getInstance().downloadFinished(cmsObject);
					} catch (Exception e) {  
						// On any failure here, including a bitmap that did not decode, the file is
						// not stored and downloadFinished is not called for this object.
						e.printStackTrace();
					}catch(OutOfMemoryError error){
						error.printStackTrace();
					}
					return null;
				}

				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
				};

			}.execute();
		}

	}

	/**
	 * Get the an image byte array from a url using JSON GET & header info
	 * 
	 * @param placeholder
	 * @param context
	 * @return
	 */
	public static byte[]  getImageByteArray(String placeholder, Context context) {
		byte[] imageByte = null;;
		try {

			// Forming the image url.
			String url = "";

			if (context.getResources().getBoolean(R.bool.cms_istest)) {
				url = context.getResources().getString(
						R.string.cms_base_url_test)
						+ "app/imageById" 
								+ "/"
								+ context.getResources().getInteger(
								R.integer.cms_app_id_test) + "/" + placeholder;
			} else {
				url = context.getResources().getString(
						R.string.cms_base_url_img)
						+ "app/imageById"
								+ "/"
								+ context.getResources().getInteger(
								R.integer.cms_app_id) + "/" + placeholder;
			}

			InputStream is = null;
			HttpsURLConnection httpurl = null;
	
			
			if (context.getResources().getBoolean(R.bool.cms_istest)) {
				httpurl = getSecuredConnectionDev(context, url);
				httpurl.connect();
				is= httpurl.getInputStream();
				imageByte = IOUtils.toByteArray(is);
				httpurl.disconnect();
			} else {
				httpurl = getSecuredConnectionProd(context, url);
				httpurl.connect();
				is= httpurl.getInputStream();
				imageByte = IOUtils.toByteArray(is);
				httpurl.disconnect();
			}

				
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		return imageByte;
	}
}
