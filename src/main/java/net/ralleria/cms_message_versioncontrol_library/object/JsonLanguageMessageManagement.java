/*
 * Per-language content of a message: title, body, URL and buttons kept in a TreeMap keyed by
 * string index. DataButton derives a short link from a full link of type Constants.APP. Both
 * classes build a consistency string with 'X' for a filled required field and '.' for an empty
 * one, which JsonMessageManagement concatenates and checks.
 */
package net.ralleria.cms_message_versioncontrol_library.object;

import java.util.TreeMap;

import net.ralleria.cms_message_versioncontrol_library.util.Constants;

public class JsonLanguageMessageManagement
{
	private String message 		= "";
	private String title 		= "";
	private String url 			= "";
	private TreeMap<String, DataButton> databuttons = new TreeMap<String, DataButton>();


	public static class DataButton
	{
		String label;
		String link;
		String linkType;
		String fullLink;

		/**
		 * For type Constants.APP, when fullLink does not contain Constants.ACTIONVALUE (checked
		 * against its upper-cased form), link is the text after the last "/" once "/landing_page"
		 * is removed: "x/promo/landing_page" gives "promo". If no "/" remains, link stays null. In
		 * every other case link is fullLink. A null linkType throws NullPointerException.
		 */
		public DataButton(String label, String fullLink, String linkType) {
			super();
			this.label = label;
			this.linkType = linkType;
			this.fullLink = fullLink;
			if(linkType.equals(Constants.APP))
			{
				if(!fullLink.toUpperCase().contains(Constants.ACTIONVALUE))
				{
					String linkFinal = fullLink.replaceAll("/landing_page", "");
					if(linkType.equals(Constants.APP))
					{
						int indexBeginOfJsonName = linkFinal.lastIndexOf("/");
						if(indexBeginOfJsonName>=0)
						{
							this.link = linkFinal.substring(indexBeginOfJsonName+1,linkFinal.length());
						}
					}
				}
				else
				{
					this.link = fullLink;
				}
			}
			else
			{
				this.link = fullLink;
			}
		}

		public DataButton() {
			super();
		}


		@Override
		public String toString() {
			return "label = "+label+"; linkType = "+linkType+"; link = "+link;
		}

		/**
		 * Three characters for label, link and linkType: a button with a label, null link and a
		 * type gives "X.X".
		 */
		public String getConsistency()
		{
			String consistency = "";
			consistency += (label!=null && !label.isEmpty())?'X':'.';
			consistency += (link!=null && !link.isEmpty())?'X':'.';
			consistency += (linkType!=null && !linkType.isEmpty())?'X':'.';

			return consistency ;
		}

		public String getLabel() {
			return label;
		}

		public String getLink() {
			return link;
		}
		public String getLinkType() {
			return linkType;
		}
		public String getFullLink() {
			return fullLink;
		}
	}

	public JsonLanguageMessageManagement()
	{
		super();
	}

	public JsonLanguageMessageManagement(String message, String title,
			String url)
	{
		super();
		this.message = message;
		this.title = title;
		this.url = url;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public TreeMap<String, DataButton> getDatabuttons()
	{
		return databuttons;
	}

	public void clearDataButton()
	{
		databuttons.clear();
	}

	/**
	 * A second button under the same index replaces the first.
	 */
	public void addDataButton(String index, DataButton btn)
	{
		try
		{
			databuttons.put(index, btn);
		}
		catch (NullPointerException e)
		{
			databuttons = new TreeMap<String, DataButton>();
			databuttons.put(index, btn);
		}
	}

	/**
	 * Buttons must be keyed "0", "1", ... without gaps; a missing key makes get return null and
	 * the call throw NullPointerException.
	 */
	public String toString() {

		String toString = "";

		for (int i = 0; i < databuttons.size(); i++)
		{
			toString += databuttons.get(Integer.toString(i)).toString();
		}

		return toString;
	}

	public String getConsistency()
	{
		String consistency = "";
		consistency += (title!=null && !title.isEmpty())?'X':'.';
		consistency += (message!=null && !message.isEmpty())?'X':'.';

		// The same consecutive "0".."size-1" key rule as toString applies, or this throws
		// NullPointerException.
		for (int i = 0; i < databuttons.size(); i++)
		{
			consistency += databuttons.get(Integer.toString(i)).getConsistency();
		}

		return consistency;
	}


}
