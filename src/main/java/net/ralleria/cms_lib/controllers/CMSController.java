/*
 * Keeps one shared controller that holds placeholder image metadata and serves a file or Drawable
 * for each placeholder and sequence, falling back to a bundled default resource. The first
 * initialize call builds it, loads stored metadata from CMSDBHelper, starts a background refresh
 * and maps placeholders to default resource names. The refresh fetches JSON through
 * CMSWebServiceController, copies the seen flag and database id from stored rows, starts downloads
 * for changed or missing images, then stores the list and reloads it. Each stored image calls back
 * downloadFinished, which counts completions and notifies the subscribed CMSImageReceiver.
 */
package net.ralleria.cms_lib.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralleria.cms_lib.R;
import net.ralleria.cms_lib.database.CMSDBHelper;
import net.ralleria.cms_lib.interfaces.CMSImageReceiver;
import net.ralleria.cms_lib.models.CMSObject;
import net.ralleria.cms_lib.parsers.CMSJsonObjectParser;
import net.ralleria.cms_lib.utils.CMSConstants;
import net.ralleria.cms_lib.utils.CMSDataHelper;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * This class handles to logic between the Application & the CMS services
 * It is the interface for the Application to retrieve the CMSData / DrawableImages
 * and also handles retrieval and storage of (placeholder) metadata, as well as url's for image downloads 
 */
public class CMSController {

	private static final String TAG = "CMSController";

	/**
	 * Set by the first initialize call; later calls to either initialize return it and ignore
	 * their arguments.
	 */
	private static CMSController instance;

	/**
	 * Current list of Placeholders Metadata Objects
	 */
	private List<CMSObject> objectList = new ArrayList<CMSObject>();
	

	/**
	 * Receives download events; null when nobody is subscribed, and every callback site checks for
	 * that.
	 */
	private CMSImageReceiver mReceiver=null;

	private Context applicationContext;

	/**
	 * Prefix joined straight onto file names here but passed as a parent directory to new
	 * File(parent, name) in CMSWebServiceController, so the two paths agree only if it ends with a
	 * separator, e.g. "/x/" + "banner" + 2 + 17 gives "/x/banner217".
	 */
	private String filePath;

	/**
	 * Initialize CMSController 
	 * return singleton instance of the CMSController
	 * 
	 * @param context
	 * @param filePath
	 */
	public static CMSController initialize(Context context, String filePath, boolean metaForceRefresh, int nbDaysInFuture, boolean tablet, String language ){
		// Construction and initData run only once, so the first caller's path, language and day
		// count stay in force.
		if(instance==null){
			instance = new CMSController(context,filePath, nbDaysInFuture, tablet,language);
			instance.initData(metaForceRefresh);
		}
		return instance;
	}

	private CMSDBHelper dbHelper;
	/**
	 * Static, so they are shared by every instance and read by the refresh thread.
	 */
	private static int nbDaysInFuture;
	private static boolean isTablet;
	private String language;
	
	protected CMSController(Context context, String filePath, int nbDaysInFuture,  boolean tablet, String language) {
		
		this.applicationContext=context;
		this.filePath=filePath;
		dbHelper = new CMSDBHelper(applicationContext);
		CMSController.nbDaysInFuture = nbDaysInFuture;
		isTablet=tablet;
		this.language=language;
	}

	/**
	 * Alternative Initialize CMSController with the language taken from the resources
	 * return singleton instance of the CMSController
	 * 
	 * @param context
	 * @param filePath
	 */
	public static CMSController initialize(Context context, String filePath, boolean metaForceRefresh, int nbDaysInFuture, boolean tablet ){
		if(instance==null){
			instance = new CMSController(context,filePath, nbDaysInFuture, tablet,context.getResources().getString(R.string.cms_language));
			instance.initData(metaForceRefresh);
		}
		return instance;
	}
	
	/**
	 * 
	 * @return the singleton instance of the CMSController
	 */
	public static CMSController getInstance(){
		if(instance==null){
			Log.e(TAG, "Error retrieving CMSController: Make sure initialize() is called during Application initialization");
		}
		return instance;
	}
	
	private Map<String,String> phDefimg;


	/**
	 * Zeroes the download count, then refreshes when forced or when the configured interval of
	 * hours has passed since the last sync.
	 */
	public void refreshMetaData(Boolean bForce){
		totalNumberOfDownloads=0;	
		if(bForce || inRefreshInterval()){
			refreshMetaData();
		}	
	}

