/*
 * Process-wide holder of session state: the signed-in user, the selected patient, the current
 * activity and use case, a cache directory and a pending login action. The constructor stores the
 * instance statically, so helpers can reach it through get() without a Context. At startup it
 * installs the dialog and toast utilities and the default uncaught-exception handler, restores the
 * persisted user from the repository and prepares the cache directory. attach and detachUser keep
 * the in-memory user and the repository in step.
 */
package com.evbenor;

import android.app.Activity;
import android.os.Environment;

import com.evbenor.activity.common.EvbeNorActivity;
import com.evbenor.activity.intent.LogoutIntent;
import com.evbenor.commons.util.FileUtils;
import com.evbenor.domain.Application;
import com.evbenor.domain.Patient;
import com.evbenor.domain.User;
import com.evbenor.domain.repository.UserRepository;
import com.evbenor.exception.ExceptionHandler;
import com.evbenor.repository.UserRepositoryImpl;
import com.evbenor.ui.util.AlertDialogUtils;
import com.evbenor.ui.util.AndroidUtils;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.usecase.AbstractUseCase;
import com.google.inject.Module;

import java.io.File;
import java.util.List;

import roboguice.application.RoboApplication;

public class EvbeNorAplication extends RoboApplication implements Application {

	/**
	 * The constructor overwrites this field, so once the platform creates the application, get()
	 * returns that platform-created object.
	 */
	private static EvbeNorAplication instance = new EvbeNorAplication();

	private Activity currentActivity;

	private AbstractUseCase<?> currentUseCase;

	private UserRepository userRepository = UserRepositoryImpl.get();

	private File cacheDirectory;

	private User user;

	private Patient patient;

	private Runnable loginRunnable;

	public EvbeNorAplication() {
		instance = this;
	}

	public static EvbeNorAplication get() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		APPLICATION_PROVIDER.set(this);
		AlertDialogUtils.init();
		ToastUtils.init();
		Thread.setDefaultUncaughtExceptionHandler(ExceptionHandler.getInstance());
		user = userRepository.getUser();
		// When external storage is mounted, the package-named directory there is force-deleted on
		// every start, so its contents last for one process run. Otherwise the internal cache
		// directory is used and is not cleared here.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDirectory = new File(Environment.getExternalStorageDirectory(), AndroidUtils.getPackageName());
			FileUtils.forceDelete(cacheDirectory);
		} else {
			cacheDirectory = get().getCacheDir();
		}
		// Recreates the directory, which is needed after the forced delete above.
		if (!cacheDirectory.exists()) {
			cacheDirectory.mkdirs();
		}
	}

	@Override
	protected void addApplicationModules(List<Module> modules) {
		modules.add(new EvbeNorModule());
	}

	@Override
	public void attach(User user) {
		this.user = user;
		userRepository.saveUser(user);
	}

	@Override
	public void detachUser() {
		// The persisted user is removed before the fields are cleared. The patient is dropped too,
		// so it does not carry over to the next user.
		userRepository.removeUser();
		this.user = null;
		this.patient = null;
	}

	public void attachPatient(Patient patient) {
		this.patient = patient;
	}

	@Override
	public User getUser_2() {
		return user;
	}

	@Override
	public void logout() {
		// Throws ClassCastException if the current activity is not a EvbeNorActivity.
		EvbeNorActivity activity = (EvbeNorActivity) getCurrentActivity();
		// The activity's own logout runs before the logout intent is sent.
		activity.logout();
		LogoutIntent.send();
	}

	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentUseCase(AbstractUseCase<?> currentUseCase) {
		this.currentUseCase = currentUseCase;
	}

	public AbstractUseCase<?> getCurrentUseCase() {
		return currentUseCase;
	}

	public File getCacheDirectory() {
		return cacheDirectory;
	}

	public Patient getPatient() {
		return patient;
	}

	public Runnable getLoginRunnable() {
		return loginRunnable;
	}

	public void setLoginRunnable(Runnable runnable) {
		this.loginRunnable = runnable;
	}

}
