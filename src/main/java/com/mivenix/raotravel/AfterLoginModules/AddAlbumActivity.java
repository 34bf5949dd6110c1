/*
 * Lets a logged-in user create a photo album from a title, one to five picked images, a tour or
 * hub scope and, for hub scope, a hub chosen in a popup screen. onCreate wires the views and reads
 * the tour id, token and user id from the LOGIN_PREFS preferences. The picker and hub results come
 * back through onActivityResult, which fills image_uris and hub_id. The add button then has
 * callMultipartImageupload send those fields as one multipart request, whose delegate dismisses
 * the progress dialog and finishes the screen when the server returns a message.
 */
package com.mivenix.raotravel.AfterLoginModules;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.gun0912.tedpicker.Config;
import com.gun0912.tedpicker.ImagePickerActivity;
import com.mivenix.raotravel.R;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAlbumActivity extends AppCompatActivity {

    /**
     * Non-cancelable spinner that is shown while an upload reports progress and dismissed on
     * error, completion or cancel.
     */
    private ProgressDialog pd;
    private Button btn_add_album;
    private EditText et_title, et_images,et_hub;
    /**
     * Request code for the image picker; the hub popup uses the literal 10, so the two codes must
     * stay distinct in onActivityResult.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    /**
     * Replaced wholesale by the picker result, so it becomes null if that result carries no
     * image_uris extra.
     */
    private ArrayList<Uri> image_uris = new ArrayList<>();
    private ArrayList<String> group_id_array;
    private String tour_id="";
    private SharedPreferences sharedPreferences;
    /**
     * api_token is sent as-is in the Authorization header; hub_id stays null until the hub popup
     * returns one, and only then is it sent.
     */
    private String api_token,hub_id;
    private RadioGroup rg_scope;
    /**
     * 1 means tour scope and 2 means hub scope, sent as the data_scope parameter; it starts at 1
     * to match the tour button checked in onCreate.
     */
    private int scope=1;
    private String cms_user_id,hub_name="";
    private LinearLayout ll_hub_list;
    /** The upload service keeps its delegate only weakly, so the screen holds it while it uploads. */
    private UploadStatusDelegate uploadStatusDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_album);

        ll_hub_list = (LinearLayout) findViewById(R.id.ll_hub_list);
        et_hub = (EditText) findViewById(R.id.et_hub);

        // The hub field opens the popup with request code 10, and its answer is handled in
        // onActivityResult.
        et_hub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(AddAlbumActivity.this,HubPopupActivity.class);
                startActivityForResult(intent,10);
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Storage permission is requested as soon as the screen opens; a tap on the images field
        // checks it again.
        checkStoragePermission();

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run before the code below, which uses the rg_scope, et_images, et_title and
        // btn_add_album that it assigns.
        getRef();

        // The button is checked before the listener is attached, so the listener does not fire for
        // this first choice and scope keeps its default of 1.
        rg_scope.check(R.id.rb_tour);

        rg_scope.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching to hub shows the hub row, while switching back hides it but keeps any
                // hub_id already chosen.
                switch(checkedId) {
                    case R.id.rb_tour: {
                        scope = 1;
                        ll_hub_list.setVisibility(View.GONE);

                        break;
                    }
                    case R.id.rb_hub: {
                        scope = 2;
                        ll_hub_list.setVisibility(View.VISIBLE);

                        break;
                    }
                }
            }
        });

        // tour_id is null or "0" when no tour is set, and the add button checks both cases.
        sharedPreferences= getSharedPreferences("LOGIN_PREFS",MODE_PRIVATE);
        tour_id=sharedPreferences.getString("tour_id",null);
        api_token=sharedPreferences.getString("accessToken",null);
        cms_user_id = sharedPreferences.getString("CMS_USER_ID", null);

        et_images.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 of getCompoundDrawables is the right drawable, which must be set because
                // its bounds are read. An ACTION_UP at or past its left edge clears the text and
                // consumes the touch, so the click listener does not open the picker. Only the
                // text is cleared; image_uris still holds the earlier images, which are still
                // uploaded.
                final int DRAWABLE_RIGHT = 2;

                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if(motionEvent.getRawX() >= (et_images.getRight() - et_images.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        et_images.setText("");
                        et_images.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        et_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same clear-on-right-drawable handling as the images field, applied to the title.
                final int DRAWABLE_RIGHT = 2;

                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if(motionEvent.getRawX() >= (et_title.getRight() - et_title.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        et_title.setText("");
                        et_title.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        et_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each check requests a missing permission and returns false, so this tap opens
                // the picker only if both were already granted; because of &&, storage is checked
                // only once the camera check passes.
                if(checkCameraPermission() && checkStoragePermission()){
                    getImages();
                }
            }
        });

        btn_add_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null tour_id makes the tap do nothing, and "0" shows a hint instead of
                // uploading.
                if(tour_id != null){
                    if(!tour_id.equals("0")){
                        callMultipartImageupload();
                    }else{
                        Toasty.info(AddAlbumActivity.this,"Please select tour from settings").show();
                    }
                }
            }
        });
    }

    /**
     * Finds the remaining views and builds the progress dialog, which cannot be cancelled, so it
     * stays up until a delegate callback dismisses it.
     */
    private void getRef() {

        rg_scope = (RadioGroup)findViewById(R.id.rg_scope) ;
        et_title = (EditText)findViewById(R.id.et_title_add_album);
        et_images = (EditText)findViewById(R.id.et_images_add_album);
        btn_add_album = (Button)findViewById(R.id.btn_add_album);

        pd = new ProgressDialog(AddAlbumActivity.this, R.style.MyTheme);
        pd.setCancelable(false);
        pd.setProgressStyle(android.R.style.Widget_ProgressBar_Small);

    }

    /**
     * Builds one multipart request per tap with a fresh random upload id, adds each picked image
     * and the form fields, then starts it in the background upload service; the outcome arrives
     * through the delegate below.
     */
    private void callMultipartImageupload() {
        final String uploadId = UUID.randomUUID().toString();
        try {
            MultipartUploadRequest multipartRequest = new MultipartUploadRequest(AddAlbumActivity.this, uploadId, "https://uploads.example/api/add_album");

            // A URI that throws while being added is logged and skipped, and the rest are still
            // sent. Each file goes under the field name image with its name lowercased, so a URI
            // ending in IMG_01.JPG is sent as img_01.jpg.
            for (int i=0 ; i< image_uris.size() ; i++){
                try {
                    File f = new File(image_uris.get(i).toString());

                    multipartRequest.addFileToUpload(image_uris.get(i).getPath(), "image", f.getName().toLowerCase());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            System.out.println("Scope sent is " + scope);
            // The title is trimmed, and description is always the fixed text test.
            multipartRequest.addParameter("album_name", et_title.getText().toString().trim());
            multipartRequest.addParameter("description", "test");
            multipartRequest.addParameter("data_scope", scope + "");
            multipartRequest.addParameter("tour_id", tour_id);

            // autoClear makes the upload notification remove itself after a cancel, an error or a
            // completion.
            UploadNotificationConfig config = new UploadNotificationConfig();
            config.getCancelled().autoClear = true ;
            config.getError().autoClear = true ;
            config.getCompleted().autoClear = true ;
            multipartRequest.setUtf8Charset();
            multipartRequest.setNotificationConfig(config);

            // hub_id is sent whenever a hub was picked, whatever the current scope is.
            if(hub_id != null){
                multipartRequest.addParameter("hub_id", hub_id);
            }

            multipartRequest.addHeader("Content-Type", "application/json");
            multipartRequest.addHeader("Authorization", api_token);



            multipartRequest.setDelegate(uploadStatusDelegate = new UploadStatusDelegate() {
                @Override
                public void onProgress(Context context, UploadInfo uploadInfo) {
                    // Called on every progress update, so show runs repeatedly while the dialog is
                    // already up.
                    pd.show();
                }

                @Override
                public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
                    if(exception != null){
                        exception.printStackTrace();
                    }
                    pd.dismiss();
                    Toasty.error(AddAlbumActivity.this, "Something went wrong ! please try again", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
                    // Both fields are cleared before the response is read, even when the server
                    // reports an error; the screen finishes only after a message is shown.
                    et_images.setText("");
                    et_title.setText("");
                    pd.dismiss();
                    if(serverResponse != null){

                        System.out.println("Server response is " + serverResponse.getBodyAsString());

                        String message = null;
                        try {
                            // A JSON body with "message" counts as success. A missing key or
                            // non-JSON body falls back to "error", and if that is missing too,
                            // the general failure message is shown.
                            message = new JSONObject(serverResponse.getBodyAsString()).getString("message");

                            Toasty.success(AddAlbumActivity.this, message, Toast.LENGTH_SHORT).show();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                String error = new JSONObject(serverResponse.getBodyAsString()).getString("error");

                                Toasty.error(AddAlbumActivity.this, error, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                Toasty.error(AddAlbumActivity.this, "Something went wrong ! please try again", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        // A completion without any response object gets the general failure toast.
                        Toasty.error(AddAlbumActivity.this, "Something went wrong ! please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancelled(Context context, UploadInfo uploadInfo) {
                    pd.dismiss();
                }
            });
            multipartRequest.startUpload();
        } catch (MalformedURLException e) {
            // With a malformed URL nothing is started, and no dialog or toast appears.
            e.printStackTrace();
        }
    }

    private void getImages() {

        // setConfig is static on the picker, so it has to be set before the picker starts; it
        // allows one to five images.
        Config config = new Config();
        config.setSelectionMin(1); // select min 1
        config.setSelectionLimit(5);

        ImagePickerActivity.setConfig(config);

        Intent intent = new Intent(AddAlbumActivity.this, ImagePickerActivity.class);
        startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
    }

    /**
     * Returns true only when CAMERA is already granted. Otherwise it requests CAMERA with code 1,
     * the same code as the storage request, whether or not a rationale applies, and returns false.
     */
    public boolean checkCameraPermission() {

        boolean isPermissionGranted = false;

        if (ContextCompat.checkSelfPermission(AddAlbumActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(AddAlbumActivity.this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(AddAlbumActivity.this,
                        new String[]{Manifest.permission.CAMERA},
                        1);

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(AddAlbumActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {
            isPermissionGranted = true;
        }
        return isPermissionGranted;
    }

    /**
     * Same pattern as checkCameraPermission, applied to WRITE_EXTERNAL_STORAGE and also using
     * request code 1.
     */
    public boolean checkStoragePermission() {
        boolean isPermissionGranted = false;
        if (ContextCompat.checkSelfPermission(AddAlbumActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(AddAlbumActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(AddAlbumActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(AddAlbumActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            isPermissionGranted = true;
        }
        return isPermissionGranted;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hub popup result: hub_id is stored even when hub_name is null, and in that case the hub
        // field text stays unchanged.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {

            Bundle bundle = data.getExtras();
            hub_id = bundle.getString("hub_id");
            hub_name = bundle.getString("hub_name");

            if(hub_name != null){
                et_hub.setText(hub_name);
            }
        }

        if (requestCode == INTENT_REQUEST_GET_IMAGES && resultCode == Activity.RESULT_OK) {

            // The old list is cleared and then replaced by the extra. For example, 3 URIs give "3
            // images selected", 1 gives "1 image selected" and 0 gives "0 images selected".
            image_uris.clear();
            image_uris = data.getParcelableArrayListExtra("image_uris");
            if(image_uris != null){
                if(image_uris.size() != 1){
                    et_images.setText(image_uris.size() +" images selected");
                }else{
                    et_images.setText(image_uris.size() +" image selected");
                }
            }

        }

    }
}
