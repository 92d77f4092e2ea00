/*
 * Displays the cheat text for one game inside a WebView and offers in-page search. onCreate reads
 * the "defStrID" extra, turns it into a raw resource name of the form "n" + index, reads that
 * resource as text and wraps it in a styled HTML page. A search bar is toggled from the top search
 * and bottom close buttons. Each edit in the bar finds all matches, and the next button steps
 * forward through them. An ad banner, share, about and exit behave as on the list screen.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class ViewActivity extends Activity {
	private ImageButton backIMGButton;
	private ImageButton searchIMGButton;
	private ImageButton searchCloseIMGButton;
	private ImageButton searchNextIMGButton;

	private EditText searchField;
	private RelativeLayout searchContainer;

	/**
	 * Tracks whether the search line is visible, and search() flips it.
	 */
	private boolean search_on = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view);

		if (isNetworkAvailable()) {
			findViewById(R.id.adware).setVisibility(View.VISIBLE);
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(new AdRequest());
		} else {
			findViewById(R.id.adware).setVisibility(View.GONE);
		}
		
		// Declared final so the search listeners below can capture it.
		final WebView myWebView = (WebView) findViewById(R.id.webview);
		
		searchIMGButton = (ImageButton) findViewById(R.id.topSearchBtn);
		searchIMGButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		
		// Both this button and the top search button call search(), so either one toggles the
		// search line.
		searchCloseIMGButton = (ImageButton) findViewById(R.id.bottomSearchCloseBtn);
		searchCloseIMGButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});
		
		searchNextIMGButton = (ImageButton) findViewById(R.id.bottomSearchNextBtn);
		searchNextIMGButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// true steps forward to the next match of the last findAll.
				myWebView.findNext(true);
			}
		});
		
		searchField = (EditText) findViewById(R.id.searchEditTextx);
		searchField.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The search runs again on every change, including deletions, using the field's
				// whole current text.
				myWebView.findAll(searchField.getText().toString());
				// Hidden WebView API that makes the found matches highlighted
				try {
					Method m = WebView.class.getMethod("setFindIsUp", boolean.class);
					// Any exception from the reflective call is swallowed, so search still runs
					// without this extra highlighting when the method is absent.
					m.invoke(myWebView, true);
				} catch (Exception e) {
				}
			}
 
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
 
			public void afterTextChanged(Editable s) {
			}
		});

		backIMGButton = (ImageButton) findViewById(R.id.topBackBtn);
		backIMGButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Bundle bundle = getIntent().getExtras();
		// The index string from the list screen becomes a resource name; for example "3" gives
		// "n3".
		String itemname = "n" + bundle.getString("defStrID");

		Context context = getBaseContext();
		// getIdentifier returns 0 when no raw resource has this name.
		String text = readRawTextFile(context, getResources().getIdentifier(itemname, "raw", getPackageName()));

		myWebView.getSettings().setJavaScriptEnabled(false);
		myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

		// The text is placed unescaped inside body, so the raw files hold HTML fragments, which
		// the p, div and h2 rules here style.
		String summary = "<html><meta http-equiv='Content-Type' content='text/html'; charset=utf-8><style>p {text-align:left;} div {border:1px solid #416983;padding:5px;background-color:#1B4B5F;margin-bottom:2px;} h2 {background-color:#055370;border:1px solid #416983;font-size:18px;text-align:center;padding:5px;margin:0px;color:#F7F7F7;}</style><body style='background-color:#03384F;color:#74CAEB;'>" + text + "</body></html>";

		// A null base URL means the page has no origin for resolving relative links.
		myWebView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
	}
	
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }
    
    private static final int IDM_SETTINGS = 101;
    private static final int IDM_SHARE = 102;
    private static final int IDM_ABOUT = 103;
    private static final int IDM_EXIT = 104;
    private static final int IDM_SEARCH = 105;
    
    public void share_wnd() {
    	String share_title = getResources().getString(R.string.share_title);
		String share_message = getResources().getString(R.string.share_msg);
		Intent intent =new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, share_title);
		intent.putExtra(Intent.EXTRA_TEXT, share_message);
		startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }
    
    public void search() {
    	// Each call flips the flag and then shows or hides the search line to match it.
    	search_on = !search_on;
    	if (search_on) {
    		findViewById(R.id.searchline).setVisibility(View.VISIBLE);
    	} else {
    		findViewById(R.id.searchline).setVisibility(View.GONE);
    	}
    }

	public static String readRawTextFile(Context ctx, int resId) {
		InputStream inputStream = ctx.getResources().openRawResource(resId);

		// InputStreamReader without a charset decodes with the platform default.
		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader);
		String line;
		StringBuilder text = new StringBuilder();

		try {
			while ((line = buffreader.readLine()) != null) {
				text.append(line);
				// readLine strips line endings, so one '\n' is appended per line, and any
				// non-empty result ends with '\n'.
				text.append('\n');
			}
		} catch (IOException e) {
			// On a read error the text gathered so far is still returned.
			Log.e("ViewActivity", "read data: error!" + e.getMessage(), e);
		} finally {
			try {
				// Closing the outer reader also closes the raw resource stream, and errors while
				// closing are ignored.
				buffreader.close();
			} catch (IOException e) {
			}
		}
		return text.toString();
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
						dialog.cancel();                   
					}
				});
			
				alertDialog.setView(layout);
				alertDialog.show();	
				break;
			case R.id.menu_exit:
				finish();
				break;
		}
    	// Returns false for every item, the handled ones included.
    	return false;
    }
}