	/**
	 * @param placeholder
	 * @param sequence
	 * @return File object for the specified placeholder & sequence if it exists
	 * 			null otherwise
	 */
	public File getFileForPlaceholder(String placeholder, int sequence){
		
		// Looks in the in-memory list, not the database, so only an entry whose validity window
		// includes the current moment yields a file.
		CMSObject o = getCMSObjectByPlaceholder(placeholder, sequence);
		File f = null;
		if(o != null){

			final String sFile = filePath+placeholder+sequence+o.getId();
			f =	new File(sFile);
			if(f.exists()){
				return f;
			}
		}
		return null;
	}

	/**
	 * @param placeholder name
	 * @param sequence number order of placeholder
	 * @return associated Drawable for the specified placeholder & sequence
	 * 			null if Drawable does not exist
	 */
	public Drawable getDrawableForPlaceholder(String placeholder, int sequence){
		
		// Reads the stored row from the database, so an entry outside its validity window can
		// still supply its downloaded image.
		final CMSObject h = dbHelper.getCmsOjbectById(placeholder, sequence);
		Drawable drawable=null;
		
		if(h != null){

			Drawable dr = hasDrawableForPlaceHolder(h.getPlaceholder(), h.getSequence(), h.getId());
			if(dr != null){
				drawable = dr;
			}
		}else{
			Log.e(TAG, "There is no metadata for "+placeholder +" "+sequence);
		}

		// Reached when there is no metadata, no file, or the file did not decode; the key is
		// placeholder plus sequence, e.g. "banner" and 2 give "banner2", which must match an entry
		// of cms_placeholders.
		if(drawable==null){
			final String r = phDefimg.get(placeholder+sequence);
			//return image placeholder from phDefimg map
			if(StringUtils.isNotBlank(r)){
				// Turns the resource name into a drawable id within the app's package at runtime.
				drawable = applicationContext.getResources().getDrawable(applicationContext.getResources().getIdentifier(r, CMSConstants.CMS_DRAWABLE, applicationContext.getPackageName()));
			}
		}

		return drawable;
	}
	
	/**
	 * Retrieves corresponding CMSObject for given placeholder & seq
	 * @param placeholder
	 * @param seq
	 */
	public CMSObject getCMSObjectByPlaceholder(String placeholder,int seq ){
		CMSObject returnObject=null;
		//check list
		for(CMSObject  o : objectList ){
			if(o.getPlaceholder().equals(placeholder) && o.getSequence()==seq){
				if(isInInterval(o)){
					returnObject = o;
				}
			}
		}
		return returnObject;
	}

	/**
	 * Checks if the last metadata refresh >= allowed refresh interval
	 * @return
	 */
	private boolean inRefreshInterval(){
		// Whole hours are compared, so with an interval of 24 a sync 23 h 59 min ago gives 23 and
		// no refresh, while one exactly 24 h ago refreshes.
		DateTime startDT = CMSDataHelper.getLastMetaSyncDT(applicationContext);
		DateTime endDT = new DateTime();
		Hours hours = Hours.hoursBetween(startDT, endDT);
		int hours_between = hours.getHours();//total hours in span.
		if(hours_between - applicationContext.getResources().getInteger(R.integer.cms_refresh_interval_hours)>=0){
			Log.d(TAG, "difference is greater then or equal to " + applicationContext.getResources().getInteger(R.integer.cms_refresh_interval_hours) + " => refresh");
			return  true;
		}
		Log.d(TAG, "difference is smaller then " + applicationContext.getResources().getInteger(R.integer.cms_refresh_interval_hours) + " => do NOT refresh");
		return false;
	}

