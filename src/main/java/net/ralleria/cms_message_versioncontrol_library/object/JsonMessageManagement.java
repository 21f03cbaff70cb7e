/*
 * Parsed message record: activity flag, ids, version targeting, validity window in epoch
 * milliseconds, display frequency in seconds as a string, and content per language. The language
 * list and the language map start null and are created on the first addLanguage or addDataLanguage
 * call. getConsistency builds a string of 'X' and '.' marks over the required fields and every
 * listed language, and isConsistency accepts the record only when no '.' appears.
 */
package net.ralleria.cms_message_versioncontrol_library.object;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class JsonMessageManagement
{

	private String 		active 			= null;
	private String 		id				= null;
	private String 		appId 			= null;
	private String 		version 		= null;
	private String 		versionType 	= null;
	private Long 		validFromMillisecond	= null;
	private Long 		validUntilMillisecond 	= null;
	/**
	 * Null until the first add; getNumberOfLanguages and getDataLanguage throw
	 * NullPointerException before that.
	 */
	private ArrayList<String> 	languages 		= null;
	private Map<String, JsonLanguageMessageManagement> data_language	= null;
	private String 		upgradeEnforcement 		= null;
	private String 		displayFrequency 		= null;
	private String 		error 			= null;
	private String consistency = null;

	@Override
	public String toString()
	{
		return "JsonMessageManagement{" +
				"active='" + active + '\'' +
				", id='" + id + '\'' +
				", appId='" + appId + '\'' +
				", version='" + version + '\'' +
				", versionType='" + versionType + '\'' +
				", validFromMillisecond=" + validFromMillisecond +
				", validUntilMillisecond=" + validUntilMillisecond +
				", languages=" + languages +
				", data_language=" + data_language +
				", upgradeEnforcement='" + upgradeEnforcement + '\'' +
				", displayFrequency='" + displayFrequency + '\'' +
				", error='" + error + '\'' +
				", consistency='" + consistency + '\'' +
				'}';
	}

	/**
	 * Returns a fixed notice when the language key is absent; it throws NullPointerException only
	 * when data_language is still null, which MainMessageManagement treats as a missing language.
	 */
	public String toString(String language) {
		if(data_language.get(language) !=null)
		{
			return " for <" + language + "> ; title = " + data_language.get(language).getTitle() + "; message = "+data_language.get(language).getMessage()+"; URL = "+data_language.get(language).getUrl()+"; Boutton = "+data_language.get(language).getDatabuttons().toString();
		}
		else
		{
			return "the language of the message is not the same as the app";
		}

	}

	public ArrayList<String> getLanguages()
	{
		return languages;
	}

	/**
	 * Creates the list on the first call by catching the NullPointerException; duplicate entries
	 * are kept.
	 */
	public void addLanguage(String lang)
	{
		try
		{
			languages.add(lang);
		}
		catch (NullPointerException e)
		{
			languages = new ArrayList<String>();
			languages.add(lang);
		}
	}


	public JsonLanguageMessageManagement getDataLanguage(String lang)
	{
		return data_language.get(lang);
	}

	/**
	 * Replaces any existing entry for lang with a fresh, empty JsonLanguageMessageManagement.
	 */
	public void addDataLanguage(String lang)
	{
		try
		{
			data_language.put(lang, new JsonLanguageMessageManagement());
		}
		catch (NullPointerException e)
		{
			data_language = new HashMap<String,  JsonLanguageMessageManagement>();
			data_language.put(lang, new JsonLanguageMessageManagement());
		}
	}

	public int getNumberOfLanguages()
	{
		return languages.size();
	}

	/**
	 * Also overwrites the consistency field, so toString shows the last computed value. Example:
	 * appId "7", versionType "ALL", frequency "60" and one language with title, message and one
	 * complete button give "XA" + "X" + "XX" + "XXX" = "XAXXXXXX".
	 */
	public String getConsistency()
	{
		String languagesConsistency = "";
		consistency = "";
		consistency += (appId!=null && !appId.isEmpty())?'X':'.';
		// "ALL" skips the version check; a null versionType, as in an error reply, does not.
		if("ALL".equals(versionType))
		consistency += "A";
		else
		consistency += (version!=null && !version.isEmpty())?'X':'.';
		consistency += (displayFrequency!=null && !displayFrequency.isEmpty())?'X':'.';

		// the consistency of all languages is appended once; an error reply has no languages
		if(languages != null)
		{
			for(String language: languages)
			{
				// Every listed language needs an entry in data_language, otherwise this throws
				// NullPointerException.
				languagesConsistency += data_language.get(language).getConsistency();
			}
		}
		consistency += languagesConsistency;

		return consistency;
	}


	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getAppId()
	{
		return appId;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getUpgradeEnforcement()
	{
		return upgradeEnforcement;
	}

	public void setUpgradeEnforcement(String upgradeEnforcement)
	{
		this.upgradeEnforcement = upgradeEnforcement;
	}

	/**
	 * Seconds stored as text; callers parse it with Long.parseLong, so a non-numeric value fails
	 * there.
	 */
	public String getDisplayFrequencyInSecond()
	{
		return displayFrequency;
	}

	public void setDisplayFrequency(String displayFrequency)
	{
		this.displayFrequency = displayFrequency;
	}

	public String getActive()
	{
		return active;
	}

	public void setActive(String active)
	{
		this.active = active;
	}

	/**
	 * The "A" written for versionType "ALL" counts as passing; only a '.' fails.
	 */
	public boolean isConsistency()
	{
		return !getConsistency().contains(".");
	}

	public String getError()
	{
		return error;
	}

	public void setError(String error)
	{
		this.error = error;
	}

	public String getVersionType()
	{
		return versionType;
	}

	public void setVersionType(String versionType)
	{
		this.versionType = versionType;
	}

	public Long getValidUntilMillisecond()
	{
		return validUntilMillisecond;
	}

	/**
	 * Takes the JSON date text and stores it as epoch milliseconds.
	 */
	public void setValidUntilMillisecond(String stringValidTo)
	{
		validUntilMillisecond = getValidMillisecondFromJsonDate(stringValidTo);
	}

	public Long getValidFromMillisecond()
	{
		return validFromMillisecond;
	}

	public void setValidFromMillisecond(String stringValidFrom)
	{
		validFromMillisecond = getValidMillisecondFromJsonDate(stringValidFrom);
	}

	/**
	 * Expects a pattern with a numeric zone offset such as +0100. On a ParseException the calendar
	 * keeps its initial value, so the result is the current time rather than an error.
	 */
	private Long getValidMillisecondFromJsonDate(String JsonDate)
	{
		Calendar calendar = Calendar.getInstance();
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		try
		{
			calendar.setTime(dateFormat.parse(JsonDate));
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		return calendar.getTimeInMillis();
	}



}
