/*
 * Listener that the message manager notifies about download results, having nothing to show and a
 * missing default language, plus link outcomes.
 */
package net.ralleria.cms_message_versioncontrol_library.interfaces;

public interface MessageManagementCallback
{
	void onMessageManagementFailed(String link);

	void onMessageManagementSuccess(String link);

	void onMessageManagementDefaultLanguageNotExist(String message);

	void onMessageDownloadError(String message);

	void onNoMessageToshow();

	void onMessageDownloadSuccess();
}