	private void refreshMetaData(){
		
		// The fetch, downloads and database writes run on a new thread, so this method returns at
		// once.
		new Thread(){
			public void run() {
				// Runs on a background thread while other threads read objectList; the field is
				// replaced as a whole rather than edited in place. A failed request (null) keeps the
				// stored metadata.
				final String json = CMSWebServiceController.getJSONMetaData(applicationContext, isTablet,  language);
				if(json == null){
					return;
				}
				objectList =  CMSJsonObjectParser.stringToArray(json);
				// A successful request that yields no objects deletes all stored metadata.
				if(objectList.size() > 0){
					DateTime dt = new DateTime();
					numberOfDownloadsFinished = 0;
					totalNumberOfDownloads = 0;
					// For each entry a cutoff of now plus nbDaysInFuture days is built; only
					// entries whose validFrom date falls before it are checked for downloads, the
					// rest are still stored.
					for(int i = 0 ; i < objectList.size(); i++){
						Date now = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Calendar myDate = Calendar.getInstance();
						myDate.setTime(now);
						
						myDate.add(Calendar.DATE, nbDaysInFuture);
						
						Date then = new Date(myDate.getTimeInMillis());
						
						try {

							// The pattern reads only the date part of validFrom, so with
							// nbDaysInFuture 3 on the 10th, a validFrom of the 12th at 18:00
							// becomes midnight of the 12th and is before the cutoff on the 13th.
							myDate.setTime(sdf.parse(objectList.get(i).getValidFrom()));
							

							final Date future = new Date(myDate.getTimeInMillis());
							
							if(future.before(then)){
								// Matched by placeholder, sequence and id so the stored seen flag
								// and database id carry over to the fresh object.
								final CMSObject previous = dbHelper.getCmsOjbectById(objectList.get(i).getPlaceholder(), objectList.get(i).getSequence(),objectList.get(i).getId());
								if(previous != null){
									if(i < objectList.size()){
										objectList.get(i).setSeen(previous.seen());
										objectList.get(i).setIdDb(previous.getIdDb());
										// Differing fileLastModified values mean the server has a
										// newer image, so the file is fetched again and the entry
										// is marked unseen.
										if(Integer.parseInt(previous.getFileLastModified())!=Integer.parseInt(objectList.get(i).getFileLastModified())){
											final Date validUNtil = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(objectList.get(i).getValidUntil());
											// Entries whose validUntil has passed are stored but
											// never downloaded.
											if(validUNtil.after(now)){
												objectList.get(i).setSeen(false);
												Log.e(TAG,"need to download file for "+objectList.get(i).getPlaceholder()+objectList.get(i).getSequence());
												totalNumberOfDownloads ++;	
												downloadImage(objectList.get(i));
												if(mReceiver != null){
													mReceiver.onImagesDownloadStart();
												}
											}
										}else{

											// Same image version: it is fetched only if the local
											// file is missing or fails to decode.
											final Drawable dr = hasDrawableForPlaceHolder(objectList.get(i).getPlaceholder(), objectList.get(i).getSequence(), objectList.get(i).getId());
											if(dr == null){
												final Date validUNtil = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(objectList.get(i).getValidUntil());
												if(validUNtil.after(now)){
													objectList.get(i).setSeen(false);
													Log.e(TAG,"need to download file for "+objectList.get(i).getPlaceholder()+objectList.get(i).getSequence()+" because drawable == null");
													totalNumberOfDownloads ++;
													downloadImage(objectList.get(i));
													if(mReceiver != null){
														mReceiver.onImagesDownloadStart();
													}
												}
											}
										}
									}

								}else{
									if(i < objectList.size()){
										// An entry with no stored row is always unseen, even if it
										// is not downloaded.
										objectList.get(i).setSeen(false);
										Date validUNtil = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(objectList.get(i).getValidUntil());
										if(validUNtil.after(now)){

											objectList.get(i).setSeen(false);
											Log.e(TAG,"previsous == null - need to download file for "+objectList.get(i).getPlaceholder()+objectList.get(i).getSequence());
											totalNumberOfDownloads ++;
											downloadImage(objectList.get(i));	
											if(mReceiver != null){
												mReceiver.onImagesDownloadStart();
											}
										}
									}
								}
							}


						} catch (ParseException e1) {
							// A date that fails to parse skips only that entry's download check;
							// the entry is still stored below.
							e1.printStackTrace();
						}

					}
					// Runs before the new list is stored, so stored rows whose id is missing from
					// the server answer are removed along with their image files.
					checkDeletedMetaData(objectList);		
					dbHelper.addCmsObject(objectList);
					// Reloads so the in-memory list reflects what the database now holds.
					objectList = dbHelper.getCmsOjbects();
					// The sync time saved is the moment the list processing began, taken before
					// the loop.
					CMSDataHelper.saveLastMetaSyncDT(applicationContext,dt);
					
					// With nothing to download the receiver still hears of completion: the count
					// of 1 is at least the total of 0, so onImagesDownloadComplete fires.
					if(totalNumberOfDownloads==0){
						downloadFinished(null);
					}

				}else{
					dbHelper.deleteCmsOjbect();
				}
			}
		}.start();
		
	}

	
	private void checkDeletedMetaData(List<CMSObject> currentList){
		final List<CMSObject> previousList = dbHelper.getCmsOjbects();
		for(CMSObject previousObject : previousList){
			boolean bfound = false;
			for(CMSObject currentObject : currentList){
				// Objects are matched by server id alone; placeholder and sequence are not
				// compared.
				if(previousObject.getId() == currentObject.getId()){
					bfound = true;
					break;
				}
			}
			
			if(!bfound){
				dbHelper.deleteCmsOjbectByIdDb(previousObject.getIdDb());
				deleteDrawableForPlaceHolder(previousObject.getPlaceholder(), previousObject.getSequence(), previousObject.getId());
			}
		}
	}
	
	
	/**
	 * Replaces the in-memory list with the database content, e.g. after rows are changed through
	 * getDbHelper.
	 */
	public void updateListObject(){

		objectList = dbHelper.getCmsOjbects();

	}

