/*
 * Shows the daily message for one of twelve signs chosen by the launching screen, together with a
 * fixed per-weekday timing text, and offers ways to share it. onCreate picks a message index once
 * per sign per calendar day and persists it in SharedPreferences, so reopening the same sign on
 * the same day shows the same message. The chosen text and the formatted date are kept in fields
 * that every share, copy and SMS action later reads. The share-as-image path renders an invisible
 * layout into a bitmap, writes it to external storage and hands the file to a chooser.
 */
package ganga.kaveri.khmjat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

public class ShowMessages_finaly extends Activity{

	TextView sh, dt;
	Typeface tf;
	int dig ;
	/**
	 * Index into the adapter's message arrays that is picked in onCreate; it stays 0 until then.
	 */
	int mPosition = 0;
	/**
	 * date holds today's formatted text and strMessage holds the chosen message; every share, copy
	 * and SMS method prepends or sends these.
	 */
	String date, strDigit, temp, strMessage;
	ImageView mImageShare ;
	private RelativeLayout  mDummyLayoutForShare;
	private TextView mTextShareasImage, mRahuDetails;
	private ImageView  mRashiIcon;
	HashMap<Integer, Integer> rashi = new HashMap<Integer, Integer>();

	




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");
		// The action bar's Up button is enabled only on API 14 and later; onOptionsItemSelected
		// treats the home id as a finish.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		
		setContentView(R.layout.activity_showmessages_finaly);
		
		
		StartAppAd.showSlider(this);
		//Find the View by its id
		AdView mAdView = (AdView)findViewById(R.id.adView_main);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		mDummyLayoutForShare=(RelativeLayout)findViewById(R.id.dummy_layout_for_share);
		mTextShareasImage = (TextView)mDummyLayoutForShare.findViewById(R.id.share_dummy_text);
		mImageShare = (ImageView)mDummyLayoutForShare.findViewById(R.id.icon_scr);
		dt=(TextView) findViewById(R.id.date);
		mRashiIcon = (ImageView) findViewById(R.id.icon_scr_top); 
		mRahuDetails = (TextView) findViewById(R.id.kaala); 
		// The share layout exists only to be drawn into a bitmap, so it is hidden until
		// shareTextAsImage shows it briefly.
		mDummyLayoutForShare.setVisibility(View.INVISIBLE);
		Intent i = getIntent();
		// The launching intent must carry an "id" extra from 0 to 11, which indexes both the sign
		// names below and the adapter's icon array; Bundle.getInt yields 0 when the key is absent.
		int position = i.getExtras().getInt("id");
		
		//get rashi name
		HashMap<Integer, String> postorasi = new HashMap<Integer, String>();
		postorasi.put(0, "Mesha");
		postorasi.put(1, "Vrushabha");
		postorasi.put(2, "Mithuna");
		postorasi.put(3, "Karkat");
		postorasi.put(4, "Simha");
		postorasi.put(5, "Kanya");
		postorasi.put(6, "Tula");
		postorasi.put(7, "Vrushchika");
		postorasi.put(8, "Dhanu");
		postorasi.put(9, "Makara");
		postorasi.put(10, "Kumbha");
		postorasi.put(11, "Meena");
		String whichrasi = postorasi.get(position);
		
		//get current date
		date = giveDate();
		ImageAdapter imageAdapter = new ImageAdapter(this);
		Random rand = new Random();
		int min = 0;
		int max = imageAdapter.mStringIds.length-1;

		// nextInt(max + 1) yields 0 to length-1, for example 0 to 19 when there are 20 messages,
		// so a later sum with another valid index needs at most one wrap.
		int randomNum = rand.nextInt((max - min) + 1) + min;
		//Write to sharedPreference
		SharedPreferences keyValues = getApplicationContext().getSharedPreferences(
				"KhmerHoroscope", Context.MODE_PRIVATE);
		SharedPreferences.Editor keyValuesEditor = keyValues.edit();
		// Preferences are keyed per sign, as "<position>_date" and "<position>_horoscope", so each
		// sign keeps its own daily pick.
		String pref_date = keyValues.getString(String.valueOf(position)+"_date", null);
		keyValues.getInt(String.valueOf(position)+"_rashi", -1);
		int  pref_horo = keyValues.getInt(String.valueOf(position)+"_horoscope", -1);

		mRashiIcon.setImageResource(imageAdapter.mThumbIds[position]);
		mRahuDetails.setText(	getTodayKalas());


		
		Log.i("SANTHOSH", " DATE ==" + date);
		Log.i("SANTHOSH", "pref_date=="+pref_date);
		Log.i("SANTHOSH", "Random Number===" + randomNum);
		
