package com.evbenor.activity.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.util.Log;

import com.evbenor.EvbeNorAplication;
import com.evbenor.evbenor.R;

import java.util.List;

/**
 * Speech input through the system recognizer (RecognizerIntent, for result) from the current
 * activity.
 */
public class VoiceRecognizerIntent {

	public static final int REQUEST_CODE = 1234;

	public static void initiateRecord() {
		Activity activity = EvbeNorAplication.get().getCurrentActivity();
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, activity.getString(R.string.voiceSearch));
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			Log.w(VoiceRecognizerIntent.class.getSimpleName(), "No speech recognizer installed");
		}
	}

	/**
	 * The best match of a successful recognition started by initiateRecord, else null.
	 */
	public static String parseActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		List<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		return matches == null || matches.isEmpty() ? null : matches.get(0);
	}
}
