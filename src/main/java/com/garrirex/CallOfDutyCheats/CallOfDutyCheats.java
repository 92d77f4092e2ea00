/*
 * Shows a list of games, each with a title, platforms and icon, and opens the cheat text for
 * whichever one the user taps. The list is backed by the cheat_data array through ListAdapter and
 * can be narrowed with the ListView text filter. A tap turns the row back into its index in
 * cheat_data and passes that index to ViewActivity as a string. A banner ad loads when a network
 * is present. Share and rate buttons, plus an options menu, offer sharing, an app-store link, an
 * about dialog and exit.
 */
package com.garrirex.CallOfDutyCheats;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Arrays;

public class CallOfDutyCheats extends Activity {
	private ListView cheatListView;	
	private ImageButton shareIMGButton;
	private ImageButton rateIMGButton;
	
	/**
	 * Filled with the default display's pixel size by getScreenSize during onCreate, and zero
	 * until then.
	 */
	private int SCREEN_HEIGHT = 0;
	private int SCREEN_WIDTH = 0;
	
	/**
	 * Order matters here. A game's index in this array picks its cheat text, so the entry at index i
	 * shows raw resource "n" + i (first entry n0, ninth entry n8), whatever rows the filter keeps.
	 * The drawable icons run one higher, n1 to n9.
	 */
	CheatLine cheat_data[] = new CheatLine[] 
	{
		new CheatLine("Call of Duty", "PC", R.drawable.n1),
		new CheatLine("Call of Duty 2", "Xbox 360", R.drawable.n2),
		new CheatLine("Call of Duty 3", "PS3/Xbox 360/Wii", R.drawable.n3),
		new CheatLine("Call of Duty: World at War", "PC/PS3/Xbox 360", R.drawable.n4),
		new CheatLine("Call of Duty: Modern Warfare 2", "PS3/Xbox 360/Wii/PC", R.drawable.n5),
		new CheatLine("Call of Duty: Modern Warfare 3", "PS3/Xbox 360/Wii/PC", R.drawable.n6),
		new CheatLine("Call of Duty 4: Modern Warfare", "PS3/Xbox 360/PC", R.drawable.n7),
		new CheatLine("Call of Duty: Black Ops", "PC/PS3/Xbox 360", R.drawable.n8),
		new CheatLine("Call of Duty: Black Ops Zombies", "IP", R.drawable.n9)
		
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_layout);
        
        // With a network the ad container is shown and an ad is requested; without one it is set
        // to GONE so it takes no layout space.
        if (isNetworkAvailable()) {
        	findViewById(R.id.adware).setVisibility(View.VISIBLE);
        	AdView adView = (AdView) findViewById(R.id.adView);
        	adView.loadAd(new AdRequest());
        } else {
        	findViewById(R.id.adware).setVisibility(View.GONE);
        }
        
        getScreenSize();
        
        // The adapter wraps cheat_data itself, so the rows, the filter and the index lookup in the
        // click handler all work with the same CheatLine objects.
        ListAdapter adapter = new ListAdapter(this, R.layout.list_row, cheat_data);
                
        cheatListView = (ListView) findViewById(R.id.list);
        cheatListView.setAdapter(adapter);
        // Typing while the list has focus filters rows by CheatLine.toString, the title, and list
        // positions then count within the filtered rows rather than within cheat_data.
        cheatListView.setTextFilterEnabled(true);
        
        cheatListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			// Passes the tapped game's index in cheat_data as a decimal string under "defStrID", and
			// ViewActivity rebuilds the resource name from it. For example, index 3 becomes "3" and
			// then raw "n3".
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// getItemAtPosition gives the row's CheatLine, and indexOf finds it by reference
				// because CheatLine keeps Object.equals, mapping a filtered position back to the
				// array index. For example, if the filter leaves only "Call of Duty 4: Modern
				// Warfare" at position 0, the result is "6".
				String itemname = Integer.toString(Arrays.asList(cheat_data).indexOf(parent.getItemAtPosition(position)));
				Intent intent = new Intent();
				intent.setClass(CallOfDutyCheats.this, ViewActivity.class);
				Bundle b = new Bundle();
				b.putString("defStrID", itemname);
				intent.putExtras(b);
				startActivity(intent);
			}
        });
        
        shareIMGButton = (ImageButton) findViewById(R.id.topShareBtn);
        shareIMGButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				share_wnd();
			}
        });
        
        rateIMGButton = (ImageButton) findViewById(R.id.topRateBtn);
        rateIMGButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The rate link comes from a string resource and is opened with ACTION_VIEW by
				// whatever app handles that URI.
				String rate_url = getResources().getString(R.string.menu_rate_url);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rate_url)));				
			}
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }
    
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null from getActiveNetworkInfo means the system reports no active network.
        return activeNetworkInfo != null;
    }
    
    private static final int IDM_MOREAPPS = 101;
    private static final int IDM_SHARE = 102;
    private static final int IDM_ABOUT = 103;
    private static final int IDM_EXIT = 104;
    
    /**
     * Sends a plain-text subject and message from string resources through a chooser titled with
     * the app name.
     */
    public void share_wnd() {
    	String share_title = getResources().getString(R.string.share_title);
		String share_message = getResources().getString(R.string.share_msg);
		Intent intent =new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, share_title);
		intent.putExtra(Intent.EXTRA_TEXT, share_message);
		startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Each case handles its item completely, and the method then returns false whichever item
		// was picked.
		switch (item.getItemId()) {
			case R.id.menu_share:
				share_wnd();
				break;
			case R.id.menu_moreapps:
				String moreapps_url = getResources().getString(R.string.menu_moreapps_url);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreapps_url)));
				break;
			case R.id.menu_about:
		        LayoutInflater inflater = getLayoutInflater();
		        // The inflated about layout becomes the dialog's custom body through setView
		        // below.
		        View layout = inflater.inflate(R.layout.about, (ViewGroup) findViewById(R.id.toast_layout));
		        
		        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle("About");
				
				alertDialog.setPositiveButton("RATE", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						String rate_url = getResources().getString(R.string.menu_rate_url);
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rate_url)));
					}
				});
		        
				alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// OK only closes the dialog, and RATE opens the same link as the rate
						// button.
						dialog.cancel();                   
					}
				});
			
				alertDialog.setView(layout);
				alertDialog.show();	
				break;
			case R.id.menu_exit:
				// finish closes only this activity.
				finish();
				break;
		}
    	return false;
    }
    
    private void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm with the pixel size of the default display.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_HEIGHT = dm.heightPixels;
        SCREEN_WIDTH = dm.widthPixels;
    }
}
