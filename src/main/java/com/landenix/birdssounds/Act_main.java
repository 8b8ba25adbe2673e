/*
 * Main screen of a soundboard that shows a grid of sounds, plays one at a time, marks favorites,
 * saves sounds to external storage and opens the other screens. The string array R.array.names
 * fixes sound index i, which maps to raw resource "sound(i+1)" and asset "images/sound(i+1).png".
 * The static MediaPlayer player and current_grid_compare (the playing index, or -5 for none) are
 * shared by playerPLAY, the click listeners and GridAdapter.getView, which redraws the playing row
 * with a spinning ring. only_favoriteList holds i or -1 per sound and is persisted to the private
 * file "favList"; set_str_favoriteList derives the compact int_favoriteList from it. Small
 * counters and flags are kept as text in private files through read and write.
 */
package com.landenix.birdssounds;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.gms.ads.InterstitialAd;
import com.ringdroid.RingdroidSelectActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * The static fields (player, current_grid_compare and the favorite arrays) outlive any one
 * instance, so a recreated activity finds the previous player and playing index still set.
 */
public class Act_main extends Activity {

	/**
	 * One shared player for grid sounds: onCreate creates it if null, playerPLAY replaces it, and
	 * onStop releases it and sets it to null only when skipOnce is set.
	 */
	public static MediaPlayer player;
	private final static int REQUEST_CODE_EDIT = 1;
	private final static int REQUEST_CODE_CHOOSE_CONTACT = 2;
	private GridView content;
	/**
	 * Array order defines the sound index used everywhere: index i plays raw "sound(i+1)" and
	 * shows asset "images/sound(i+1).png".
	 */
	private String[] SoundNames;
	/**
	 * Equals SoundNames.length; playerPLAY treats this value as out of range, and index
	 * num_sound-1 (the last sound) gets no ringtone screen.
	 */
	private int num_sound;
	private AudioManager audioManager;
	private SeekBar volControl;
	public Animation anim1,shake;
	public Animation anim2;
	public AnimationSet rotatetime;
	String App_name,idApp,authorId;
	/**
	 * Side effect of setFavPosition: the last grid position it was given.
	 */
	public static int g_position;
	public Typeface tf;
	TextView spin_tv;
	
	
	LinearLayout  layout;
	private GridAdapter gridAddapter;
	private Uri newUri;   
	private boolean mWasGetContentIntent;  
	String packageId;
	
		String TAG = "MainActivity";  
		  
		InterstitialAd mInterstitial;
		SubsamplingScaleImageView pinView;
	 
	 /**
	  * -5 means nothing is playing; any value above -1 is the sound index whose row getView
	  * animates.
	  */
	 public static int current_grid_compare = -5;
    /**
     * Set just before leaving the activity by back or by the ringtone screen; onStop then releases
     * the player and clears the flag.
     */
    boolean skipOnce = false;
    @Override
    public void onBackPressed() {
    	 Log.e("ad", "onBackPressed");
    	
    	if (ad_cfam.CB_interstitial_showing){
    		   Log.e("ad", "onBackPressed 2");
    	}else{
    		  Log.e("ad", "onBackPressed 3");
    	skipOnce = true;
   
    	super.onBackPressed();
    	}
    	
    }  
    
