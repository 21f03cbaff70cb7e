/*
 * Turns JSON array text into CMSObject instances, copying twelve keys from each element into the
 * matching setters and leaving the other fields at their defaults.
 */
package net.ralleria.cms_lib.parsers;

import java.util.ArrayList;

import net.ralleria.cms_lib.models.CMSObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMSJsonObjectParser {

    /**
     * A JSONException, whether from bad text or from a missing key in any element, is printed and
     * swallowed, and the list built so far is returned. A failure in the third element therefore
     * yields the first two objects.
     */
    public static ArrayList<CMSObject> stringToArray(String response){
        ArrayList<CMSObject> object = new ArrayList<CMSObject>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for(int i = 0; i < jsonArray.length(); i++){
                CMSObject cmsObject = new CMSObject();
                JSONObject cmsObjectJSONObject = jsonArray.getJSONObject(i);

                // Numeric keys are read with getString and converted with Integer.parseInt. A
                // NumberFormatException is not a JSONException, so it escapes this method instead
                // of being caught.
                cmsObject.setId(Integer.parseInt(cmsObjectJSONObject.getString("id")));
                cmsObject.setPlaceholder(cmsObjectJSONObject.getString("place_holder"));
                cmsObject.setFormFactor(cmsObjectJSONObject.getString("form_factor"));
                cmsObject.setSequence(Integer.parseInt(cmsObjectJSONObject.getString("sequence")));
                cmsObject.setResolutionX(Integer.parseInt(cmsObjectJSONObject.getString("img_resolution_x")));
                cmsObject.setResolutionY(Integer.parseInt(cmsObjectJSONObject.getString("img_resolution_y")));
                cmsObject.setUri(cmsObjectJSONObject.getString("link_uri"));
                cmsObject.setValidFrom(cmsObjectJSONObject.getString("valid_from"));
                cmsObject.setValidUntil(cmsObjectJSONObject.getString("valid_until"));
                cmsObject.setMetaLastModified(cmsObjectJSONObject.getString("metadata_modified"));
                cmsObject.setFileLastModified(cmsObjectJSONObject.getString("file_last_modified"));
                cmsObject.setLinkType(cmsObjectJSONObject.getString("link_type"));

                object.add(cmsObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
