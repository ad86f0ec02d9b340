/*
 * Shows the help screen, whose web view loads an inline HTML page holding a fixed-size embedded
 * video frame.
 */
package com.evbenor.help;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.evbenor.R;

import roboguice.inject.InjectView;

public class HelpActivity extends AbstractActivity {

	@InjectView(R.id.helpVideoView)
	private WebView helpVideoView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected web view is bound once the content view is set, so the settings calls must
		// come after this.
		setContentView(R.layout.help_activity);
		
		helpVideoView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// Settings are applied before loadData so the page loads with them in effect.
		helpVideoView.getSettings().setJavaScriptEnabled(true);

	  	//habilita plugins para mostrar los videos de youtube por medio del iframe del codigo html
        String videoHtmlStr = "<html style=\"margin:0px;\"><body style=\"margin:0px;\"><iframe class=\"youtube-player\" type=\"text/html\" width=\"320\" height=\"240\" src=\"http://www.youtube.com/embed/ycm4dCPkl60\" frameborder=\"0\"></body></html>";
	  	// The markup is passed as the data itself, not as a URL, and a null encoding leaves the
	  	// WebView default.
	  	helpVideoView.loadData(videoHtmlStr, "text/html", null);	
	}
	
}