	private void initData(Boolean metaForceRefresh){
		// The stored data is read before the refresh starts on its own thread, so that this read
		// cannot replace the list that the refresh is filling.
		objectList = dbHelper.getCmsOjbects();
		refreshMetaData(metaForceRefresh);
		Log.v(TAG, "" + objectList.size());
		final Resources resources = applicationContext.getResources();
		// The two arrays are paired by index, so ph[i] maps to the default resource name
		// imgres[i].
		final String[] ph = resources.getStringArray(R.array.cms_placeholders);
		final String[] imgres = resources.getStringArray(R.array.cms_default_resources);
		// If the lengths differ no default map is built.
		if(ph.length ==  imgres.length){
			Log.e(TAG, "Loading placholders & default image identiefiers OK (" + ph.length + ")");
			phDefimg = new HashMap<String, String>();
			for(int i = 0 ; i < ph.length; i++){
				phDefimg.put(ph[i], imgres[i]);
			}
		}else{
			Log.e(TAG, "Error retrieving placeholders & default images from resources: Make sure both arrays are present & have the same length");
		}
	}

	/**
	 * Check Drawable | File for the given placeholder
	 * @param placeholder
	 * @param seq
	 * @param idDb
	 * @return
	 */
	private Drawable hasDrawableForPlaceHolder(String placeholder, int seq, int idDb){
		//retrieve drawable if the file exists
		final String s = filePath+placeholder+(seq)+idDb;
		final File f = new File(s);
		// Decode failures, including running out of memory, are caught so the caller gets null and
		// can fall back to a default image.
		if(f.exists()){
			try{
				return Drawable.createFromPath(s);
			}catch(Exception e){
				e.printStackTrace();
			}catch(OutOfMemoryError error){
				error.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Returns true only if the file existed and was removed.
	 */
	private boolean deleteDrawableForPlaceHolder(String placeholder, int seq, int idDb){
		final String s = filePath+placeholder+(seq)+idDb;
		final File  f = new File(s);
		if(f.exists()){
			return f.delete();
		}
		return false;
	}

	

	/**
	 * Both bounds use the full timestamp pattern and are exclusive: an entry is out of range at
	 * exactly validFrom or validUntil.
	 */
	private boolean isInInterval(CMSObject m){
		DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
		DateTime startdt = dtf.parseDateTime(m.getValidFrom());
		DateTime enddt = dtf.parseDateTime(m.getValidUntil());
		DateTime now = new DateTime();
		return now.isBefore(enddt) && now.isAfter(startdt);
	}
	
	/**
	 * Number of downloads started by the current refresh; downloadFinished compares completions
	 * against it.
	 */
	private int totalNumberOfDownloads=0;
	
	/**
	 * Runs on its own thread because CMSWebServiceController.downloadImage fetches the bytes on
	 * the calling thread before handing off decoding.
	 */
	private void downloadImage(final CMSObject cmsObject){
		
		new Thread(){
			public void run() {
				CMSWebServiceController.downloadImage(cmsObject,applicationContext,filePath);
			}
		}.start();

	}
	
	private int numberOfDownloadsFinished=0;
	/**
	 * Called by each stored download and once with null when nothing was fetched. With a total of
	 * 3, calls one and two pass the object to onImageReceived and call three fires
	 * onImagesDownloadComplete; the total is reset only when a receiver is present.
	 */
	public void downloadFinished(CMSObject object){
		numberOfDownloadsFinished++;
		if(numberOfDownloadsFinished>=totalNumberOfDownloads){
			if(mReceiver!=null){
				totalNumberOfDownloads=0;
				mReceiver.onImagesDownloadComplete();
			}
			
		}else if(mReceiver!=null){
			mReceiver.onImageReceived(object);
		}
	}

	
	/**
	 * Holds a single receiver; a new subscription replaces the previous one.
	 */
	public void subscribe(CMSImageReceiver cmsImageReceiver) {
		mReceiver = cmsImageReceiver;
	}

	public void unSubscribe() {
		mReceiver = null;
	}

	public CMSDBHelper getDbHelper(){
		return dbHelper;
	}

}
