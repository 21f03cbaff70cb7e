/*
 * Tests the CMS library through the app. CMS images appear on the splash and the panel carousel,
 * and placeholders fall back to bundled drawables. A later sync downloads changed files and
 * deletes vanished ones, while a failing sync keeps the stored rows. The parser, the object table
 * and the metadata request are tested on their own. synced waits for the sync started with the app
 * to store three images, and most tests begin from it. Tests that change
 * StandInServers.cms.images() put the entries back in finally, because that list is shared with
 * later tests.
 */
package net.ralleria.cms_lib;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import be.sollenex.gaming1.AppTest;
import be.sollenex.gaming1.R;
import be.sollenex.gaming1.ui.splash.activities.SplashActivity;
import be.sollenex.gaming1.ui.userpanel.activities.UserPanelActivity;
import be.sollenex.gaming1.utils.SharedPreferencesManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import net.ralleria.cms_lib.controllers.CMSController;
import net.ralleria.cms_lib.controllers.CMSWebServiceController;
import net.ralleria.cms_lib.database.CMSTableObjects;
import net.ralleria.cms_lib.interfaces.CMSImageReceiver;
import net.ralleria.cms_lib.models.CMSObject;
import net.ralleria.cms_lib.parsers.CMSJsonObjectParser;
import net.ralleria.cms_lib.utils.CMSDataHelper;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class CmsTest extends AppTest {

    /**
     * Tells images apart by bitmap width; -1 marks a drawable that is not a bitmap, so it never
     * matches a real width.
     */
    private static int width(Drawable drawable) {
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    /** Waits until the sync of the app's start has stored the CMS's three valid images. */
    private static CMSController synced() throws Exception {
        // Polls the controller until the splash image and both carousel images each have a stored
        // file.
        CMSController cms = CMSController.getInstance();
        idleUntil(() -> cms.getFileForPlaceholder("splash_screen", 1) != null
                && cms.getFileForPlaceholder("user_page_carousel_1", 1) != null
                && cms.getFileForPlaceholder("user_page_carousel_2", 1) != null);
        return cms;
    }

    @Test
    public void cmsImagesShowOnTheSplashAndThePanelCarousel() throws Exception {
        SharedPreferencesManager.saveMailAndPassword(app, "player@mail.example", "Secret-1");
        SplashActivity splash = launch(app);
        ImageView background = splash.findViewById(R.id.activity_background);
        // The start's sync may end before the splash subscribes; a sync made while it is subscribed
        // tells it when it is done.
        synced().refreshMetaData(true);
        // A width of 72 marks the CMS splash image, as the placeholder test also finds for
        // splash_screen, so the background now shows the CMS image.
        idleUntil(() -> width(background.getDrawable()) == 72);
        assertEquals(ImageView.ScaleType.CENTER_CROP, background.getScaleType());

        // With mail and password saved the splash moves on by itself; the test waits for that
        // start.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        UserPanelActivity panel = next(splash, UserPanelActivity.class);
        ViewPager pager = panel.findViewById(R.id.user_panel_top_image_pager);
        // Two valid carousel images give two pages once the panel has read them.
        idleUntil(() -> pager.getAdapter().getCount() == 2);
        ImageView first = pager.getChildAt(0).findViewById(R.id.user_panel_top_image);
        ImageView blurred = pager.getChildAt(0).findViewById(R.id.user_panel_top_image_blurred);
        // Page 0 shows the 128-wide carousel image with a blurred copy behind it, and clicking the
        // page opens that image's link.
        assertEquals(128, width(first.getDrawable()));
        assertNotNull(blurred.getDrawable());
        pager.getChildAt(0).performClick();
        assertEquals("https://www.operator.example/promotions/summer", shadowOf(panel).getNextStartedActivity().getDataString());

        int page = pager.getCurrentItem();
        // Five seconds of looper time makes the auto-scroll move one page, wrapping at the end.
        // For example, from page 1 it goes to (1 + 1) % 2, which is 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals((page + 1) % 2, pager.getCurrentItem());
    }

    @Test
    public void panelShowsItsBackgroundWhenTheCmsHasNoImage() throws Exception {
        // Clears the singleton by reflection so initialize builds a fresh controller. The
        // controller gets an empty folder and a last-sync time of now, and the panel finds no CMS
        // image.
        Field instance = CMSController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CMSDataHelper.saveLastMetaSyncDT(app, new DateTime());
        CMSController.initialize(app, app.getFilesDir() + "/empty/", false, 5, false, "EN");

        SharedPreferencesManager.saveMailAndPassword(app, "player@mail.example", "Secret-1");
        SplashActivity splash = launch(app);
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ViewPager pager = next(splash, UserPanelActivity.class).findViewById(R.id.user_panel_top_image_pager);
        assertEquals(1, pager.getAdapter().getCount());
        ImageView only = pager.getChildAt(0).findViewById(R.id.user_panel_top_image);
        // With no CMS image the carousel holds one page showing the bundled panel_bg drawable.
        assertEquals(R.drawable.panel_bg, shadowOf(only.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void placeholdersFallBackToTheirDefaults() throws Exception {
        CMSController cms = synced();
        // carousel_4 and carousel_3 are not among the three synced images, so they give no
        // drawable, and carousel_3 gives no object.
        assertNull(cms.getDrawableForPlaceholder("user_page_carousel_4", 1));
        assertNull(cms.getDrawableForPlaceholder("user_page_carousel_3", 1));
        assertNull(cms.getCMSObjectByPlaceholder("user_page_carousel_3", 1));
        assertEquals(72, width(cms.getDrawableForPlaceholder("splash_screen", 1)));
        // Once the rows are deleted, splash_screen falls back to the bundled bg_generique
        // drawable, while the carousel placeholders above give null.
        cms.getDbHelper().deleteCmsOjbect();
        assertEquals(R.drawable.bg_generique, shadowOf(cms.getDrawableForPlaceholder("splash_screen", 1)).getCreatedFromResId());
    }

    /**
     * Records the image receiver's callbacks in the order they arrive, so a test can check which
     * ones were made.
     */
    private static class Receiver implements CMSImageReceiver {
        final List<String> events = new ArrayList<>();

        @Override
        public void onImageReceived(CMSObject object) {
            events.add("received");
        }

        @Override
        public void onImagesDownloadStart() {
            events.add("start");
        }

        @Override
        public void onImagesDownloadComplete() {
            events.add("complete");
        }
    }

    @Test
    public void aSecondSyncDownloadsChangedImagesAndDeletesVanishedOnes() throws Exception {
        CMSController cms = synced();
        File vanishing = cms.getFileForPlaceholder("user_page_carousel_2", 1);
        File changing = cms.getFileForPlaceholder("user_page_carousel_1", 1);
        // Empties the carousel_1 file, so its length later shows whether the second sync wrote it
        // again.
        changing.delete();
        assertTrue(changing.createNewFile());

        JsonArray images = StandInServers.cms.images();
        // Entry 1 gets a new file_last_modified and entry 2 is removed, so the next sync finds one
        // changed image and one vanished image.
        JsonObject changed = images.get(1).getAsJsonObject();
        JsonObject removed = images.remove(2).getAsJsonObject();
        changed.addProperty("file_last_modified", "2");
        try {
            Receiver receiver = new Receiver();
            cms.subscribe(receiver);
            // A sync right after the last one records no event; moving the last sync six hours
            // back lets the next call run.
            cms.refreshMetaData(false);
            assertTrue(receiver.events.isEmpty());
            CMSDataHelper.saveLastMetaSyncDT(app, new DateTime().minusHours(6));
            cms.refreshMetaData(false);
            idleUntil(() -> receiver.events.contains("complete"));
            // Only start and complete are expected, with no received event for the downloaded
            // image.
            assertEquals(Arrays.asList("start", "complete"), receiver.events);
        } finally {
            // Restores the server's list: the old file_last_modified value and the removed entry,
            // now added at the end.
            changed.addProperty("file_last_modified", "1");
            images.add(removed);
        }
        // The changed file was written again, the vanished file and its row are gone, and the
        // updated row carries file_last_modified 2.
        assertTrue(changing.length() > 0);
        assertFalse(vanishing.exists());
        assertNull(cms.getDbHelper().getCmsOjbectById("user_page_carousel_2", 1));
        assertEquals("2", cms.getDbHelper().getCmsOjbectById("user_page_carousel_1", 1).getFileLastModified());
    }

    @Test
    public void aFailedSyncKeepsTheStoredMetadata() throws Exception {
        CMSController cms = synced();
        JsonArray images = StandInServers.cms.images();
        // An entry the stand-in cannot list makes it answer 500.
        images.add(JsonNull.INSTANCE);
        try {
            cms.refreshMetaData(true);
            // The sync runs on the controller's inner-class threads; joining each for up to 20 s
            // waits for it before the list is restored and the rows are checked.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getClass().getName().startsWith(CMSController.class.getName() + "$")) {
                    thread.join(20000);
                }
            }
        } finally {
            images.remove(images.size() - 1);
        }
        // The stored splash row and its placeholder lookup both survive the failed reply.
        assertNotNull(cms.getDbHelper().getCmsOjbectById("splash_screen", 1));
        assertNotNull(cms.getCMSObjectByPlaceholder("splash_screen", 1));
    }

    @Test
    public void parserKeepsWhatItReadBeforeABrokenEntry() {
        String good = "{\"id\":\"1\",\"place_holder\":\"p\",\"form_factor\":\"PHONE\",\"sequence\":\"2\",\"img_resolution_x\":\"3\","
                + "\"img_resolution_y\":\"4\",\"link_uri\":\"u\",\"valid_from\":\"2020-01-01 00:00:00\",\"valid_until\":\"2099-01-01 00:00:00\","
                + "\"metadata_modified\":\"5\",\"file_last_modified\":\"6\",\"link_type\":\"WEB\"}";
        // The second entry has only an id, and parsing stops there: the first entry is returned
        // and the third is dropped.
        List<CMSObject> objects = CMSJsonObjectParser.stringToArray("[" + good + ",{\"id\":\"2\"}," + good + "]");
        assertEquals(1, objects.size());
        CMSObject object = objects.get(0);
        // String values such as "1" for id and "2" for sequence are read as numbers.
        assertEquals(1, object.getId());
        assertEquals("p", object.getPlaceholder());
        assertEquals(2, object.getSequence());
        assertEquals(4, object.getResolutionY());
        assertEquals("u", object.getUri());
        assertEquals("6", object.getFileLastModified());
        // A reply that is not JSON gives an empty list rather than an exception.
        assertTrue(CMSJsonObjectParser.stringToArray("Connection refused").isEmpty());
    }

    /**
     * Sets only the fields the table test uses; from and until may be null.
     */
    private static CMSObject object(int id, String placeholder, int sequence, String from, String until, String fileLastModified) {
        CMSObject object = new CMSObject();
        object.setId(id);
        object.setPlaceholder(placeholder);
        object.setSequence(sequence);
        object.setValidFrom(from);
        object.setValidUntil(until);
        object.setFileLastModified(fileLastModified);
        return object;
    }

    @Test
    public void tableUpdatesByPlaceholderSequenceAndIdAndLooksUpValidRows() throws Exception {
        SQLiteDatabase db = synced().getDbHelper().getWritableDatabase();
        // Starts from an empty table and adds four banner rows: one with no dates, one valid now,
        // one valid only from 2030 and one that expired in 2021.
        CMSTableObjects.deleteCmsOjbect(db);
        CMSTableObjects.addCmsObject(db, Arrays.asList(
                object(4, "banner", 1, null, null, "1"),
                object(1, "banner", 1, "2020-01-01 00:00:00", "2099-01-01 00:00:00", "1"),
                object(2, "banner", 1, "2030-01-01 00:00:00", "2099-01-01 00:00:00", "1"),
                object(3, "banner", 2, "2020-01-01 00:00:00", "2021-01-01 00:00:00", "1")));
        CMSObject update = object(1, "banner", 1, "2020-01-01 00:00:00", "2099-01-01 00:00:00", "9");
        // Adding id 1 again for banner and sequence 1 replaces that row, here with
        // file_last_modified 9. Id 1 for placeholder other is a new row, so placeholder, sequence
        // and id together pick the row.
        CMSTableObjects.addCmsObject(db, Arrays.asList(update, object(1, "other", 1, "2020-01-01 00:00:00", "2099-01-01 00:00:00", "1")));
        try {
            // The null entry throws NullPointerException partway through the call; the table must
            // not be left inside a transaction.
            CMSTableObjects.addCmsObject(db, Arrays.asList(object(5, "banner", 3, "2020-01-01 00:00:00", "2099-01-01 00:00:00", "1"), null));
            fail();
        } catch (NullPointerException expected) {
            assertFalse(db.inTransaction());
        }

        // Five rows: the four banners plus other. Object 5 from the failed call was not kept, or
        // there would be six.
        assertEquals(5, CMSTableObjects.getCmsOjbects(db).size());
        assertEquals("9", CMSTableObjects.getCmsOjbectById(db, "banner", 1, 1).getFileLastModified());
        // The three-argument lookup returns only a row valid now. For banner sequence 1 that is id
        // 1, while sequence 2 has only the expired id 3.
        assertEquals(1, CMSTableObjects.getCmsOjbectById(db, "banner", 1).getId());
        assertNull(CMSTableObjects.getCmsOjbectById(db, "banner", 2));
        // Of the banner rows only id 1 is valid now, so the placeholder lookup returns one.
        assertEquals(1, CMSTableObjects.getCmsOjbectsByPlaceHolder(db, "banner").size());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void metadataIsAskedForTheScreensResolution() {
        // Under the hdpi qualifier the request asks for the screen's resolution; four objects come
        // back, and the first carries 480 by 800.
        List<CMSObject> objects = CMSJsonObjectParser.stringToArray(CMSWebServiceController.getJSONMetaData(app, false, "en"));
        assertEquals(4, objects.size());
        assertEquals(480, objects.get(0).getResolutionX());
        assertEquals(800, objects.get(0).getResolutionY());
    }
}