    // Slowly pans and zooms the background image to random spots, rescheduling itself until
    // onDestroy removes it
    private final Handler handlerBack = new Handler();
    /**
     * Returns without scheduling anything when pinView is null, so onCreate must assign pinView
     * before the first call.
     */
    private void animBack() {
        if (pinView != null) {
    		// nextInt(2000) gives 0 to 1999, so the next move starts 10000 to 11999 ms later.
    		int nextCall = new Random().nextInt(2000) + 10000;
    		// Until the image has loaded and its size is known, checks again every 50 ms instead.
    		if (!pinView.isReady()) nextCall = 50;
        handlerBack.postDelayed(new Runnable() {
            @Override
            public void run() {
            	Random rnd = new Random();
        	if (pinView.isReady()) {
        		pinView.setPanLimit(1);
        		// The target scale is uniform between twice the minimum scale and the maximum
        		// scale.
        		float maxScale = pinView.getMaxScale();
        		float minScale = pinView.getMinScale() * 2;
        		// Example: min scale 0.5 doubles to 1.0; with max 2.0 and nextFloat 0.25, scale =
        		// 0.25 * 1.0 + 1.0 = 1.25.
        		float scale = rnd.nextFloat() * (maxScale - minScale) + minScale;
        		// The center is a random pixel in source-image coordinates, so any part of the
        		// image can become the focus.
        		PointF center = new PointF(rnd.nextInt(pinView.getSWidth()),rnd.nextInt(pinView.getSHeight()));
    			SubsamplingScaleImageView.AnimationBuilder animationBuilder = pinView.animateScaleAndCenter(scale, center);
    				// Lasts 5000 to 6999 ms, shorter than the 10000 ms minimum gap, so each move
    				// ends before the next is posted; non-interruptible so touches do not cancel
    				// it.
    				animationBuilder.withDuration(rnd.nextInt(2000) + 5000)
    				.withEasing(SubsamplingScaleImageView.EASE_IN_OUT_QUAD)
    				.withInterruptible(false)
    				.start();
        	}
        	// Reschedules unconditionally; only onDestroy ends the cycle.
        	animBack();
            }
        }, nextCall);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
       

        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
    	// 0 selects layout main_grid_items; list_type_click cycles it between 0 and 1.
    	list_type = 0;
    	
    	setContentView(R.layout.main);
    	
    	

		// Runs only when the stored value is exactly "0", and writes "1" at once so later starts
		// skip the ad poll.
		if(read("int_on_first_start").equals("0")){
			write("1", "int_on_first_start");
			
			current_grid_compare=-5;
 
			// Counts failed checks of ad_cfam.interstitial_ready for m_handlerTask.
			m_Handler_count=0;
			m_handler = new Handler();
			// polls up to 8 times, once a second, until an interstitial is ready
	        m_handlerTask = new Runnable()
	        {
	             @Override 
				public void run() {
	            	

	                 // Trace: each miss increments the count and reposts after 1000 ms while it is
	                 // below 8, so after the immediate check come at most 7 more, about a second
	                 // apart.
	                 if(!ad_cfam.interstitial_ready){ 
	               	  m_Handler_count++;
	               	  if(m_Handler_count < 8)
	   					m_handler.postDelayed(m_handlerTask, 1000);
	                 }else{
	              
	               		// No repost in this branch, so one show ends the polling.
	               		ad_cfam.show_next_Int("chartboost");
	               	

	                 }
	              
	             }
	        };
	         // Called directly rather than posted, so the first check happens during onCreate.
	         m_handlerTask.run();
			
		}
		
		
		
		pinView = (SubsamplingScaleImageView)findViewById(R.id.img_bg_zoom);
		pinView.setImage(ImageSource.asset("squirrel.jpg"));
		animBack();
		

    	
 // When "started" holds "0", shows the splash for 2500 ms and writes "1" so later launches hide it
 // at once.
 if(read("started").equalsIgnoreCase("0")){
    	current_grid_compare=-5;
	    	RelativeLayout rl_splash = (RelativeLayout) findViewById(R.id.rel_splash);
			rl_splash.setVisibility(ViewGroup.VISIBLE);
	    	write("1", "started");
	    	Handler handlerMB = new Handler();
	        handlerMB.postDelayed(new Runnable() {
	            @Override
				public void run() {
	        		
	        		RelativeLayout rl_splash = (RelativeLayout) findViewById(R.id.rel_splash);
	    	    	rl_splash.setVisibility(ViewGroup.GONE);
	    	    	
	    	    	
	    	    	// Runs 2500 ms later on the main thread, after onCreate has assigned
	    	    	// gridAddapter, so the adapter exists here.
	    	    	gridAddapter.notifyDataSetChanged();
				
	    			
	    			  // Replays the grid's layout animation so items animate in once the splash is
	    			  // gone.
	    			  content.scheduleLayoutAnimation();
	    			  
	            }

	        }, 2500);
	}else{
		RelativeLayout rl_splash = (RelativeLayout) findViewById(R.id.rel_splash);
    	rl_splash.setVisibility(ViewGroup.GONE);
		
	}
    	
	    SoundNames = getResources().getStringArray(R.array.names);
	    // Both arrays are sized to the sound count; only_favoriteList starts all -1 (no favorites)
	    // so load_fav has defaults to save when "favList" does not exist.
	    int_favoriteList= new int[SoundNames.length];
	    only_favoriteList= new int[SoundNames.length];
	    for(int i=0;i<SoundNames.length;i++){
	    	only_favoriteList[i]=-1;
	    }
	    
        // Needs SoundNames and both arrays in place, and must come before the adapter is created
        // because getCount reads favoriteTotal.
        load_fav();
        
        content = (GridView) findViewById(R.id.gridView);
        
	        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            
	        volControl = (SeekBar) findViewById(R.id.volumebar);
	        // The bar's range equals the music stream's maximum index, so progress maps one to one
	        // onto the volume index.
	        volControl.setMax(maxVolume);
	        volControl.setProgress(curVolume);
	        volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
	                
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Flag 0 changes the volume without showing the system volume panel.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);					
				}
			});
	        
		  App_name = getResources().getString(R.string.app_name);
		  idApp = getResources().getString(R.string.app_id);
		  authorId = getResources().getString(R.string.Author);
    	
		num_sound=SoundNames.length;
		
        tf = Typeface.createFromAsset(getAssets(), "arialbd_0.ttf");
         TextView tvTitle = (TextView)findViewById(R.id.title);
         tvTitle.setSelected(true);
        tvTitle.setTypeface(tf);
        tvTitle.setText(App_name);

	    // Index 1 resolves to raw "sound2"; this gives player a non-null value so later calls such
	    // as player.isPlaying() have an object.
	    if(player==null)
			player = MediaPlayer.create(getBaseContext(), RetSoundsResID(1));
	

	     // Built after SoundNames and the favorite arrays are filled, since getCount and getView
	     // read them.
	     gridAddapter = new GridAdapter(this);
	
        content.setAdapter(gridAddapter);  
        
        // Does nothing; taps reach listeners that getView sets on the image, title, buttons and
        // row.
        content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {
            } 
        });
	    
    }

	    @Override
	    protected void onDestroy() {
	    	// Drops the pending animBack runnable; otherwise it would keep reposting itself after
	    	// the activity is gone.
	    	handlerBack.removeCallbacksAndMessages(null);
	    	super.onDestroy();
	    }

	    @Override
	    protected void onStop() {
	    	super.onStop();
	    	// Only exits by back or to the ringtone screen stop the sound; other stops, such as
	    	// opening the about screen, leave it playing.
	    	if(skipOnce){
	    		try{
	    			 if (player != null && player.isPlaying()){
	    	            
	    	            player.stop();
	    	            player.release();
	    	            // Null makes the next playerPLAY or onCreate create a fresh player.
	    	            player = null;
	    	        }
	    		}catch(Exception e){}
	    	}
	    	// Cleared on every stop so a later stop only releases the player if the flag is set
	    	// again.
	    	skipOnce=false;
	
	    	 
	    }



		@Override
	    protected void onResume() {
		    // Every resume hands ad_cfam this activity and the application context before
		    // super.onResume(), so it refers to the current instance after recreation.
		    ad_cfam.nextIntAd="chartboost";
		    
		    ad_cfam.appActivity = this;
		    ad_cfam.Init_ADS(getApplicationContext());
			 ad_cfam.Init_Banners();

	    	super.onResume();
	    	
	    }


		/**
		 * Decodes asset images/<path>.png as the view's background; a missing asset is swallowed,
		 * leaving bmp null and an empty BitmapDrawable.
		 */
		public void loadImageInView(ImageView imageView,String path){
	        try {

	                BitmapFactory.Options bfOptions=new BitmapFactory.Options();
	                bfOptions.inDither=false;                     //Disable Dithering mode
	                bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
	                bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
	                // 32 KB scratch buffer for the decoder.
	                bfOptions.inTempStorage=new byte[32 * 1024]; 

	                Bitmap bmp=null;

	                try {
						bmp= BitmapFactory.decodeStream(this.getAssets().open("images/"+path+ ".png"), null, bfOptions);
					} catch (IOException e) {
					}

	                BitmapDrawable background = new BitmapDrawable(bmp);
	                imageView.setBackgroundDrawable(background); 

	 } catch (Exception e) {
	                e.printStackTrace();
	            }
	    }


		/**
		 * Same decoding as loadImageInView but closes the asset stream; this is the variant
		 * getView uses for every row.
		 */
		public void loadImageInView_PNG(ImageView imageView,String path){
	        try {

	                BitmapFactory.Options bfOptions=new BitmapFactory.Options();
	                bfOptions.inDither=false;                     //Disable Dithering mode
	                bfOptions.inPurgeable=true;                   //Tell to gc that whether it needs free memory, the Bitmap can be cleared
	                bfOptions.inInputShareable=true;              //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
	                bfOptions.inTempStorage=new byte[32 * 1024]; 

	                Bitmap bmp=null;

	                try {
						InputStream image = this.getAssets().open("images/"+path+ ".png");
						bmp= BitmapFactory.decodeStream(image, null, bfOptions);
						image.close();
					} catch (IOException e) {
					}

	                BitmapDrawable background = new BitmapDrawable(bmp);
	                imageView.setBackgroundDrawable(background); 

	 } catch (Exception e) {
	                e.printStackTrace();
	            }
	    }

		
		/**
		 * Result ranges 1 to 4 from nextInt(4) + 1; the value returned comes from the second
		 * lookup, the id of anim_button1. getIdentifier returns 0 when no resource has that name.
		 */
		private int animrnd4(){
			 Random r=new Random();
				 int Low = 1;
				 int High = 5;
				 int Result = r.nextInt(High-Low) + Low;
				 int resID = getResources().getIdentifier("anim_button"+Result , "anim", getPackageName());
				 resID = getResources().getIdentifier("anim_button"+1 , "anim", getPackageName());
		
		return resID;
		}

	
		/**
		 * Counts play taps in file "b1"; every ninth tap resets the count and asks ad_cfam to show
		 * an interstitial 50 ms later.
		 */
		private void sh_ads(){
		
			// read returns "" when the file does not exist yet, so the counter is seeded with "0".
			if(read("b1").equals("")){
				write("0", "b1");
			}
			// Integer.valueOf throws NumberFormatException if the file holds anything but an
			// integer.
			int b1 = Integer.valueOf(read("b1"));
			b1++;
			write(Integer.toString(b1),"b1");
		
			// Trace: taps raise b1 to 1, 2 and so on up to 9, and 9 > 8 triggers the ad and a
			// reset to 0.
			if(b1 > 8){
			
				              write("0","b1");

				                Handler handlerMB = new Handler();
				                handlerMB.postDelayed(new Runnable() {
				                    @Override
									public void run() {
					                    ad_cfam.show_next_Int("chartboost");
				                }
				            }, 50);
			
		}
		
	}

	


	/**
	 * Example: pos 0 resolves raw "sound1" and pos 1 resolves "sound2"; an unknown name yields 0.
	 */
	private int RetSoundsResID(int pos){
    
    	int resID = getResources().getIdentifier("sound"+Integer.toString(pos+1) , "raw", getPackageName());
		return resID;
    	
    
    }
  
 
	/**
	 * Length of the valid prefix of int_favoriteList; it is also the grid size in favorites mode.
	 */
	public static int favoriteTotal=0;
	public int list_type=0;
	/**
	 * Per sound index i: i when favorited, -1 when not; the only source of truth saved to
	 * "favList".
	 */
	public static int only_favoriteList[];
	/**
	 * Compact list of favorited sound indices in ascending order, rebuilt by set_str_favoriteList;
	 * only the first favoriteTotal entries are meaningful.
	 */
	public static int int_favoriteList[];
	/**
	 * Button state of fav_state_click; it always equals favoriteActive.
	 */
	private boolean fav_stat=false;
	private boolean favoriteActive=false;
	public class GridAdapter extends BaseAdapter {

        private Context mContext;  

        public GridAdapter(Context c) {
            mContext = c;
        }

        /**
         * In favorites mode only favoriteTotal rows exist; otherwise one row per sound.
         */
        public int getCount() {
        	if(favoriteActive)
        		return favoriteTotal;
        	else
        		return SoundNames.length;
        }

        public Object getItem(int position) {
            return null;  
        }

        public long getItemId(int position) {
            return position;
        }

        // create a new item view for each position referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
             
	
        	// For list_type 0 or 1 a new row is inflated on every call, so recycled convertViews
        	// are not reused; list_type_click only sets these two values.
        	View vi = convertView;

            switch(list_type){
            case 0: vi = getLayoutInflater().inflate(R.layout.main_grid_items, parent, false); break;
            case 1: vi = getLayoutInflater().inflate(R.layout.main_grid_items1, parent, false);break;
            }
           
           
            ImageView slika = (ImageView) vi.findViewById(R.id.object);
            slika.setClickable(true);
            ImageView slika2 = (ImageView) vi.findViewById(R.id.object2);
            ImageView img_favorite = (ImageView) vi.findViewById(R.id.favorite);
            
            TextView view = (TextView) vi.findViewById(R.id.counter);
            
    		RelativeLayout mrl =(RelativeLayout) vi.findViewById(R.id.buttons);

            TextView gridTitle=(TextView) vi.findViewById(R.id.grid_title);
            ImageView moreOptions=(ImageView) vi.findViewById(R.id.grid_more);
            ImageView toneEdit=(ImageView) vi.findViewById(R.id.edit);
            
        	// In favorites mode the grid position indexes int_favoriteList, e.g. favorites [2, 5]
        	// make position 1 show sound 5.
        	if(favoriteActive){
            	loadImageInView_PNG(slika,"sound"+Integer.toString(int_favoriteList[position]+1));
            	gridTitle.setText(SoundNames[int_favoriteList[position]]);
            	img_favorite.setBackgroundResource(R.drawable.favorite_on_btn_layout);
            }else{
            	
            	gridTitle.setText(SoundNames[position]);
            	loadImageInView_PNG(slika,"sound"+Integer.toString(position+1));
            	// A value above -1 means the sound is favorited, so the star is drawn on.
            	if(only_favoriteList[position]>-1){
            		img_favorite.setBackgroundResource(R.drawable.favorite_on_btn_layout);
            	}else{
            		img_favorite.setBackgroundResource(R.drawable.favorite_btn_layout);
            	}
            	
            }
          
            // Each listener receives the grid position and converts it to a sound index in its
            // constructor through setFavPosition.
            mrl.setOnClickListener(new MyOnClickListener(position));
            gridTitle.setOnClickListener(new MyOnClickListener(position));
            moreOptions.setOnClickListener(new MoreOptionsClickListener ( position));
            toneEdit.setOnClickListener(new OnEditToneClickListener (position));
            img_favorite.setOnClickListener(new OnClick_favorite_Listener (position));
            

            if(favoriteActive)
            {
		            	 if(current_grid_compare>-1){
		            		 
		            		// For a favorited sound i, only_favoriteList[i] equals i, so this
		            		// compares the playing index with this row's sound index;
		            		// setFavPosition also overwrites g_position here.
		            		if(current_grid_compare == only_favoriteList[setFavPosition(position)]){
		  		
		        				    		  
		  		        		// false keeps each child's own interpolator instead of sharing the
		  		        		// set's.
		  		        		rotatetime = new AnimationSet(false);
				        		rotatetime.setInterpolator(new LinearInterpolator());
				        			
				        		anim1 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_mask2_rotate);
				        		anim1.setInterpolator(new LinearInterpolator());
				        		
				        		
				        		try{
				        			  if(player!=null ){
				        				  if(player.isPlaying()){
				    		        	// Makes the ring spin for the sound's length plus 100 ms;
				    		        	// getDuration is in milliseconds.
				    		        	anim1.setDuration(player.getDuration()+100);
				        				  }
				        			  }
				        		}catch(Exception e){
				        			e.printStackTrace();
				        		}
				        		rotatetime.addAnimation (anim1);
				        		rotatetime.addAnimation (AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_mask2_fade));

				        		slika2.startAnimation(rotatetime);
		        		    
		  					loadImageInView_PNG(slika,"sound"+Integer.toString(int_favoriteList[position]+1));
		  				   
				        	
				        	anim2 = AnimationUtils.loadAnimation(getApplicationContext(),animrnd4());
				        	slika.startAnimation(anim2);
	  					
		            		}else{
		            			loadImageInView_PNG(slika,"sound"+Integer.toString(int_favoriteList[position]+1));
		  					   slika2.clearAnimation();
		            		}
		            	 }else{
		            		 loadImageInView_PNG(slika,"sound"+Integer.toString(int_favoriteList[position]+1));
		  					   slika2.clearAnimation();
		            		 
		            	 }
	      
		            
            }else{
            
			            	 // Outside favorites mode the grid position already is the sound
			            	 // index.
			            	 if(position==current_grid_compare){
			            		 
			  				    		  
			  		        		rotatetime = new AnimationSet(false);
					        		rotatetime.setInterpolator(new LinearInterpolator());
					        			
					        		anim1 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_mask2_rotate);
					        		anim1.setInterpolator(new LinearInterpolator());
					        		
					        		
					        		try{
					        			  if(player!=null ){
					        				  if(player.isPlaying()){
					    		        	anim1.setDuration(player.getDuration()+100);
					        				  }
					        			  }
					        		}catch(Exception e){
					        			e.printStackTrace();
					        		}
					        		rotatetime.addAnimation (anim1);
					        		rotatetime.addAnimation (AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_mask2_fade));

					        		slika2.startAnimation(rotatetime);
			        		    
			  					loadImageInView_PNG(slika,"sound"+Integer.toString(position+1));
			  				   
					        	
					        	anim2 = AnimationUtils.loadAnimation(getApplicationContext(),animrnd4());
					        	slika.startAnimation(anim2);
			  					
			  					
			            	 }else{
			  					loadImageInView_PNG(slika,"sound"+Integer.toString(position+1));
			  					   slika2.clearAnimation();
			  					
			            	 }
            	
            }
	        // Tapping the image plays the sound, as tapping the row or title does.
	        slika.setOnClickListener(new MyOnClickListener(position));
            return vi;
        }

    }
 
	
	// maps a grid position to the sound index when only favorites are shown
	private int setFavPosition(int position){
		// Example: with favoriteActive and int_favoriteList [2, 5], position 1 returns 5;
		// otherwise position returns unchanged.
		g_position=position;
		if(favoriteActive){
			position = int_favoriteList[position];
		}
		return position;
	}
    public class MyOnClickListener implements View.OnClickListener
    {
         
         private final int position;
         
         public MyOnClickListener(int position)
         {
        	 // Fixed when getView builds the row; toggling favorites mode rebuilds rows through
        	 // notifyDataSetChanged, so listeners get fresh indices.
        	 this.position=setFavPosition(position);
         }
             
         public void onClick(View v)
         {
        	 playerPLAY(position);
        	
        	 // Runs after playerPLAY, so every play tap also advances the "b1" ad counter.
        	 sh_ads();
         }
    }
    
    public class MoreOptionsClickListener implements View.OnClickListener
    {
         
         private final int position;
         
         public MoreOptionsClickListener(int position)
         {
        	 this.position=setFavPosition(position);
         }
             
         public void onClick(View v)
         {
                	mBeep(1);
                    anim2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_button);
                	v.startAnimation(anim2); 
        	
        		// Index num_sound-1, the last sound, does nothing beyond the beep and animation.
        		if(position!=num_sound-1){
                        
             		// read returns "" for a missing file, so an empty cbFile is seeded with "0" first.
             		if(read("cbFile").equals("")){
             			write("0", "cbFile");
             		}
             		// Counts how often the ringtone screen is opened, in file "cbFile".
             		String cbValue=read("cbFile");
        			int cbValueInt=Integer.valueOf(cbValue);
        			cbValueInt++;
        			cbValue=Integer.toString(cbValueInt);
        			write(cbValue,"cbFile");
    				
              
                	 // Passing the playing index takes playerPLAY's same-sound branch: release,
                	 // reset to -5 and redraw, so playback stops before leaving.
                	 if(player.isPlaying()){
                		 playerPLAY(current_grid_compare);
                     }
        			
        			Intent in = new Intent(getApplicationContext(),Act_ringtone.class);
        			// Position and resource id travel as strings, so the receiver must parse them
        			// back to int.
        			in.putExtra("Position", Integer.toString(position));
        			in.putExtra("resID", Integer.toString(RetSoundsResID(position)));
        			in.putExtra("Name", SoundNames[position]);
        			
        			// Lets onStop release the player once Act_ringtone covers this screen.
        			skipOnce = true;
        			startActivity(in); 

                 	
        			// Must follow startActivity directly to replace the default transition.
        			overridePendingTransition( R.anim.e, R.anim.f ); 

        		}
         }
    }
    
    
    public class OnClick_favorite_Listener implements View.OnClickListener
    {
         
         private final int position;
         public OnClick_favorite_Listener(int position)
         {
        	 this.position=setFavPosition(position);
         }
             
         /**
          * Toggles the sound between favorited (value = its index) and not (-1), updates the star
          * at once, and save_fav writes the file and rebuilds int_favoriteList.
          */
         public void onClick(View v)
         {
        	
             Animation anim_fav = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_button);
             v.startAnimation(anim_fav);  
             mBeep(2);
             Log.e("this.position", ""+position);
             Log.e("int_favoriteList[this.position]", ""+int_favoriteList[position]);
             if(only_favoriteList[position]>-1){
            	 only_favoriteList[position]=-1;
            	 v.setBackgroundResource(R.drawable.favorite_btn_layout);
            	 
             }else{
            	 only_favoriteList[position]=position;
            	 v.setBackgroundResource(R.drawable.favorite_on_btn_layout);
             }
        	 
        	 save_fav();
         }
    }
    
    
    public class OnEditToneClickListener implements View.OnClickListener
    {
         
         private final int position;
         public OnEditToneClickListener(int position)
         {
        	 this.position=setFavPosition(position);
         }
             
         /**
          * Copies the sound to external storage first; any exception is printed and
          * RingdroidSelectActivity still opens with the sound's name.
          */
         public void onClick(View v)
         {
        	
         mBeep(3);
		
       anim2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_button);
     	 v.startAnimation(anim2);   
         
			try {
				saveRingtone(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
         
         Intent in = new Intent(getApplicationContext(),RingdroidSelectActivity.class);
           in.putExtra("SoundNames", SoundNames[position]);
          startActivity(in);
          overridePendingTransition( R.anim.e, R.anim.f ); 
         }
    }
    
    
    
    // toggles playback: tapping the playing sound stops it, tapping another switches to it
    public void playerPLAY(int position){
    	
    	// num_sound is one past the last index, so it is rejected as a position.
    	if(position!=num_sound){
  	    // Only after onStop released the player; a fresh player is not playing, so control falls
  	    // to the else-if branch, which recreates it and starts it.
  	    if(player==null){
  	    	player = MediaPlayer.create(getBaseContext(), RetSoundsResID(position));
      	   } 
  	    
    	   // When something is playing, it is paused; a different sound replaces it, while the
    	   // same sound stops and clears the ring.
    	   if (player.isPlaying()) {
    		   
    		   if(player!=null){
    			   player.pause();
    				
    				if(current_grid_compare!=position){
    				
    				player.release();
    				player = MediaPlayer.create(getBaseContext(), RetSoundsResID(position));
    				current_grid_compare=position;
    			      // The redraw runs on a later layout pass, after start(), so getView sees
    			      // isPlaying() true and sizes the ring to this sound.
    			      gridAddapter.notifyDataSetChanged();
    				player.start();
    				
    				 // When the sound ends, the index returns to -5 and the redraw stops the ring.
    				 player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

    			          @Override
    			          public void onCompletion(MediaPlayer mp) {
    			        	  current_grid_compare=-5;
    			        	  gridAddapter.notifyDataSetChanged();
    			          }
    			        });
    			
    				}else{
    				player.release();
    				 current_grid_compare=-5;
    				 gridAddapter.notifyDataSetChanged();
    					
    					// Leaves an idle player loaded with "sound2" so later isPlaying checks
    					// have a non-null object.
    					player = MediaPlayer.create(getBaseContext(), RetSoundsResID(1));
    					
    				}
    			   
    		   }
    		  
    	   }else if(player!=null) {
		    	 
		    	   // Whatever was loaded (paused, finished or idle) is released and the tapped
		    	   // sound is loaded and started.
		    	   try{
					 player.release();
					 player = MediaPlayer.create(getBaseContext(), RetSoundsResID(position));
				    	   
				    	   player.start();
			    	   }
			    		 
			    		 catch (IllegalStateException e)
						{
							e.printStackTrace();
						}
		    	   
				   // Set even if starting threw, so the row is still marked as playing.
				   current_grid_compare=position;
				   		      gridAddapter.notifyDataSetChanged();
				   		      
				   		      player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							          @Override
							          public void onCompletion(MediaPlayer mp) {
							        	  current_grid_compare=-5;
							        	  gridAddapter.notifyDataSetChanged();
							          }
							        });
    	   }
  }
    
    
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Resyncs the bar with the current music volume, e.g. after hardware keys changed it;
        // setProgress also calls onProgressChanged, which writes the same value back.
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volControl.setProgress(curVolume);
        super.onWindowFocusChanged(hasFocus);
    } 
   

    
    /**
     * Sends subject and text as a plain-text ACTION_SEND through the system chooser, after the
     * cutting beep.
     */
    public void share(String subject,String text){
        mBeep(3);
		final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain"); 
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "Share")); 
        
    }	

	
    /**
     * Has the public void (View) shape that a layout's android:onClick attribute requires;
     * animates the tapped view and opens Act_about.
     */
    public void aboutApp(View v){
    	 mBeep(1);
         anim2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_button);
     	v.startAnimation(anim2);   
               
         Intent i = new Intent(getApplicationContext(), Act_about.class);
         
			startActivity(i); 
			overridePendingTransition( R.anim.e, R.anim.f ); 
        
    }

    public void moreApps(View v){
   	 mBeep(1);
        anim2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_button);
    	v.startAnimation(anim2);   
              
        // A market: search URI for the publisher named in R.string.Author; with no app handling
        // that scheme, startActivity throws ActivityNotFoundException.
        String url = "market://search?q=pub:\"" + authorId + "\"";
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
		startActivity(browserIntent);
   }
    
    
	/**
	 * Handler, task and miss counter for the first-start interstitial poll in onCreate.
	 */
	Handler m_handler;
	Runnable m_handlerTask;
	int m_Handler_count;
	

    /**
     * Returns the whole private file as text in the platform default charset, or "" when it cannot
     * be opened or read.
     */
    public String read(String fileName) {
    	String content="";
		try {
			FileInputStream fis = openFileInput(fileName);
		    // The buffer is sized to available(), which for a local file is its remaining length,
		    // so the first read fills it.
		    byte[] input = new byte[fis.available()];
		    while (fis.read(input) != -1) {}
		    fis.close();
			
		    content=content+new String(input);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
    }
	      
    /**
     * MODE_PRIVATE replaces any previous contents; errors are only printed.
     */
    public void write(String cont,String fileName) {
    	try {
			FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);
			fos.write(cont.getBytes());
			fos.close(); 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    
	/**
	 * True when any WIFI or MOBILE network reports both connected and available; false when no
	 * ConnectivityManager exists.
	 */
	public boolean isOnline() {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected() && ni.isAvailable()) {
						connected = true;
					}
				if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected() && ni.isAvailable()) {
						connected = true;
					}

			}
			return connected;
		} else
			return connected;

	} 

	
	// copies the raw sound to external storage and registers it in the media store
	public String saveRingtone(int position) 
	{
		     // The target file is <external storage>/ring/<idApp>/<sound name>.mp3; mkdirs creates
		     // any missing levels.
		     File sdCard = Environment.getExternalStorageDirectory();
		     File dir2 = new File(sdCard.getAbsolutePath() + "/ring");
		     dir2.mkdirs();
		     File dir = new File(sdCard.getAbsolutePath() + "/ring/"+idApp);
		     
		     dir.mkdirs();

		   
		     String savedPath=null;
		     try {
		        
		        	  // The display name becomes the file name as is, so two sounds with the same
		        	  // name share one file.
		        	  File k = new File(dir, SoundNames[position] + ".mp3");

		         OutputStream output = new FileOutputStream(k);
		         // Set before copying, so a failure during the copy still returns this path; if
		         // opening the stream fails, null is returned.
		         savedPath= k.getAbsolutePath();
		         InputStream in = getResources().openRawResource(RetSoundsResID(position));
		         copyFile(in, output);
		         in.close();
		         output.flush();
		         output.close();
		        	 
		             try {
		            	   final ContentValues values = new ContentValues();
		         		  values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
		         		  values.put(MediaStore.MediaColumns.TITLE, SoundNames[position]);
		         		 // The four flags let the entry appear as a ringtone, notification, alarm
		         		 // and music track.
		         		 values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		                 values.put(MediaStore.Audio.Media.ARTIST, idApp);
		                 values.put(MediaStore.Audio.Media.ALBUM, "Author Name");
		         		 
		         		 values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		                 values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		                 values.put(MediaStore.Audio.Media.IS_ALARM, true);
		                 values.put(MediaStore.Audio.Media.IS_MUSIC, true);
		                 
		                 // Picks the internal or external audio table from the file's path.
		                 Uri uri = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
			     
			     // Updates the media-store row for this path, if any, instead of adding one, so saving
			     // the same sound twice leaves one entry and a default set from it still finds it.
			     newUri = Act_ringtone.insertOrUpdate(getContentResolver(), uri,MediaStore.MediaColumns.DATA + "=\"" + k.getAbsolutePath()+ "\"",null, values);

		             }
		             catch (Exception e) {
			             }
		     
		     } catch (Exception e) {
		      
		     }
		     

		      Log.e("save ring", savedPath);
		     return savedPath;
	         
	}

	

	// copies the data from one stream into another
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // 1 MiB buffer; each pass writes exactly the bytes read, until read returns -1 at end of
        // stream.
        byte[] buffer = new byte[1048576];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

	
	
    /**
     * Toggles favorites-only mode; the redraw changes getCount and the row mapping.
     */
    public void fav_state_click(View v){
    	 mBeep(1);
         anim2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_button);
    	v.startAnimation(anim2);   
    	fav_stat=!fav_stat;
    	
    	Log.e("favst",""+fav_stat);
    	
    	 if(fav_stat==false){
    		 v.setBackgroundResource(R.drawable.favorite_btn_layout);
    		 favoriteActive=false;
    	 }else{
    		 v.setBackgroundResource(R.drawable.favorite_on_btn_layout);
    		 favoriteActive=true;
    	 }
         gridAddapter.notifyDataSetChanged();
         content.scheduleLayoutAnimation();
         
    }
    

	
	   
    /**
     * Cycles list_type 0, 1, 0; portrait shows 2 or 1 columns, landscape 4 or 2. getView picks the
     * row layout from the new value.
     */
    public void list_type_click(View v){ 
   	 mBeep(1);
        anim2 = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_button);
    	v.startAnimation(anim2);    
  	  boolean Portrait = true;
  	    if (getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels)
  	    	Portrait = false;
  	  
  	  
    	list_type=list_type+1;
    	if(list_type>1)
    		list_type=0;
    	
    	if(Portrait){ 
	    	 switch(list_type){
	    	 case 0:  v.setBackgroundResource(R.drawable.grid_btn_layout2); 
	    	 content.setNumColumns(2);
	    	 break;
	    	 case 1: v.setBackgroundResource(R.drawable.grid_btn_layout);
	    	 content.setNumColumns(1);
	    	 break;
	    	
	    	 }
    	}else{
    		 switch(list_type){
    	    	 case 0:  v.setBackgroundResource(R.drawable.grid_btn_layout2); 
    	    	 content.setNumColumns(4);
    	    
    	    	 break;
    	    	 case 1: v.setBackgroundResource(R.drawable.grid_btn_layout);
    	    	 content.setNumColumns(2);
    	    	 break;
    	    	
    	    	 }
    	}
		gridAddapter.notifyDataSetChanged();
   	    content.scheduleLayoutAnimation();
    }
   
   

	/**
	 * Writes only_favoriteList as "v0:v1:...:", e.g. three sounds with only sound 1 favorited give
	 * "-1:1:-1:", then rebuilds the compact list.
	 */
	private void save_fav(){
		favoriteTotal=0;

		String content="";
    	for(int i=0;i<SoundNames.length;i++){
            content=content+Integer.toString(only_favoriteList[i])+":"; 
    	}
        
           try {
       		FileOutputStream fos = openFileOutput("favList", MODE_PRIVATE);
       		fos.write(content.getBytes());
       		fos.close();
       		
       	} catch (FileNotFoundException e) {
       		e.printStackTrace();
       	} catch (IOException e) {
       		e.printStackTrace();
       	}
    		
           set_str_favoriteList();     
    }
     
	/**
	 * A missing or empty "favList" falls back to the current array (all -1) and saves it, so the
	 * parse below always has input.
	 */
	private void load_fav(){
		String content="";
		
        try {
    		FileInputStream fis = openFileInput("favList");
    	    byte[] input = new byte[fis.available()];
    	    while (fis.read(input) != -1) {}
    	    fis.close();
    	    content=content+new String(input);	
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
        
    	if(content.equalsIgnoreCase("")){
	        for(int i=0;i<SoundNames.length;i++){
	            content=content+Integer.toString(only_favoriteList[i])+":"; 
	    	}
	        save_fav() ;  
    	}
    	
    	  // split drops the trailing empty field, so "-1:1:-1:" yields three entries.
    	  String separated[] = content.split(":");
    	  for(int i=0;i<separated.length;i++){
    		  // Extra entries from a longer saved list are ignored; a shorter one leaves the
    		  // remaining sounds at -1.
    		  if(i<only_favoriteList.length)
    		  only_favoriteList[i]=Integer.valueOf(separated[i]);
    	  }
    	  
    	  set_str_favoriteList();
         
    }
   
    /**
     * Example: only_favoriteList [-1, 1, -1, 3] gives int_favoriteList starting [1, 3] and
     * favoriteTotal 2; later entries keep old values that getCount never reaches.
     */
    private void set_str_favoriteList(){
    		favoriteTotal=0;
    	  for(int i=0;i<SoundNames.length;i++){
    		  if(only_favoriteList[i]>-1){
    			  int_favoriteList[favoriteTotal]=i;
    			  favoriteTotal++;
    		  }
    	  }
    }	  
 
 	

/**
 * 1 plays the button sound, 2 the favorite sound and 3 the cutting sound, each on its own new
 * MediaPlayer that releases itself on completion; other values play nothing.
 */
public void mBeep(int beep){
   	   switch (beep){
   	   case 1:
   		  MediaPlayer mBeep = MediaPlayer.create(this,R.raw.sound_button);
			
			  mBeep.setLooping(false);
			  mBeep.setOnCompletionListener(MediaPlayer::release);
					Log.e("beep","started0");
					mBeep.start();
   		   
   		   break;
   	   case 2:
	  			  MediaPlayer mBeep2 = MediaPlayer.create(this,R.raw.sound_favorite);
				
				  mBeep2.setLooping(false);
				  mBeep2.setOnCompletionListener(MediaPlayer::release);
						Log.e("beep","started0");
						mBeep2.start();
			   
			   break;
   	   case 3:
	  			  MediaPlayer mBeep3 = MediaPlayer.create(this,R.raw.sound_cutting);
			
			  mBeep3.setLooping(false);
			  mBeep3.setOnCompletionListener(MediaPlayer::release);
					Log.e("beep","started0");
					mBeep3.start();
		   
		   break;
		}
    
    }
}
