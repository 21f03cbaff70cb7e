package net.ralleria.cms_lib.database;

import java.util.List;

import net.ralleria.cms_lib.models.CMSObject;

/**
 * Storage operations for CMS objects, implemented by CMSDBHelper.
 */
public interface CMSDBInterface {

    /**
     * Add a list of CmsObjects to the database
     */
    void addCmsObject(List<CMSObject> cmsObjectList);

    /**
     * Delete all CmsObjects from the database
     */
    void deleteCmsOjbect();

    /**
     * Delete one CmsObjects from the database
     *
     * @param id CmsObject index in the database
     */
    void deleteCmsOjbectByIdDb(int id);

    /**
     * Get a list with every CmsObjects in the database
     *
     * @return List<CMSObject>
     */
    List<CMSObject> getCmsOjbects();

    /**
     * Get one specific CmsObject, according to his type, id and version
     *
     * @param type CmsObject type
     * @param id   CmsObject id
     * @return CmsObject
     */
    CMSObject getCmsOjbectById(String type, int id, int version);

    /**
     * Get one specific CmsObject, according to his type and id
     *
     * @param type CmsObject type
     * @param id   CmsObject index in the database
     * @return CMSObject objet
     */
    CMSObject getCmsOjbectById(String type, int id);

    /**
     * Get a list of all CmsOjbects which correspond to the placeholder informed
     *
     * @param placeHolder String id of the PlaceHolder
     * @return List<CMSObject>
     */
    List<CMSObject> getCmsOjbectsByPlaceHolder(String placeHolder);


    /**
     * Update a given CmsObject
     */
    boolean updateCmsObject(CMSObject cmsObject);
}