		// The stored date is the same formatted day string, so a match means this sign was already
		// opened today and its stored index is reused without change.
		if(pref_date!=null && pref_date.equalsIgnoreCase(date))
		{
			mPosition = pref_horo;
		}
		else if(pref_date!=null && !pref_date.equalsIgnoreCase(date)){
			// On a new day the previous index is shifted by the random offset and wrapped once.
			// For example, with 10 messages, stored 7 and random 5, the sum is 12, which becomes
			// 2. The new date and index are then committed so later opens today reuse them.
			mPosition =  pref_horo;
			mPosition = mPosition+randomNum;
			if(mPosition>=imageAdapter.mStringIds.length){
				mPosition = mPosition-imageAdapter.mStringIds.length;
			}
			keyValuesEditor.putString(String.valueOf(position)+"_date", date);
			keyValuesEditor.putInt(String.valueOf(position)+"_rashi", position);
			keyValuesEditor.putInt(String.valueOf(position)+"_horoscope", mPosition);
			keyValuesEditor.commit();
		}else if(pref_date==null) {
			keyValuesEditor.putString(String.valueOf(position)+"_date", date);
			keyValuesEditor.putInt(String.valueOf(position)+"_rashi", position);
			mPosition = position + randomNum;
			if(mPosition >= imageAdapter.mStringIds.length){
				mPosition = mPosition-imageAdapter.mStringIds.length;
			}
			keyValuesEditor.putInt(String.valueOf(position)+"_horoscope", mPosition);
			keyValuesEditor.commit();
		}
		// The message is resolved from a string resource id, so mPosition must index mStringIds.
		strMessage = getResources().getString(imageAdapter.mStringIds[mPosition]);
		
		//Sets the corresponding image resource
		
		mImageShare.setImageResource(imageAdapter.mThumbIds[position]);
		
		sh = (TextView) findViewById(R.id.TextViewSh);
		
		tf = Typeface.createFromAsset(getAssets(), "fonts/f.ttf");
		sh.setTypeface(tf, Typeface.BOLD);
		
