/*
 * Callbacks for each received CMS object and for image download start and completion.
 */
package net.ralleria.cms_lib.interfaces;

import net.ralleria.cms_lib.models.CMSObject;

public interface CMSImageReceiver {
    void onImageReceived(CMSObject object);
    void onImagesDownloadStart();
    void onImagesDownloadComplete();
}
