/*
 * Adds a form-to-model step to click handling. onClick finds the Activity behind the view's
 * context, then mapFields copies each annotated TextView's text into its model object by
 * reflection. Only after that is onAsyncRun queued on a background thread, so it sees the filled
 * model. The mapping itself runs on the clicking thread.
 */
package com.evbenor.ui.listener;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import com.evbenor.commons.annotation.FieldModel;
import com.evbenor.commons.util.ThreadUtils;

import java.lang.reflect.Field;

/**
 * On click, copies the text of every activity field marked @FieldModel(field, model) into the
 * object held by the activity field named model, through its set&lt;Field&gt;(String) setter; then
 * runs onAsyncRun on a background thread, so onAsyncRun must not touch views directly.
 */
public abstract class MapperAsyncOnClickListener implements View.OnClickListener {

	@Override
	public void onClick(final View view) {
		mapFields(findActivity(view.getContext()));
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				onAsyncRun(view);
			}
		});
	}

	public abstract void onAsyncRun(View view);

	private static Activity findActivity(Context context) {
		// Unwraps ContextWrapper layers until an Activity appears; a context that is neither fails
		// at the cast below.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (Activity) context;
	}

	private static void mapFields(final Activity activity) {
		try {
			// Walks from the concrete class up to, but not into, Activity, so annotated fields
			// declared in intermediate base activities are mapped too.
			for (Class<?> type = activity.getClass(); type != Activity.class; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					FieldModel fieldModel = field.getAnnotation(FieldModel.class);
					if (fieldModel == null) {
						continue;
					}
					field.setAccessible(true);
					// The annotated field must hold a TextView, and an EditText qualifies. For a
					// field value of "name", the setter looked up is setName(String).
					String text = ((TextView) field.get(activity)).getText().toString();
					Object model = getField(activity, fieldModel.model());
					String setter = "set" + Character.toUpperCase(fieldModel.field().charAt(0))
							+ fieldModel.field().substring(1);
					model.getClass().getMethod(setter, String.class).invoke(model, text);
				}
			}
		} catch (Exception e) {
			// Any reflection or cast failure aborts the whole click before onAsyncRun is queued.
			throw new IllegalStateException("Could not map the fields of " + activity.getClass().getName(), e);
		}
	}

	private static Object getField(final Activity activity, final String name) throws Exception {
		for (Class<?> type = activity.getClass(); type != Activity.class; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(activity);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

}
