/*
 * Robolectric tests of the photo albums against the stub backend. Each test resets the backend
 * with backend(null) and signs in, which stores the session in LOGIN_PREFS, then builds activities
 * and runs the main looper until the backend's answers show on screen. photos() opens the home
 * screen on the photos drawer item, and grid() builds a PhotoGridActivity from an intent and waits
 * until its photos have loaded. The last test seeds picture files, adds an album through the
 * picker stub, runs the upload service by hand, and checks the backend state that results.
 */
package com.mivenix.raotravel;

import static com.mivenix.raotravel.TestSupport.backend;
import static com.mivenix.raotravel.TestSupport.click;
import static com.mivenix.raotravel.TestSupport.drawer;
import static com.mivenix.raotravel.TestSupport.signIn;
import static com.mivenix.raotravel.TestSupport.texts;
import static com.mivenix.raotravel.TestSupport.type;
import static com.mivenix.raotravel.TestSupport.waitForToast;
import static com.mivenix.raotravel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gun0912.tedpicker.ImagePickerActivity;
import com.mivenix.raotravel.AfterLoginModules.AddAlbumActivity;
import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;
import com.mivenix.raotravel.AfterLoginModules.PhotoGridActivity;
import com.mivenix.raotravel.Utils.Constants;

import net.gotev.uploadservice.UploadService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    /**
     * setup() takes the home screen through its whole start-up lifecycle, and drawer() idles the
     * looper so that the photos screen is in place before this returns.
     */
    private HomeScreenActivity photos() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        drawer(home, R.id.photos);
        return home;
    }

    private PhotoGridActivity grid(Intent intent, int photos) throws Exception {
        final PhotoGridActivity grid = Robolectric.buildActivity(PhotoGridActivity.class, intent).setup().get();
        final GridView view = (GridView) grid.findViewById(R.id.grid);
        // The grid counts as loaded only when the adapter count and the laid-out child count both
        // equal photos and the last cell's ImageView has a drawable. photos must be at least 1:
        // with 0, the first two checks pass and getChildAt(-1) gives null.
        waitUntil(() -> view.getCount() == photos && view.getChildCount() == photos && ((ImageView) view.getChildAt(photos - 1)).getDrawable() != null);
        return grid;
    }

    @Test
    public void anAlbumOpensItsPhotos() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        HomeScreenActivity home = photos();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view);
        // The album list fills only after the backend answers, so the test waits for the seeded
        // album title.
        waitUntil(() -> texts(list).contains("Day one"));
        list.getChildAt(0).performClick();
        // Robolectric only records the intent that the tap starts, so the grid is built from that
        // intent below.
        Intent open = shadowOf(home).getNextStartedActivity();
        // The default of 0 makes a missing "id" extra fail here instead of matching.
        assertEquals(1, open.getIntExtra("id", 0));
        PhotoGridActivity grid = grid(open, 1);
        // The grid keeps the album name and its photo list in static Constants fields, so they are
        // checked there.
        assertEquals("Day one", Constants.album_name);
        assertEquals("https://uploads.example/files/kerala.png", Constants.photoGridDataResponsePojos.get(0).getImage());
        // When the grid was opened from the list, back only finishes it and starts nothing.
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
        assertEquals(null, shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void fromAPushMessageBackGoesHome() throws Exception {
        backend(null);
        signIn("asha@example.com", "secret1");
        // The "home" extra set to true marks a grid opened from a push message. Back then starts
        // HomeScreenActivity instead of only finishing.
        PhotoGridActivity grid = grid(new Intent(RuntimeEnvironment.getApplication(), PhotoGridActivity.class).putExtra("id", 1).putExtra("home", true), 1);
        grid.onBackPressed();
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTourManagerAddsAnAlbumOfPickedImages() throws Exception {
        backend(null);
        signIn("vikram@example.com", "manager1");
        // The picker stub lists image files from the public pictures folder. Two copies of the
        // stub's kerala.png are therefore written there under different names.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"beach.png", "fort.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                out.write(java.nio.file.Files.readAllBytes(new File(System.getProperty("stub.dir"), "files/kerala.png").toPath()));
            }
        }
        // The permissions are granted up front, so that no permission request interrupts the
        // add-album screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        HomeScreenActivity home = photos();
        home.findViewById(R.id.iv_add).performClick();
        // started() builds and shows the activity that the tap recorded.
        Activity add = TestSupport.started(home);
        assertTrue(add instanceof AddAlbumActivity);
        type(add, R.id.et_title_add_album, "Beach day");
        click(add, R.id.et_images_add_album);
        // Picking images goes through startActivityForResult. The picker is built from that same
        // intent so that it reads the caller's extras.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        // The picker builds its views in code without ids, so its list and its Done button are
        // found by walking the view tree.
        ListView images = findList(picker.getWindow().getDecorView());
        // Both rows are checked, so the result holds both files whatever order the folder lists
        // them in.
        images.setItemChecked(0, true);
        images.setItemChecked(1, true);
        findDone(picker.getWindow().getDecorView()).performClick();
        // Robolectric does not hand results back by itself. The picker's result code and intent
        // are given to the add screen as its activity result.
        shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("2 images selected", ((EditText) add.findViewById(R.id.et_images_add_album)).getText().toString());

        click(add, R.id.btn_add_album);
        // Tapping add only records a service intent. The test then creates UploadService and runs
        // startCommand (flags 0, start id 1) itself, so that the upload actually runs.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.gc(); // memory is reclaimed while the upload runs, as it may be on a device
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        waitForToast("Album added successfully");
        assertTrue(add.isFinishing());

        JSONArray albums = TestSupport.state().getJSONArray("albums");
        // The new album is taken as the last entry of the backend's album list.
        JSONObject album = albums.getJSONObject(albums.length() - 1);
        assertEquals("Beach day", album.getString("album_name"));
        assertEquals(2, album.getJSONArray("images").length());
        // Opening the grid with the new album's id must show both uploaded images.
        grid(new Intent(RuntimeEnvironment.getApplication(), PhotoGridActivity.class).putExtra("id", album.getInt("album_id")), 2);
    }

    /**
     * Searches depth-first in child order and returns the first ListView found, or null when there
     * is none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * findViewsWithText matches any view whose text contains "Done", ignoring case. get(0) throws
     * when no such view exists.
     */
    private static android.view.View findDone(android.view.View view) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        view.findViewsWithText(found, "Done", android.view.View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