		//Makes the text scrollable
		sh.setMovementMethod(new ScrollingMovementMethod());
		// The title line combines the sign name and today's date, for example "Tula   (Mon, Mar 3,
		// 2014)", using the default locale's day and month names.
		dt.setText(whichrasi +"   ("+date+")");
		sh.setText(strMessage);
		
		
	}

	//Get the current date
	public String giveDate(){
		// The pattern gives one string per calendar day, which onCreate compares against the
		// stored date to decide whether to pick a new message.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy");
		return sdf.format(cal.getTime());

	}
	public String getTodayKalas(){
		Calendar cal1 = Calendar.getInstance();
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and each of those seven cases maps to
		// a fixed three-line string.
		int day = cal1.get(Calendar.DAY_OF_WEEK);
		String RahuKalam ="";
		switch(day){
		
		case Calendar.SUNDAY: RahuKalam = " Rahu Kalam: 4.30pm to 6.00pm, \n Guli Kalam: 3.00pm to 4.30pm, \n Yamaganda Kalam: 12.00pm to 1.30pm\t"; break;
		case Calendar.MONDAY: RahuKalam = " Rahu Kalam: 7.30am to 9.00am, \n Guli Kalam: 1.30pm to 3.00pm, \n Yamaganda Kalam: 10.30am to 12.00pm"; break;
		case Calendar.TUESDAY: RahuKalam = " Rahu Kalam: 3.00pm to 4.30pm, \n Guli Kalam: 12.00pm to 1.30pm, \n Yamaganda Kalam: 9.00am to 10.30am"; break;
		case Calendar.WEDNESDAY: RahuKalam = " Rahu Kalam: 12.00pm to 1.30pm, \n Guli Kalam: 10.30am to 12.00pm, \n Yamaganda Kalam: 7.30am to 9.00am"; break;
		case Calendar.THURSDAY: RahuKalam = " Rahu Kalam: 1.30pm to 3.00pm, \n Guli Kalam: 9.00am to 10.30am, \n Yamaganda Kalam: 6.00am to 7.30am"; break;
		case Calendar.FRIDAY: RahuKalam = " Rahu Kalam: 10.30am to 12.00pm, \n Guli Kalam: 7.30am to 9.00am, \n Yamaganda Kalam: 3.00pm to 4.30pm"; break;
		case Calendar.SATURDAY: RahuKalam = " Rahu Kalam: 9.00am to 10.30am, \n Guli Kalam: 6.00am to 7.30am, \n Yamaganda Kalam: 1.30pm to 3.00pm"; break;

		}
		return RahuKalam;

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void copyText(){
		// From API 11 the content ClipboardManager with ClipData is used, and older devices fall
		// back to the deprecated text ClipboardManager. Both copy "date : message".
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("label", date + " : " + strMessage);
			clipboard.setPrimaryClip(clip);
		}
		else{
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(date + " : " + strMessage);
		}

	}

	public void shareText(){
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = date + " : " + strMessage;
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		// Wrapping the intent in a chooser makes the user pick the target app each time.
		startActivity(Intent.createChooser(sharingIntent,"Share via"));

	}

	//Show the message in google play to like/rate
	public void showLike() {
		Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() );
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// When no app handles the store link, ActivityNotFoundException is caught and shown as a
		// toast, so the activity stays open.
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();

		}
	}

	//Sent text message using predefined sms app
	@SuppressLint("InlinedApi")
	public void sendText(){

		// From API 11 an empty smsto: URI opens the default messaging app with only the body
		// filled in. Older devices use the legacy MMS/SMS MIME type with ACTION_VIEW.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			final Uri uri = Uri.parse("smsto:");
			final Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", strMessage );
			startActivity(it);
		}
		else
		{
			final Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", strMessage); 
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
		}

	}

	
	//Share the the app using different option of social media
	public void shareapp(){
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareText = "Awesome collection of Khmer horoscope "; 
		// The shared text is the fixed phrase followed directly by the store link built from this
		// package name.
		String shareBody = "https://play.google.com/store/apps/details?id="+getPackageName();
		shareBody = shareText + shareBody;
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent,"Share via"));

	}
	
	//Convert the message into image and share it
	public void shareTextAsImage(){
		// The layout is made visible before drawing so that the drawing cache captures its
		// content.
		mDummyLayoutForShare.setVisibility(View.VISIBLE);

		String yourText = date + " : " + strMessage;
		String enteredText = yourText.trim();

		if(enteredText!=null && !enteredText.equalsIgnoreCase("")) {

			mTextShareasImage.setText(yourText);

			// With the drawing cache enabled, getDrawingCache returns a bitmap of the layout's
			// current rendering, which includes the text set just above.
			mDummyLayoutForShare.setDrawingCacheEnabled(true);


			Bitmap bm=mDummyLayoutForShare.getDrawingCache();

			try {		
				// The JPEG is written at quality 100 to a fixed name in the external storage root,
				// so each share overwrites the previous image.
				FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/ImageAfterAddingText.jpg"));
				bm.compress(CompressFormat.JPEG, 100, out);
				out.close();
			}
			catch (IOException e) {
				// On a write failure the layout is returned to its hidden, uncached state before
				// the early return, matching the cleanup at the end of the success path.
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Could not save the image to share", Toast.LENGTH_SHORT).show();
				mDummyLayoutForShare.setDrawingCacheEnabled(false);
				mDummyLayoutForShare.setVisibility(View.INVISIBLE);
				return;
			}

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);

			Uri imageUri =  Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/ImageAfterAddingText.jpg"));
			sharingIntent.setType("image/*");
			sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
			startActivity(Intent.createChooser(sharingIntent, "Share image using"));

			// The file is already written, so the cache can be released and the layout hidden even
			// though the chooser opens afterwards.
			mDummyLayoutForShare.setDrawingCacheEnabled(false); 
			mDummyLayoutForShare.setVisibility(View.INVISIBLE);
		}
		else {
			Toast.makeText(getApplicationContext(), "Please add text to share", Toast.LENGTH_SHORT).show();
		}
	}

	//Create an options menu to handle different sharing options

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override	
	public boolean onOptionsItemSelected(MenuItem item) { 	         switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:	             finish();break; 
		// Each menu id maps to one sharing method, and all of them read the date and strMessage
		// that onCreate set.
		case R.id.submenu1: shareText(); 	             break; 
		case R.id.submenu2: shareTextAsImage(); 	            break;
		case R.id.submenu3: shareapp(); 	            break; 	    
		case R.id.sms_menu : sendText(); break;
		case R.id.copy_menu : copyText(); break;
		case R.id.rate_menu : showLike(); break;
		default: 	         }
		// True is returned for every item, including ids that match no case, so unmatched items
		// are also reported as handled.
		return true;  	}
	
}
