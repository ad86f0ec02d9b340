package com.evbenor.activity.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.evbenor.R;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.ui.view.SubHeaderLayout;
import com.evbenor.usecase.ChangePasswordUseCase;
import com.evbenor.usecase.listener.ChangePasswordListener;

/**
 * Asks for the current password and the new one twice, and changes it in the background. A
 * refused change is rethrown on the worker thread, where the exception handler shows it; the
 * dialog stays open so the user can correct it.
 */
public class ChangePasswordDialog extends Dialog implements ChangePasswordListener {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final ChangePasswordUseCase changePasswordUseCase;

	private final EditText currentPassword;
	private final EditText newPassword;
	private final EditText reEnterPassword;

	public ChangePasswordDialog(Context context, ChangePasswordUseCase useCase) {
		super(context);
		this.changePasswordUseCase = useCase;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_password);
		((SubHeaderLayout) findViewById(R.id.changePasswordHeader)).setTitle(R.string.changePassword);
		currentPassword = (EditText) findViewById(R.id.password);
		newPassword = (EditText) findViewById(R.id.newPassword);
		reEnterPassword = (EditText) findViewById(R.id.reEnterPassword);
		changePasswordUseCase.setListener(this);

		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePasswordUseCase.setCurrentPassword(currentPassword.getText().toString());
				changePasswordUseCase.setNewPassword(newPassword.getText().toString());
				changePasswordUseCase.setReEnterPassword(reEnterPassword.getText().toString());
				ThreadUtils.execute(new Runnable() {
					@Override
					public void run() {
						changePasswordUseCase.changePassword();
					}
				});
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onStartChangePassword() {
	}

	@Override
	public void onFinishInvalidChangePassword(AndroidException ex) {
		throw ex;
	}

	@Override
	public void onFinishSuccessfulChangePassword() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				dismiss();
				ToastUtils.show(R.string.passwordChanged);
			}
		});
	}
}
