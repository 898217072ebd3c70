/*
 * Lets the user put a camera or gallery photo behind a chosen frame, then crop, rotate, filter,
 * save or share the composed picture, with banner and interstitial ads around these actions.
 * Camera and gallery results come back through onActivityResult and reach showPreview, which sets
 * the photo as one layout's background and puts a FrameView, built from
 * AppData.frameIds[imageIndex], inside another. State is shared through fields: photoBitmap is
 * what rotate turns, currentBitmap holds the latest cropped or filtered result and blocks loading
 * another photo, imageLoaded gates crop and effects, cropState picks which layout rotate repaints,
 * and askToSave decides whether leaving asks to save. Every effect option but the first runs an
 * AsyncTask whose process() reads baseBitmap on a worker thread, writes currentBitmap, and then
 * paints it on imageContainer on the UI thread. Actions placed behind an interstitial run in its
 * onAdClosed callback when an ad is loaded, and at once otherwise.
 */
package com.rallanex.mansuit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Holds all editing state in fields and handles its own buttons through onClick(View). The camera
 * button is the exception: it uses cameraClickListener so it can be left unclickable when no
 * camera app exists.
 */
@SuppressLint("ShowToast") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LastActivity extends Activity implements OnClickListener {
	
	/**
	 * Default shared preferences; onCreate stores the chosen frame index here under "position".
	 */
	SharedPreferences prefs;
	/**
	 * Index into AppData.frameIds, read from the "im" extra with 0 as the default; the same index
	 * picks the frame in onCreate and in showPreview.
	 */
	int imageIndex;
	/**
	 * Toolbar buttons; all except cameraButton are routed to onClick(View) and told apart by view
	 * id.
	 */
	ImageView cameraButton,galleryButton,
	shareButton, saveButton, effectsButton,cropButton,rotateButton;
	/**
	 * Banner ad; it stays hidden until a load succeeds and is paused, resumed and destroyed
	 * together with the activity.
	 */
	private AdView adView;
	/**
	 * backImageLayout shows the photo as its background and is only looked up in showPreview, so
	 * it is null until a photo has been shown. imageContainer first holds the frame as its
	 * background, then the FrameView, and later the cropped or filtered results.
	 */
	RelativeLayout backImageLayout,imageContainer;
	/**
	 * Work file that hands the image to the crop screen and from which the crop result is read
	 * back. It is deleted after a successful save, after sharing, and when leaving through the
	 * dialog's No button.
	 */
	private File tempFile;
	TextView titleText;
	
	/**
	 * Absolute path the camera was told to write to, or null when no output file could be made; it
	 * is cleared once the capture has been processed.
	 */
	private String capturedPath;
	
	/**
	 * Static, so it refers to the button of the most recently created instance.
	 */
	public static Button backButton;
	/**
	 * Replaced by a new instance on every loadInterstitialAd call, so a listener set on it only
	 * affects the ad that is shown next.
	 */
	InterstitialAd interstitialAd;
	/**
	 * Copy of the composed screen, taken when the effects dialog opens; every option of that one
	 * dialog starts from this same bitmap.
	 */
	Bitmap snapshot;
	/**
	 * Decides where camera photos are stored; chosen by SDK level in onCreate and used by
	 * getPictureDirectory.
	 */
	private AlbumDirFactory albumDirProvider = null;
	
	
	
	/**
	 * Camera button handler, attached only when some activity handles ACTION_IMAGE_CAPTURE; it
	 * refuses a new capture while currentBitmap holds a result.
	 */
	View.OnClickListener cameraClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
        	if(currentBitmap==null){
        		// Request code 2 is the one launchCamera prepares an output file for, and the one
        		// onActivityResult routes to handleCapturedImage.
        		launchCamera(2);
        		}
        	else{
        		Toast.makeText(getApplicationContext(), "Image is already select", Toast.LENGTH_SHORT).show();
        	}
        }
    };
    
    /**
     * Latest cropped or filtered image, or the snapshot taken for cropping; null until one of
     * these happens. While it is non-null, camera and gallery loading are refused, and share and
     * save use it instead of a fresh snapshot.
     */
    Bitmap currentBitmap;
	/**
	 * Set to 1 once showPreview has displayed a photo; crop and effects require it.
	 */
	int imageLoaded=0;
	
	 /**
	  * Chooses the layout by screen size class, starts both ads, records the frame index, shows
	  * the frame on its own in imageContainer and wires the buttons; no photo is loaded yet at
	  * this point.
	  */
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	         prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()); 
	         
	         
	         // Large and extra-large screens get the tablet layout; both layouts must define every
	         // view id that is looked up below.
	         if(isTabletLayout(getApplicationContext())){
	         	
	         	setContentView(R.layout.tab_main);
	         	
	         }
	         else {
	         	setContentView(R.layout.main);
	         }
	         	 
	         // The interstitial starts loading here so it may be ready when the first button that
	         // can show it is pressed.
	         loadInterstitialAd();
	 			
	 		/* Banner*/
	 		adView = (AdView) findViewById(R.id.adView1);
	 			AdRequest adRequest = new AdRequest.Builder().build();
	 			// The banner is made visible only from the onAdLoaded() callback of this listener.
	 			adView.setAdListener(new AdListener() {
	 				@Override
	 				public void onAdLoaded() {
	 					super.onAdLoaded();
	 					adView.setVisibility(View.VISIBLE);
	 				}
	 			});
	 			adView.loadAd(adRequest);
	 		
	 		// The frame index arrives from the starting screen as the "im" extra.
	 		imageIndex = getIntent().getIntExtra("im", 0);
	 		
	 		SharedPreferences.Editor editor = prefs.edit();
	 		editor.putInt("position", imageIndex);
	 		// commit() writes synchronously, so the stored position is on disk before onCreate
	 		// continues.
	 		editor.commit();
	 		
	 		titleText = (TextView) findViewById(R.id.txt);
			// The title uses the TEXT8.TTF font from the app assets and the static AppData.title
			// string.
			Typeface font = Typeface.createFromAsset(this.getAssets(),
					"TEXT8.TTF");
			titleText.setTypeface(font);
					
			titleText.setText(AppData.title);
			
			imageContainer = (RelativeLayout)findViewById(R.id.imgTra);
			// Until a photo is chosen, the frame image is the container's background; showPreview
			// later clears it and draws the frame through a FrameView instead.
			imageContainer.setBackgroundResource(AppData.frameIds[imageIndex]);
	         
			cameraButton = (ImageView)findViewById(R.id.btnCamera);
			galleryButton = (ImageView)findViewById(R.id.btnGallery);
			shareButton = (ImageView)findViewById(R.id.btnShare);
			backButton = (Button)findViewById(R.id.btn_back);
			effectsButton = (ImageView)findViewById(R.id.btnHome);
			saveButton = (ImageView)findViewById(R.id.btnSave);
			cropButton = (ImageView)findViewById(R.id.btnCrop);
			rotateButton = (ImageView)findViewById(R.id.btnRotate);
	        
	    	// All these buttons share onClick(View), which switches on the view id.
	    	galleryButton.setOnClickListener(this);
	    	shareButton.setOnClickListener(this);
	    	backButton.setOnClickListener(this);
	    	effectsButton.setOnClickListener(this);
	    	saveButton.setOnClickListener(this);
	    	cropButton.setOnClickListener(this);
	    	rotateButton.setOnClickListener(this);
	    	
	        // The camera button gets its own listener only if an activity can handle the capture
	        // intent; otherwise it is made unclickable.
	        setActionButton(cameraButton, cameraClickListener, MediaStore.ACTION_IMAGE_CAPTURE);
	        
	        
	        /****** Save To sdcard ******/
	        
	      //running on API level 8 or above
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	            // The album directory strategy is picked once here, by SDK level.
	            albumDirProvider = new AlbumDirFactoryV8();
	        } else {
	        	albumDirProvider = new LegacyAlbumDirFactory();
	        }
	        
	        // tempFile sits in the external storage root when that storage is mounted, and in the
	        // app's internal files directory otherwise; in both cases startCrop passes this file
	        // to the crop screen.
	        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
	            tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
	        } else {

	            tempFile = new File(getFilesDir(), "temp_photo.jpg");
	        }
	        
	        
	    }
	 
	 /**
	  * Starts the system camera. For request code 2 it first creates a unique file and passes its
	  * Uri as EXTRA_OUTPUT, so the full-size photo is written there. If creating the file fails,
	  * the intent goes out without an output, capturedPath is null, and handleCapturedImage
	  * ignores the later result.
	  */
	 private void launchCamera(int requestCode) {
	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        switch (requestCode) {
	            case 2:
	                //create output file path if possible
	                try {
	                    File photoFile = createPhotoFile();
	                    // createPhotoFile has already stored this same path; it is assigned again
	                    // here.
	                    capturedPath = photoFile.getAbsolutePath();
	                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
	                } catch (IOException e) {
	                    e.printStackTrace();
	                    capturedPath = null;
	                }
	                break;
	        }
	        // Started even when no output file exists; any other request code sends the plain
	        // capture intent.
	        startActivityForResult(intent, requestCode);
	    }
	    
	    /**
	     * Creates a JPEG in the picture directory named "IMG_" plus a timestamp with one-second
	     * resolution. File.createTempFile adds unique characters before ".jpg", so two captures in
	     * the same second still get separate files. When getPictureDirectory returns null,
	     * createTempFile uses the system temp directory instead.
	     */
	    private File createImageFile() throws IOException {
            
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "IMG_" + timeStamp + "_";
            File storageDir;
            storageDir = getPictureDirectory();
            File image = File.createTempFile(imageFileName, ".jpg",storageDir);
            
            return image;
        }
	    
	    
	    /**
	     * Creates new file for photo
	     *
	     * @return new file
	     * @throws IOException
	     */
	    private File createPhotoFile() throws IOException {
	        File file = createImageFile();
	        // handleCapturedImage later decodes the file and asks for a media scan through this
	        // field.
	        capturedPath = file.getAbsolutePath();
	        return file;
	    }
	    
	    /**
	     * Directory for photos
	     *
	     * @return the photo file directory
	     */
	    private File getPictureDirectory() {

	        // Null means no usable directory; createImageFile then leaves the location to
	        // createTempFile's default.
	        File pictureDir = null;
	        //Find the SD Card path
	        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
	            pictureDir = albumDirProvider.getAlbumDir(getAppName());
	            //Create the storage directory if it does not exist
	            if (pictureDir != null && !pictureDir.mkdirs()) {
	                if (!pictureDir.exists()) {
	                    Log.d("CameraSample", "failed to create directory");
	                    pictureDir = null;
	                }
	            }
	        } else {

	            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
	        }
	        return pictureDir;
	    }
	    
	    /**
	     * App name from resources, used as the album folder name.
	     */
	    private String getAppName() {
	        return getString(R.string.app_name);
	    }
	    
	    /**
	     * Checks if the intent is available
	     *
	     * @param context current context
	     * @param action intent action
	     * @return true if intent is available, false otherwise
	     */
	    public static boolean isIntentAvailable(Context context, String action) {

	        // MATCH_DEFAULT_ONLY counts only activities that take implicit intents with
	        // CATEGORY_DEFAULT, which is how startActivity resolves them; the result is true when
	        // at least one activity matches.
	        PackageManager packageManager = context.getPackageManager();
	        Intent intent = new Intent(action);
	        List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	        if (list.size() > 0){
	            return true;
	        } else{
	            return false;
	        }
	    }
	    
	    
	    /**
	     * Processes output file after the photo is taken
	     */
	    private void handleCapturedImage() {

	        // Does nothing when the camera was started without an output file.
	        if (capturedPath != null) {

	            loadScaledPhoto();
	            scanMediaFile();
	                
	            // Cleared after use so that a later result cannot decode the same path again.
	            capturedPath = null;
	        }

	    }
	    
	    /**
	     * Scales photos to reasonable size and sets the bitmap to the UI element
	     */
	    Bitmap photoBitmap;
	    /**
	     * Decodes the captured file twice: first only its bounds, then its pixels with an
	     * inSampleSize taken from the integer ratio of photo size to screen size. For example, a
	     * 3264x2448 photo on a 1080x1920 screen gives min(3264/1080, 2448/1920) = min(3, 1) = 1,
	     * so it decodes at full size. A photo smaller than the screen gives 0, which BitmapFactory
	     * treats the same as 1.
	     */
	    private void loadScaledPhoto() {

	        //get dimensions
	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        int targetW = metrics.widthPixels;
	        int targetH = metrics.heightPixels;


	        // Get the dimensions of the bitmap
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(capturedPath, options);
	        
	        int photoW = options.outWidth;
	        int photoH = options.outHeight;

	        // Determine how much to scale down the image
	        int scaleFactor = 1;
	        if (targetW > 0 || targetH > 0) {
	            scaleFactor = Math.min(photoW / targetW, photoH / targetH);
	        }

	        // Decode the image file into a Bitmap sized to fill the view
	        options.inJustDecodeBounds = false;
	        options.inSampleSize = scaleFactor;
	        // inPurgeable is ignored on newer platforms; on older ones it lets the pixel memory be
	        // reclaimed.
	        options.inPurgeable = true;

	        Bitmap newBitmap = BitmapFactory.decodeFile(capturedPath, options);


	        //set the photo

	            photoBitmap = newBitmap;
	            // The decoded photo becomes both the source for rotation and the background of the
	            // preview.
	            showPreview(photoBitmap);

	        
	    }
	    
	    /**
	     * Asks the media scanner to index the captured file
	     */
	      private void scanMediaFile() {
	          // Broadcasts a media scan for the captured file so it shows up in the gallery; it
	          // must run before capturedPath is cleared.
	          Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	      File file = new File(capturedPath);
	      Uri contentUri = Uri.fromFile(file);
	      mediaScanIntent.setData(contentUri);
	      
	      this.sendBroadcast(mediaScanIntent);
	     
	      	     
	      }
	    
	    /**
	     * Attaches the listener only when some activity resolves the action; otherwise the button
	     * stops taking clicks.
	     */
	    private void setActionButton(ImageView button, View.OnClickListener listener, String action) {
	        if (isIntentAvailable(this, action)) {
	            //set button listener
	            button.setOnClickListener(listener);
	        } else {
	            //disable button click listener
	            button.setClickable(false);
	        }
	    }
	    
	    /**
	     * Only RESULT_OK results are handled, so a cancelled camera, gallery or crop leaves the
	     * screen as it was. Code 1 is the gallery pick, 2 is the camera, and CROP_FROM_IMAGE is
	     * the crop screen.
	     */
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        
	        if (resultCode == RESULT_OK) {
	            
	            switch (requestCode) {
	                case 1:
	                	
	                	loadGalleryImage(resultCode,data);
	                    break;
	                case 2:

	                    handleCapturedImage();
	                    break;
	                case CROP_FROM_IMAGE:
	                    // The crop screen's returned path is only checked for null; the pixels are
	                    // read from tempFile, the file that startCrop handed over.
	                    String path = data.getStringExtra("image-path");
						
	                    if (path == null) {
							return;
						}
	                    currentBitmap = BitmapFactory.decodeFile(tempFile.getPath());
	                    
	             BitmapDrawable croppedDrawable = new BitmapDrawable(getResources(), currentBitmap); 
			        // showPreview assigned backImageLayout, and crop is only reachable once
			        // imageLoaded is 1, which showPreview sets, so the field is not null here. The
			        // photo background is replaced by the bg2 drawable, and the cropped image goes
			        // onto imageContainer.
			        backImageLayout.setBackgroundResource(R.drawable.bg2);
	                    
	                    imageContainer.setBackgroundDrawable(croppedDrawable);
	                    // Removes the FrameView so that it is not drawn over the cropped image.
	                    imageContainer.removeAllViews();
	                    
	                    // Rotation now works on the cropped image.
	                    photoBitmap=currentBitmap;
	                    
	                    // cropState 1 makes rotate repaint imageContainer instead of
	                    // backImageLayout.
	                    cropState = 1; 
	                    
	                    break;
	            }
	        }
	        
	    }
	    
	    /**
	     * Helper method that loads a scaled image loaded from the gallery
	     * and shows it as the preview
	     *
	     * @param imageReturnedIntent
	     */
	    private void loadGalleryImage(int resultCode, Intent imageReturnedIntent) {
	        // Decodes the picked image at full size. createScaledBitmap is called with the
	        // bitmap's own width and height, so it yields a copy of the same size.
	        Bitmap scaledBitmap;
	        Uri selectedImage = imageReturnedIntent.getData();
	        String[] filePath = {MediaStore.Images.Media.DATA};
	        // Resolves the picked content Uri to a file path through the DATA column and decodes
	        // that path; an item with no path there, such as a cloud item, is read through its Uri.
	        Cursor cursor = getContentResolver().query(selectedImage
	                , filePath, null, null, null);
	        // The DATA column is read from the first row of the result.
	        cursor.moveToFirst();
	        
	        int columnIndex = cursor.getColumnIndex(filePath[0]);
	        String path = cursor.getString(columnIndex);
	        cursor.close();
	        
	            Bitmap bitmap;
	            
	        try{
	            bitmap = path != null ? BitmapFactory.decodeFile(path) : decodeContent(selectedImage, null);
	            scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
	        } catch (OutOfMemoryError e) {
	        
	        // On OutOfMemoryError the decode is retried in RGB_565, which uses two bytes per pixel
	        // instead of four for ARGB_8888 and so halves the memory; inSampleSize 1 keeps full
	        // resolution.
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inPreferredConfig = Bitmap.Config.RGB_565;
	        options.inSampleSize = 1;
	        options.inPurgeable = true;
	        bitmap = path != null ? BitmapFactory.decodeFile(path, options) : decodeContent(selectedImage, options);
	        scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
	        }
	        
	        // Gallery images follow the same path as camera photos: photoBitmap for rotation and
	        // showPreview for display.
	        photoBitmap = scaledBitmap;
	        showPreview(scaledBitmap);
	    
	    
	    }
	    
	    /**
	     * Reads a content Uri through the ContentResolver; try-with-resources closes the stream,
	     * and an IOException returns null. options may be null, which means default decoding.
	     */
	    private Bitmap decodeContent(Uri uri, BitmapFactory.Options options) {
	        try (InputStream is = getContentResolver().openInputStream(uri)) {
	            return BitmapFactory.decodeStream(is, null, options);
	        } catch (IOException e) {
	            e.printStackTrace();
	            return null;
	        }
	    }
	    
	    /**
	     * Layers the screen: the photo fills backImageLayout's background, and a FrameView made
	     * from the same frame resource sits inside imageContainer. Setting the container's
	     * background resource to 0 removes the frame image that onCreate put there, so the frame
	     * is not drawn twice.
	     */
	    private void showPreview(Bitmap bitmap){
	    	imageContainer.setBackgroundResource(0); 
	    	
	    	Bitmap b = BitmapFactory.decodeResource(getResources(), AppData.frameIds[imageIndex]);
			
 			FrameView tView = new  FrameView(this, b);
 			// backImageLayout is first assigned here, so any code that uses it must run after a
 			// photo has been shown.
 			backImageLayout = (RelativeLayout)findViewById(R.id.relBackImg);
 			
 			
 			BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap); 
 			backImageLayout.setBackgroundDrawable(bd);
 			
 			// Clearing first keeps a single FrameView in the container across repeated previews.
 			imageContainer.removeAllViews();
 			imageContainer.addView(tView);
 			
 			// Enables crop and effects.
 			imageLoaded=1;
	    	
	    }
	    
	    /** 
	     * On Back Button pressed. 
	     */ 
	    @Override 
	    public void onBackPressed() { 
	    	// When interstitialAd.isLoaded() is true, navigation is deferred into the onAdClosed() callback
	    	// registered before show() is called. Otherwise it happens immediately. Both branches
	    	// choose the same way between the save dialog and returning to SecondPage.
	    	if (interstitialAd.isLoaded()) {
	    		// The new listener replaces any earlier one, so closing this ad runs the
	    		// navigation below; a fresh interstitial is then loaded for the next action.
	    		interstitialAd.setAdListener(new AdListener() {
	    		@Override
	    		    	public void onAdClosed() {
	    		    	super.onAdClosed();

	    				loadInterstitialAd();
	    		   
	    				/* Start new Activity and Finish Current */
	    				if(askToSave){
	    					// askToSave stays true until the Save button is pressed, so leaving
	    					// before that first asks whether to save.
	    					showSaveDialog();
		    				
		    			}	
		    			
		    			else{
		    				
		    				Intent i = new Intent(LastActivity.this, SecondPage.class);
		    				startActivity(i);
		    				finish();
		    				
		    			}
	    				
	    				
	    		    	}
	    			});
	    			interstitialAd.show();
	    			
	    		} else 	if(askToSave){
	    			showSaveDialog();
	    			
	    		}
	    		else{
	    			startActivity(new Intent(LastActivity.this,SecondPage.class));
	    			finish();
	    		}
	    	
	    	
	    } 
	    
	    
	    
	    /**
	     * Asks whether the composed image should be saved before leaving.
	     */
	    @SuppressLint("ShowToast") private void showSaveDialog() { 
	    	 
	    		 
	    	// The dialog is not cancellable, so back or a touch outside cannot dismiss it; the
	    	// user must choose Yes or No.
	    	AlertDialog.Builder dialog1 = new AlertDialog.Builder(LastActivity.this); 
	    	dialog1.setTitle("Do you want to Save ?"); 
	    	dialog1.setCancelable(false);
	    	dialog1.setMessage("Click yes to Save...")
	    	.setCancelable(false) 
	    	.setPositiveButton("Yes", 
	    	new DialogInterface.OnClickListener() { 
	    	// Snapshots relSave, saves it through saveAndFinish, and then cancels the dialog
	    	// whatever the outcome of the save.
	    	@Override
	    	@SuppressLint("SimpleDateFormat") public void onClick(DialogInterface dialog,final int id) { 
	    		
	    		//UI to Image And Save into SD Card 
	    		
	    		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	    	
	    		// Names have one-second resolution, so two saves within the same second write to
	    		// the same file.
	    		String imgname = "Img" + timeStamp ;
	    		    	 
	    		RelativeLayout rll = (RelativeLayout)findViewById(R.id.relSave);

	    		// The drawing cache of relSave is a bitmap of that layout and its child views as
	    		// they are currently drawn.
	    		rll.setDrawingCacheEnabled(true);
	    		rll.buildDrawingCache();
	    		Bitmap bb = rll.getDrawingCache();

	    		 saveAndFinish(bb, imgname);
	    		    	 
	    		    	 
	    		 dialog.cancel(); 
	    	
	    	} 
	    	
	    	
	    	
	    	// Compresses the bitmap to JPEG at quality 100 in memory, then writes it into the
	    	// fixed folder /sdcard/Man Suite/. On success it deletes tempFile and finishes without
	    	// starting SecondPage, which the No button does start.
	    	private void saveAndFinish(Bitmap bb, String imgname) {
	    		Toast.makeText(getApplicationContext(), "Load to save...",
	           		 Toast.LENGTH_SHORT).show();
	    		
	    		/* Saving Image into Sdcard */
	    		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    		bb.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	    		File mPath =new File("/sdcard/Man Suite/");
	    		// The result of mkdirs is not checked; if the folder cannot be made, the write
	    		// below throws and the catch handles it.
	    		mPath.mkdirs();
	    		File extStore = new File(mPath,imgname+".jpg");
	    		
	    		
	    		
	    		try {
	    				// createNewFile returns false for an existing file, and FileOutputStream
	    				// then overwrites that file anyway.
	    				extStore.createNewFile();
	    				FileOutputStream fos = new FileOutputStream(extStore);
	    				try {
	    					fos.write(bytes.toByteArray());
	    				} finally {
	    					// finally closes the stream even when the write throws, and the
	    					// IOException still reaches the catch.
	    					fos.close();
	    				}
	    				Toast.makeText(getApplicationContext(), "Saved Successfully",
	          		 Toast.LENGTH_SHORT).show();
	    				
	    				tempFile.delete();
	    				finish();
	    				
	    				
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    				// A failed write keeps the editor open, so the picture is not lost.
	    				Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
	    			}
	    		/* end code */   
	    	} 
	    	}); 
	    	// Returns to SecondPage with FLAG_ACTIVITY_CLEAR_TOP, which reuses a SecondPage
	    	// already in the task and drops the activities above it; the work file is deleted
	    	// afterwards.
	    	dialog1.setNegativeButton("No", 
	    	new DialogInterface.OnClickListener() { 
	    	@Override
	    	public void onClick(DialogInterface dialog, int id) { 
	    		
	    		Intent i = new Intent(LastActivity.this, SecondPage.class);
	    		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(i);
	    		finish();
				tempFile.delete();
	    	} 
	    	});
	    		 
	    	 
	    	        AlertDialog alert11 = dialog1.create(); 
	    	        alert11.show(); 
	    	    } 
	    	
	    /**
	     * Dispatches every toolbar button except the camera by view id. Back, gallery, save and
	     * effects show the interstitial first when one is loaded and run their action in
	     * onAdClosed; share, crop and rotate act at once.
	     */
	    @SuppressLint("CutPasteId") @Override
		public void onClick(View v) {
	    	
	    	switch (v.getId()) {
				
				case R.id.btn_back:
					// Same flow as onBackPressed, including the choice between the save dialog and
					// SecondPage.
					if (interstitialAd.isLoaded()) {
						interstitialAd.setAdListener(new AdListener() {
					     	@Override
					     	public void onAdClosed() {
					     		super.onAdClosed();

					     		loadInterstitialAd();
					     		if(askToSave){
					     			showSaveDialog();
				    		
					     		}	
					     		else{
					     			
					     			Intent i = new Intent(LastActivity.this, SecondPage.class);
				    				startActivity(i);
				    				finish();
				    				
				    				
				    			}
				    		
				    		}
						});
				    		interstitialAd.show();
						    }
					
				    else if(askToSave){
			    			showSaveDialog();
			    			
			    		}
				     	else{
					     	Intent i = new Intent(LastActivity.this, SecondPage.class);
		    				startActivity(i);
		    				finish();
				   
				     	}
				break;
			
				
				case R.id.btnGallery:
					if (interstitialAd.isLoaded()) {
						interstitialAd.setAdListener(new AdListener() {
					     	@Override
					     	public void onAdClosed() {
					     		super.onAdClosed();

					     		loadInterstitialAd();
					     		
					     		// Loading a new picture is refused while a cropped or filtered
					     		// result exists.
					     		if(currentBitmap==null){
					     		    	Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

					     		    	intent.setType("image/*");

					     		    	// Request code 1 routes the pick to loadGalleryImage.
					     		    	startActivityForResult(Intent.createChooser(intent, "Choose Image"), 1);
					     		        }    
					     		    else{
					     		    	Toast.makeText(getApplicationContext(), "Image is already select", Toast.LENGTH_SHORT).show();
					     		    }
				    		
					     		}
						});
							interstitialAd.show();
						    }
					
				    else if(currentBitmap==null){
				    	Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		    	    	intent.setType("image/*");

		    	    	startActivityForResult(Intent.createChooser(intent, "Choose Image"), 1);
		    	        }    
		    	    else{
		    	    	Toast.makeText(getApplicationContext(), "Image is already select", Toast.LENGTH_SHORT).show();
		    	    }
					
				break;
				
				
				
				case R.id.btnShare:
					
					
					// Share first writes the image through saveBitmapToFile and then shares that
					// file by a file Uri; if the save fails, nothing is shared.
					String timeStamp1 = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
					
					String imgname = "Img" + timeStamp1;
					
					RelativeLayout rll = (RelativeLayout)findViewById(R.id.relSave); 
					rll.setDrawingCacheEnabled(true);
					rll.buildDrawingCache();
					Bitmap bm = rll.getDrawingCache();

					boolean saved;
					// A cropped or filtered result is shared as it is; otherwise the snapshot of
					// relSave is shared.
					if(currentBitmap!=null){
						 saved = saveBitmapToFile(currentBitmap, imgname);
					}
					else{
						saved = saveBitmapToFile(bm, imgname);
						}
					if(!saved){
						break;
					}
					

					/* code for share image */
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND); 
					shareIntent.setType("image/jpeg");
					// Must match the folder and name that saveBitmapToFile built from imgname, or
					// the share target receives a missing file.
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/Man Suite/" +imgname+".jpg"));
					
					tempFile.delete();
					
					startActivity(Intent.createChooser(shareIntent, "Share Image"));

				break;
				
				case R.id.btnSave:
					// Cleared before saving, so back no longer asks to save even if the write
					// later fails.
					askToSave=false;
					String timeStamp2 = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
					
					final String imgname1 = "Img" + timeStamp2;
					
					RelativeLayout rll1 = (RelativeLayout)findViewById(R.id.relSave); 
					rll1.setDrawingCacheEnabled(true);
					rll1.buildDrawingCache();
					// The snapshot is taken at click time, before any ad is shown; final lets the
					// listener use it.
					final Bitmap bm1 = rll1.getDrawingCache();
					
					
					if(interstitialAd.isLoaded()){
						interstitialAd.setAdListener(new AdListener() {
					     	@Override
					     	public void onAdClosed() {
					     		super.onAdClosed();

					     		loadInterstitialAd();
					     		
					     		if(currentBitmap!=null){
									 saveBitmapToFile(currentBitmap, imgname1);
								}
								else{
									saveBitmapToFile(bm1, imgname1);
									}
					     		
				    		
					     		}
						});
							interstitialAd.show();
							}
					
					else if(currentBitmap!=null){
							saveBitmapToFile(currentBitmap, imgname1);
						}
				
						else{
							saveBitmapToFile(bm1, imgname1);
							}
						
					
				break;
				
				case R.id.btnHome:
					
					// The effects dialog opens after the ad closes, or at once when no ad is
					// loaded.
					if(interstitialAd.isLoaded()){
						interstitialAd.setAdListener(new AdListener() {
					     	@Override
					     	public void onAdClosed() {
					     		super.onAdClosed();

					     		loadInterstitialAd();
					     		showEffectsDialog();
				    		
					     		}
						});
							interstitialAd.show();
							
							}
					else{
						showEffectsDialog();
						
					}
					
				break;
				
				case R.id.btnCrop:
					// Crop needs a photo on screen. Without a cropped or filtered result, a
					// snapshot of relSave is cropped instead and stored in currentBitmap, which
					// from then on blocks loading another photo.
					if(imageLoaded==1){
						try {
							if(currentBitmap==null){
								RelativeLayout rll2 = (RelativeLayout)findViewById(R.id.relSave);
								rll2.setDrawingCacheEnabled(true);
					    		rll2.buildDrawingCache();
					    		currentBitmap = rll2.getDrawingCache();
					    		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					    		currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
							}
							
					// The bitmap is inserted into MediaStore to obtain a content Uri, and its
					// bytes are then copied into tempFile, the path the crop screen opens.
					String path = MediaStore.Images.Media.insertImage(getApplicationContext().getContentResolver(), currentBitmap,"Title", null);
					
					InputStream is = getContentResolver().openInputStream(Uri.parse(path));

					FileOutputStream fos = new FileOutputStream(tempFile);
					copyStream(is,fos);
					// Both streams are closed only when the copy succeeds; an IOException skips
					// startCrop and is only logged.
					fos.close();
					is.close();
						
							
					startCrop();
					
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					else{
						Toast.makeText(getApplicationContext(), "Select image from gallery or camera", Toast.LENGTH_SHORT).show();
					}
					
				break;
				
				case R.id.btnRotate:
					
					// Each click turns photoBitmap a further 90 degrees clockwise. Nothing happens
					// before a camera image, gallery image or crop result exists.
					if(photoBitmap!=null){
						Matrix matrix = new Matrix();

	                    matrix.postRotate(90);
	                    try{
	                    photoBitmap = Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(),photoBitmap.getHeight(), matrix, true);
	                    }catch (OutOfMemoryError e) {
	    		        
	                   // On OutOfMemoryError the image is shrunk to a third of each side instead
	                   // and is not rotated; for example, 1200x900 becomes 400x300.
	                   BitmapFactory.Options options = new BitmapFactory.Options();
	                   options.inPreferredConfig = Bitmap.Config.RGB_565;
	                   options.inSampleSize = 1;
	                   options.inPurgeable = true;
	                   photoBitmap = Bitmap.createScaledBitmap(photoBitmap, (photoBitmap.getWidth()/3), (photoBitmap.getHeight()/3), false);
	                   }
	                   
	                    // After a crop the image lives on imageContainer; otherwise it lives on
	                    // backImageLayout behind the frame.
	                    if(cropState==1){
	                    	BitmapDrawable bd = new BitmapDrawable(getResources(), photoBitmap); 
	                    	imageContainer.setBackgroundDrawable(bd);
	                    }
	                    else{
	                    	
	                    BitmapDrawable bd = new BitmapDrawable(getResources(), photoBitmap); 
	         			backImageLayout.setBackgroundDrawable(bd);
	                    }
	                    
					}
					
				break;
				
	    	}
		}
	    
	    /**
	     * Shared by all effect tasks; each onPreExecute replaces it with a new dialog.
	     */
	    ProgressDialog progressDialog;
	    /**
	     * Input of the next effect task, set to snapshot just before execute().
	     */
	    Bitmap baseBitmap;
	    Matrix matrix = new Matrix();
	    final int maxSize = 3;
	    
	    ImageView effectOption0,effectOption1,effectOption2,
	    effectOption3,effectOption4,effectOption5,effectOption6,
	    effectOption7,effectOption8;
	    
	    /**
	     * Snapshots relSave and copies it through a Canvas into a new ARGB_8888 bitmap, so the
	     * effects work on a bitmap of their own rather than on the view's drawing cache. It then
	     * shows a full-screen dialog of nine options. Each option removes the FrameView and closes
	     * the dialog; option 0 shows the plain snapshot at once, and the others start a task that
	     * paints its result later.
	     */
	    private void showEffectsDialog(){
	    	
	    	if(imageLoaded==1){
	    	
	    	RelativeLayout rll = (RelativeLayout)findViewById(R.id.relSave);

		    		rll.setDrawingCacheEnabled(true);
		    		rll.buildDrawingCache();
		    		snapshot = rll.getDrawingCache();
		    		// Because the copy is ARGB_8888, tasks that create their output with
		    		// baseBitmap.getConfig() produce ARGB_8888 as well.
		    		Bitmap result = Bitmap.createBitmap(snapshot.getWidth(),snapshot.getHeight(), Bitmap.Config.ARGB_8888);
	
	    		    Canvas tempCanvas = new Canvas(result);
	    		    tempCanvas.drawBitmap(snapshot, 0f, 0f, null);

	    		    snapshot=result;
		    		
		    		
			final Dialog dialog1 = new Dialog(LastActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.effect_dialog);

			
			dialog1.setCancelable(true);
			
			effectOption0 = (ImageView)dialog1.findViewById(R.id.img_eff0);
			effectOption1 = (ImageView)dialog1.findViewById(R.id.img_eff1);
			effectOption2 = (ImageView)dialog1.findViewById(R.id.img_eff2);
			effectOption3 = (ImageView)dialog1.findViewById(R.id.img_eff3);
			effectOption4 = (ImageView)dialog1.findViewById(R.id.img_eff4);
			effectOption5 = (ImageView)dialog1.findViewById(R.id.img_eff5);
			effectOption6 = (ImageView)dialog1.findViewById(R.id.img_eff6);
			effectOption7 = (ImageView)dialog1.findViewById(R.id.img_eff7);
			effectOption8 = (ImageView)dialog1.findViewById(R.id.img_eff8);
			
			effectOption0.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
						
					BitmapDrawable bd = new BitmapDrawable(getResources(), snapshot); 
					imageContainer.setBackgroundDrawable(bd);
					// No task runs for this option; the snapshot itself becomes currentBitmap.
					currentBitmap=snapshot;
					imageContainer.removeAllViews();
					dialog1.cancel();
				}
			});
			
			effectOption1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					baseBitmap = snapshot;
					// The task reads baseBitmap on a worker thread, so the field must be set
					// before execute().
					new GrayscaleTask().execute();
					imageContainer.removeAllViews();
					dialog1.cancel();
				}
			});
			
			effectOption2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					baseBitmap = snapshot;
					imageContainer.removeAllViews();
					new InvertTask().execute();
					imageContainer.removeAllViews();
					dialog1.cancel();
				}
			});
			
			effectOption3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					baseBitmap = snapshot;
					
					// Gamma 1.8 on each channel lifts the mid-tones: 128 maps to 174, while 0 and
					// 255 stay as they are.
					new GammaTask(1.8, 1.8, 1.8).execute();
					imageContainer.removeAllViews();
					dialog1.cancel();
				}
			});
			
			effectOption4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					baseBitmap = snapshot;
					
					// Contrast 0.5 gives a factor of (100.5/100)^2, about 1.01, so the image
					// changes only slightly.
					new ContrastTask(0.5).execute();
					imageContainer.removeAllViews();
					dialog1.cancel();
				}
			});
			
			effectOption5.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					baseBitmap = snapshot;
					// Adds 30 to each colour channel, clamped at 255.
					new BrightnessTask(30).execute();
					imageContainer.removeAllViews();
					dialog1.cancel();
				}
			});
			
			effectOption6.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					baseBitmap = snapshot;
					// Depth 11 makes the sharpen kernel's centre weight 11, with four neighbours
					// of -2.
					new SharpenTask(9+2).execute();
					imageContainer.removeAllViews();
					dialog1.cancel();
				}
			});
			
			effectOption7.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					baseBitmap = snapshot;
					// Channel 1 with offset 1 doubles red only.
					new ChannelBrightnessTask(1, 1).execute();
					imageContainer.removeAllViews();
					dialog1.cancel();
				}
			});
			
			effectOption8.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					baseBitmap = snapshot;
					// Turns the hue by 30 degrees.
					new HueRotateTask(30).execute();
					imageContainer.removeAllViews();
					dialog1.cancel();
				}
			});
			
			dialog1.show();
			
	    	}
	    	else{
	    		Toast.makeText(getApplicationContext(), "Select image from gallery or camera", Toast.LENGTH_SHORT).show();
	    	}
	    	
	    }
	    
	    /**
	     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	     * caller owns both.
	     */
	    public static void copyStream(InputStream input, OutputStream output)
	            throws IOException {

	        byte[] buffer = new byte[1024]; // Adjust if you want
	        int bytesRead;
	        while ((bytesRead = input.read(buffer)) != -1) {
	            output.write(buffer, 0, bytesRead);
	        }
	    }
	    
	    /************** Crop Selected Image *************/
	    
	    private static final int CROP_FROM_IMAGE = 4;
	    /**
	     * 0 until a crop result arrives, then 1; decides where rotate repaints.
	     */
	    int cropState=0;
	    /**
	     * True until the Save button is pressed; after that, leaving goes straight to SecondPage.
	     */
	    boolean askToSave=true;
	    
	    /**
	     * Opens the crop library's CropImage screen on tempFile with scale true and aspectX and
	     * aspectY set to 0; the result returns under CROP_FROM_IMAGE.
	     */
	    private void startCrop() {

			Intent intent = new Intent(this, CropImage.class);
			intent.putExtra("image-path", tempFile.getPath());
			intent.putExtra("scale", true);
			intent.putExtra("aspectX", 0);
			intent.putExtra("aspectY", 0);
			startActivityForResult(intent, CROP_FROM_IMAGE);

		}
	    
	    /*
	     *  ************************** 
	     *  END OF CODE CROP IMAGE 
	     * *****************************
	     */
	    
	    
	    /* Save bitmap To file SdCard */
	    @SuppressLint("SdCardPath")
		private boolean saveBitmapToFile(Bitmap bb, String imgname) {
		// Writes the same way saveAndFinish does, but keeps the activity open. It returns true on
		// success and false on an IOException, so that share can stop.
		Toast.makeText(getApplicationContext(), "Load to save...",
	   		 Toast.LENGTH_SHORT).show();
		
		/* Saving Image into Sdcard */
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG quality setting.
		bb.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		
		File mPath =new File("/sdcard/Man Suite/");
		mPath.mkdirs();
		File extStore = new File(mPath,imgname+".jpg");
		
		
		
		try {
				extStore.createNewFile();
				FileOutputStream fos = new FileOutputStream(extStore);
				try {
					fos.write(bytes.toByteArray());
				} finally {
					fos.close();
				}
				Toast.makeText(getApplicationContext(), "Saved Successfully",
	  		 Toast.LENGTH_SHORT).show();
				
				// The work file is deleted after every successful save, so a later crop writes it
				// again from the start.
				tempFile.delete();
				return true;
				
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
				return false;
			}
		/* end code */     
	} 
	    
	    /**
		 * This Code is used for Effects 
		 */
	    
	    class GrayscaleTask extends AsyncTask<Void, Void, Void>{

	    	/**
	    	 * Runs on the UI thread before the work; the non-cancellable dialog blocks input until
	    	 * applyResult dismisses it.
	    	 */
	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    		progressDialog = new ProgressDialog(LastActivity.this);
	    			progressDialog.setMessage("Please wait...");
	    				progressDialog.setCancelable(false);
	    				progressDialog.show();
		}

	    	@Override
	    	protected Void doInBackground(Void... params) {
	    			// doInBackground runs on a worker thread; process reads baseBitmap and writes
	    			// currentBitmap, which applyResult then shows.
	    			return process();
		}

	    	@Override
	    	protected void onPostExecute(Void result) {
	    		// onPostExecute runs on the UI thread, so applyResult may touch views.
	    		applyResult(result);
	    	}

	    	/**
	    	 * Each pixel becomes the weighted sum 0.299R + 0.587G + 0.114B, truncated; for
	    	 * example, (200, 100, 50) gives 59.8 + 58.7 + 5.7 = 124.2, so all three channels
	    	 * become 124 and alpha is kept.
	    	 */
	    	protected Void process(Void... params){
	    			
	    		Bitmap newBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
	        		int width=baseBitmap.getWidth();
	        		int height=baseBitmap.getHeight();
	        		
	        		for (int x = 0; x < width; x++) {
	        		    for (int y = 0; y < height; y++) {
	        		        int pixel = baseBitmap.getPixel(x, y);
	        		        Log.i("Pixel", pixel + "");
	        		        
	        		        int A=Color.alpha(pixel);
	        	                int R=Color.red(pixel);
	        	                int G=Color.green(pixel);
	        	                int B=Color.blue(pixel);
	        		        
	        	                int gray=(int)(G*0.587+0.299*R+0.114*B);

	        		       newBitmap.setPixel(x, y, Color.argb(A, gray, gray, gray));
	        		       
	        		    }
	        		}

	        	    // Assigned on the worker thread and read back on the UI thread in applyResult.
	        	    currentBitmap=newBitmap;
	        			return null;
	    		}

	    		protected void applyResult(Void result){
	    		// Calls AsyncTask's own onPostExecute, which does nothing, rather than this
	    		// class's override, so there is no recursion.
	    		super.onPostExecute(result);
	    		if (progressDialog.isShowing())
	    			progressDialog.dismiss();
					
	    		BitmapDrawable bd = new BitmapDrawable(getResources(), currentBitmap); 
	    		imageContainer.setBackgroundDrawable(bd);
	    		
	    		}
	    }


	    /* Invert Image */
	    
	    class InvertTask extends AsyncTask<Void, Void, Void>{

	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    		progressDialog = new ProgressDialog(LastActivity.this);
	    			progressDialog.setMessage("Please wait...");
	    				progressDialog.setCancelable(false);
	    				progressDialog.show();
		}

	    	@Override
	    	protected Void doInBackground(Void... params) {
	    			return process();
		}

	    	@Override
	    	protected void onPostExecute(Void result) {
	    		applyResult(result);
	    	}

	    	
	    	/**
	    	 * Each colour channel becomes 255 minus itself and alpha is kept; for example, (200,
	    	 * 100, 50) becomes (55, 155, 205). Here rows form the outer loop and columns the inner
	    	 * one.
	    	 */
	    	protected Void process(Void... params){
	    		
	    		int A, R, G, B;
	        		
	    		Bitmap newBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
	        		int height=baseBitmap.getHeight();
	        		int width=baseBitmap.getWidth();
	        		
	        		for (int y = 0; y < height; y++) {
	        		    for (int x = 0; x < width; x++) {
	        		        int pixel1 = baseBitmap.getPixel(x, y);
	        		        
	        		        A = Color.alpha(pixel1);
	        	    		R = Color.red(pixel1);
	        	    		G = Color.green(pixel1);
	        	    		B = Color.blue(pixel1);
	        	    		
	        	    		
	        	    		newBitmap.setPixel(x, y, Color.argb(A, 255 - R, 255 - G, 255 - B) );
	        		    }
	        		}
	        		
	        		currentBitmap=newBitmap;
	        		return null;
	    		}

	    		protected void applyResult(Void result){
	    		super.onPostExecute(result);
	    		if (progressDialog.isShowing())
	    			progressDialog.dismiss();
					
	    		BitmapDrawable bd = new BitmapDrawable(getResources(), currentBitmap); 
	    		imageContainer.setBackgroundDrawable(bd);
	    		
	    		}
	    }
	    
	    class GammaTask extends AsyncTask<Void, Void, Void>{

	    	/**
	    	 * Gamma value per channel; the exponent actually applied is 1 divided by this value.
	    	 */
	    	double red;
	    	double green;
	    	double blue;


	    	public GammaTask(double r,double g,double b) {
	    		this.red = r;
	    		this.green = g;
	    		this.blue = b;
			}


	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    		progressDialog = new ProgressDialog(LastActivity.this);
	    			progressDialog.setMessage("Please wait...");
	    				progressDialog.setCancelable(false);
	    				progressDialog.show();
		}

	    	@Override
	    	protected Void doInBackground(Void... params) {
	    		return process();
	    	}

	    	@Override
	    	protected void onPostExecute(Void result) {
	    		applyResult(result);
	    	}

	    	
	    	protected Void process(Void... params){

	    		Bitmap newBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
	        		
	    		final int width = baseBitmap.getWidth();
				final int height = baseBitmap.getHeight();
				// Lookup tables are built once per run, 256 entries per channel, instead of
				// calling pow for every pixel.
				final int[] gammaR = new int[256];
				final int[] gammaG = new int[256];
				final int[] gammaB = new int[256];

				// generate gamma table
				for (int i = 0; i < 256; ++i) {
					// Computes 255 * (i/255)^(1/gamma), rounded by adding 0.5 before truncation,
					// with min keeping it at most 255. With gamma 1.8 and i = 128: 0.502^0.556 is
					// about 0.682, times 255 gives about 173.9, so the entry is 174.
					gammaR[i] = Math.min(255, (int) ((255.0 * Math.pow(i / 255.0, 1.0 / red)) + 0.5));
					gammaG[i] = Math.min(255, (int) ((255.0 * Math.pow(i / 255.0, 1.0 / green)) + 0.5));
					gammaB[i] = Math.min(255, (int) ((255.0 * Math.pow(i / 255.0, 1.0 / 	blue)) + 0.5));
				}

				// apply
				for (int x = 0; x < width; ++x) {
					for (int y = 0; y < height; ++y) {
						int p = baseBitmap.getPixel(x, y);
						
						// Alpha is copied, and each channel is replaced through its own table.
						newBitmap.setPixel(x,y, Color.argb(Color.alpha(p), gammaR[Color.red(p)],gammaG[Color.green(p)], gammaB[Color.blue(p)]));

					}
				}


	        		currentBitmap=newBitmap;
	        		return null;
	    		}

	    		protected void applyResult(Void result){
	    		super.onPostExecute(result);
	    		if (progressDialog.isShowing())
	    			progressDialog.dismiss();
					
	    		BitmapDrawable bd = new BitmapDrawable(getResources(), currentBitmap); 
	    		imageContainer.setBackgroundDrawable(bd);
	    		
	    		}
	    }
	    
	    class ContrastTask extends AsyncTask<Void, Void, Void>{

	    	/**
	    	 * Contrast amount; 0 leaves the image unchanged.
	    	 */
	    	double contrast;

	    	public ContrastTask(double contrast) {
	    		this.contrast = contrast;
	    		
			}


	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    		progressDialog = new ProgressDialog(LastActivity.this);
	    			progressDialog.setMessage("Please wait...");
	    				progressDialog.setCancelable(false);
	    				progressDialog.show();
		}

	    	@Override
	    	protected Void doInBackground(Void... params) {
	    		return process();
	    	}

	    	@Override
	    	protected void onPostExecute(Void result) {
	    		applyResult(result);
	    	}

	    	
	    	protected Void process(Void... params){

	    		Bitmap newBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
	        		
	    		final int width = baseBitmap.getWidth();
				final int height = baseBitmap.getHeight();
				// The factor grows with contrast: 0 gives 1 (no change), 100 gives 4, and -100
				// gives 0, which makes every channel 127.
				double c = Math.pow((100.0 + contrast) / 100.0, 2.0);
				int A;
				

				for (int x = 0; x < width; ++x) {
				for (int y = 0; y < height; ++y) {
					
					int p = baseBitmap.getPixel(x, y);
					A=Color.alpha(p);

					// Each channel is centred on 0.5, scaled by c, shifted back, then truncated
					// and clamped to 0..255. With c = 4, red 200 gives ((0.784 - 0.5) * 4 + 0.5) *
					// 255, about 417, which is clamped to 255.
					int R1 = (int)(((((Color.red(p) / 255.0) - 0.5) * c) + 0.5) * 255.0);
					if (R1 < 0) { R1 = 0; } else if (R1 > 255) { R1 = 255; }
					
					int G1 = (int)(((((Color.green(p) / 255.0) - 0.5) * c) + 0.5) * 255.0);
					if (G1 < 0) { G1 = 0; } else if (G1 > 255) { G1 = 255; }
					
					int B1 = (int)(((((Color.blue(p) / 255.0) - 0.5) * c) + 0.5) * 255.0);
					if (B1 < 0) { B1 = 0; } else if (B1 > 255) { B1 = 255; }

					newBitmap.setPixel(x, y, Color.argb(A, R1, G1, B1));

				}
				}
				

	        		currentBitmap=newBitmap;
	        		return null;
	    		}

	    		protected void applyResult(Void result){
	    		super.onPostExecute(result);
	    		if (progressDialog.isShowing())
	    			progressDialog.dismiss();
					
	    		BitmapDrawable bd = new BitmapDrawable(getResources(), currentBitmap); 
	    		imageContainer.setBackgroundDrawable(bd);
	    		
	    		}
	    }
	    
	    class BrightnessTask extends AsyncTask<Void, Void, Void>{

	    	/**
	    	 * Amount added to each colour channel; a negative value darkens.
	    	 */
	    	double offset;

	    	public BrightnessTask(double offset) {
	    		this.offset = offset;
	    		
			}


	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    		progressDialog = new ProgressDialog(LastActivity.this);
	    			progressDialog.setMessage("Please wait...");
	    				progressDialog.setCancelable(false);
	    				progressDialog.show();
		}

	    	@Override
	    	protected Void doInBackground(Void... params) {
	    		return process();
	    	}

	    	@Override
	    	protected void onPostExecute(Void result) {
	    		applyResult(result);
	    	}

	    	
	    	protected Void process(Void... params){

	    		Bitmap newBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
	        		
	    		final int width = baseBitmap.getWidth();
				final int height = baseBitmap.getHeight();
				int A, R, G, B;
				double pixel;

				// do brightness
				for (int y = 0; y < height; ++y) {
				for (int x = 0; x < width; ++x) {
					// get pixel color
					int p = baseBitmap.getPixel(x, y);
					A=Color.alpha(p);

					pixel = Color.red(p);
					pixel += offset;
					// Clamped in both directions: 240 + 30 = 270 becomes 255, and with an offset
					// of -30, 20 becomes 0.
					if (pixel > 255) { pixel = 255; }
					else if (pixel < 0) { pixel = 0; }
					R = (int)pixel;

					pixel = Color.green(p);
					pixel += offset;
					if (pixel > 255) { pixel = 255; }
					else if (pixel < 0) { pixel = 0; }
					G = (int)pixel;

					pixel = Color.blue(p);
					pixel += offset;
					if (pixel > 255) { pixel = 255; }
					else if (pixel < 0) { pixel = 0; }
					B = (int)pixel;

					// apply new pixel color to output bitmap
					newBitmap.setPixel(x, y, Color.argb(A, R, G, B));
				}
				}

	        		currentBitmap=newBitmap;
	        		return null;
	    		}

	    		protected void applyResult(Void result){
	    		super.onPostExecute(result);
	    		if (progressDialog.isShowing())
	    			progressDialog.dismiss();
					
	    		BitmapDrawable bd = new BitmapDrawable(getResources(), currentBitmap); 
	    		imageContainer.setBackgroundDrawable(bd);
	    		
	    		}
	    }
	    
	    class ChannelBrightnessTask extends AsyncTask<Void, Void, Void>{

	    	/**
	    	 * 1 selects red, 2 green and 3 blue; any other value leaves the pixels unchanged.
	    	 */
	    	int channel;
	    	float offset;

	    	public ChannelBrightnessTask(int ch , float offset) {
	    			this.channel = ch;
	    			this.offset = offset;
			}


	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    		progressDialog = new ProgressDialog(LastActivity.this);
	    			progressDialog.setMessage("Please wait...");
	    				progressDialog.setCancelable(false);
	    				progressDialog.show();
		}

	    	@Override
	    	protected Void doInBackground(Void... params) {
	    		return process();
	    	}

	    	@Override
	    	protected void onPostExecute(Void result) {
	    		applyResult(result);
	    	}

	    	
	    	protected Void process(Void... params){
	    		int width=baseBitmap.getWidth();
				int height=baseBitmap.getHeight();
				int A ,R,G,B;
				int pixel;
				Bitmap newBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
				for (int x = 0; x < width; x++) {
			        for (int y = 0; y < height; y++) {
			                pixel = baseBitmap.getPixel(x,y);
			        
			                A=Color.alpha(pixel);
			                R=Color.red(pixel);
			                G=Color.green(pixel);
			                B=Color.blue(pixel);
			                 
			                if (channel == 1)
	                        {
	                            // Scales by 1 + offset and truncates. With offset 1, red 100
	                            // becomes 200, and 150 becomes 300, which is clamped to 255.
	                            R = (int)(R * (1 + offset));
	                            if (R > 255) { R = 255; }
	                        }
	                        else if (channel == 2)
	                        {
	                            G = (int)(G * (1 + offset));
	                            if (G > 255) { G = 255; }
	                        }
	                        else if (channel == 3)
	                        {
	                            B = (int)(B * (1 + offset));
	                            if (B > 255) { B = 255; }
	                        }
			                 
			                 newBitmap.setPixel(x,y, Color.argb(A, R, G, B));
					}
				}
	       		      		
	        		currentBitmap=newBitmap;
	        		return null;
	    		}

	    		protected void applyResult(Void result){
	    		super.onPostExecute(result);
	    		if (progressDialog.isShowing())
	    			progressDialog.dismiss();
					
	    		BitmapDrawable bd = new BitmapDrawable(getResources(), currentBitmap); 
	    		imageContainer.setBackgroundDrawable(bd);
	    		
	    		}
	    }
	    
	    class HueRotateTask extends AsyncTask<Void, Void, Void>{

	    	/**
	    	 * Rotation angle in degrees.
	    	 */
	    	int angle;

	    	public HueRotateTask(int angle) {
	    			this.angle = angle;
	    			
			}


	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    		progressDialog = new ProgressDialog(LastActivity.this);
	    			progressDialog.setMessage("Please wait...");
	    				progressDialog.setCancelable(false);
	    				progressDialog.show();
		}

	    	@Override
	    	protected Void doInBackground(Void... params) {
	    		return process();
	    	}

	    	@Override
	    	protected void onPostExecute(Void result) {
	    		applyResult(result);
	    	}

	    	
	    	protected Void process(Void... params){
	    		int width = baseBitmap.getWidth();
	            int height = baseBitmap.getHeight();
	            // Works on an int array filled by getPixels rather than calling getPixel per
	            // pixel; each pixel sits at index y * width + x.
	            int[] pixels = new int[width * height];

	            baseBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

	                // Converts degrees to radians with pi taken as 3.14159. sin and cos are scaled
	                // by 256 and truncated to integers, giving 127 and 221 for 30 degrees; the
	                // products below are divided by 256 again.
	                double theta = 3.14159 * angle / 180.0;
	                int sinScaled = (int) (256.0 * Math.sin(theta));
	                int cosScaled = (int) (Math.cos(theta) * 256.0);

	                for (int y = 0; y < height; y++) {
	                	for (int x = 0; x < width; x++) {
	                		int index = y * width + x;
	                		int r = (pixels[index] >> 16) & 0xff;
	                		int g = (pixels[index] >> 8) & 0xff;
	                		int b = pixels[index] & 0xff;

	                		// split into luminance and the R-Y / B-Y colour differences
	                		int ry = (r * 70 - g * 59 - b * 11) / 100;
	                		int by = (r * -30 - g * 59 + b * 89) / 100;
	                		// Luma uses weights of 30, 59 and 11 per hundred, and ry and by are r
	                		// - luma and b - luma written out. A grey pixel (100, 100, 100) gives
	                		// ry = by = 0 and luma 100, so greys pass through unchanged at any
	                		// angle.
	                		int luma = (r * 30 + g * 59 + b * 11) / 100;

	                		// rotate the colour difference vector by the angle
	                		int rotatedRy = (sinScaled * by + cosScaled * ry) / 256;
	                		int rotatedBy = (cosScaled * by - sinScaled * ry) / 256;
	                		// G - Y follows from the rotated R - Y and B - Y with weights -0.51
	                		// and -0.19, because the three differences depend on one another
	                		// through the luma weights.
	                		int rotatedGy = (rotatedRy * -51 - rotatedBy * 19) / 100;

	                		int red = luma + rotatedRy;
	                		if (red < 0) { red = 0; } else if (red > 255) { red = 255; }

	                		int green = luma + rotatedGy;
	                		if (green < 0) { green = 0; } else if (green > 255) { green = 255; }

	                		int blue = luma + rotatedBy;
	                		if (blue < 0) { blue = 0; } else if (blue > 255) { blue = 255; }

	                		// Alpha is forced to 255, so any transparency in the snapshot is
	                		// dropped.
	                		pixels[index] = 0xFF000000 | (red << 16) | (green << 8) | blue;
	                	}
	                }
	          
	                Bitmap result = Bitmap.createBitmap(width, height, baseBitmap.getConfig());
	                result.setPixels(pixels, 0, width, 0, 0, width, height);
	                
	                currentBitmap=result;
	                return null;
	    		}

	    		protected void applyResult(Void result){
	    		super.onPostExecute(result);
	    		if (progressDialog.isShowing())
	    			progressDialog.dismiss();
					
	    		BitmapDrawable bd = new BitmapDrawable(getResources(), currentBitmap); 
	    		imageContainer.setBackgroundDrawable(bd);
	    		
	    		}
	    }


	    class SharpenTask extends AsyncTask<Void, Void, Void>{

	    	
	    	/**
	    	 * Centre weight of the kernel; the effects dialog passes 11.
	    	 */
	    	double depth;

	    	public SharpenTask(double depth) {
	    			
	    			this.depth = depth;
			}


	    	@Override
	    	protected void onPreExecute() {
	    		super.onPreExecute();
	    		progressDialog = new ProgressDialog(LastActivity.this);
	    			progressDialog.setMessage("Please wait...");
	    				progressDialog.setCancelable(false);
	    				progressDialog.show();
		}

	    	@Override
	    	protected Void doInBackground(Void... params) {
	    		return process();
	    	}

	    	@Override
	    	protected void onPostExecute(Void result) {
	    		applyResult(result);
	    	}

	    	
	    	protected Void process(Void... params){

	    		
	    		// The kernel weights add up to depth - 8 (a centre of depth and four neighbours of
	    		// -2), the same value that is set as the factor; with depth 11, both are 3.
	    		double[][] SharpConfig = new double[][] {
			                	{ 0 , -2    , 0  },
			                	{ -2, depth, -2 },
			                	{ 0 , -2    , 0  }
			                };
	                ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
			                convMatrix.setMatrix(SharpConfig);
			                convMatrix.factor = depth-8;
			                // The bitmap returned by ConvolutionMatrix.convolve becomes
			                // currentBitmap, which applyResult shows.
			                currentBitmap = ConvolutionMatrix.convolve(baseBitmap, convMatrix);
	        		return null;
	    		}

	    		protected void applyResult(Void result){
	    		super.onPostExecute(result);
	    		if (progressDialog.isShowing())
	    			progressDialog.dismiss();
					
	    		BitmapDrawable bd = new BitmapDrawable(getResources(), currentBitmap); 
	    		imageContainer.setBackgroundDrawable(bd);
	    		
	    		}
	    }

	    
	    
	    
	    
	    /**
	     * True for the large and xlarge screen size classes, read from the masked screenLayout
	     * bits; small and normal screens get the phone layout.
	     */
	    @SuppressWarnings("deprecation")
		public boolean isTabletLayout(Context context) {
	    	boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		    return (xlarge || large);
	    }
	  
	    /**
	     * The banner ad is paused, resumed and destroyed along with the activity lifecycle.
	     */
	    @Override
		protected void onPause() {
		    super.onPause();
		    if (adView != null) {
		      adView.pause();
		    }
		  }

		  @Override
		  protected void onResume() {
		    super.onResume();
		    if (adView != null) {
		      adView.resume();
		    }
		  }

		  /** Called before the activity is destroyed. */
		  @Override
		  protected void onDestroy() {
		    super.onDestroy();
		    if (adView != null) {
		      adView.destroy();
		    }
		  }
		  
		  /**
		   * Creates a fresh InterstitialAd on every call and starts loading it with the ad unit id
		   * from resources; the previous instance and its listener are replaced.
		   */
		  private void loadInterstitialAd() {
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId(getString(R.string.admob_full));
				/* Admob Full Screen Request */
				AdRequest adRequest2 = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest2);

			}
	    
}
