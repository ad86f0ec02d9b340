/*
 * Edits the signed-in end user's profile. init copies the user held by the application into the
 * form fields and the nutritionist panel. onSave copies the field values back into the current
 * EditProfileUseCase, and onPause calls it each time the screen loses the foreground. A picked
 * photo and a chosen nutritionist come back from other screens through onActivityResult. The
 * SET_HIC branch and onSave both cast the application's current use case to EditProfileUseCase, so
 * it must be one when they run. The birth date dialog is delegated to DateEditText, and Back opens
 * the unsaved-changes dialog instead of closing the screen.
 */
package com.evbenor.activity.profile;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.PictureMenuActivity;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.util.NumberUtils;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.Gender;
import com.evbenor.domain.HicStatus;
import com.evbenor.domain.HicUSer;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.util.AlertDialogUtils;
import com.evbenor.ui.util.BitmapUtils;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.ui.view.DateEditText;
import com.evbenor.usecase.ChangePasswordUseCase;
import com.evbenor.usecase.EditProfileUseCase;
import com.google.inject.Inject;

import java.io.ByteArrayInputStream;

import roboguice.inject.InjectView;

/**
 * Handles 'Profile' screen display.
 */
public class ProfileActivity extends AbstractActivity implements EditProfileTab {

    @InjectView(R.id.selectProfilePhoto)
    private Button selectProfilePhoto;

    @InjectView(R.id.firstName)
    private EditText firstNameEditText;

    @InjectView(R.id.lastName)
    private EditText lastNameEditText;

    @InjectView(R.id.zipCode)
    private EditText zipCodeEditText;

    @InjectView(R.id.email)
    private EditText emailEditText;

    @InjectView(R.id.birthDate)
    private DateEditText birthDateEditText;

    @InjectView(R.id.weight)
    private EditText weightEditText;

    @InjectView(R.id.heightFeet)
    private EditText heightFeetEditText;

    @InjectView(R.id.heightInches)
    private EditText heightInchesEditText;

    @InjectView(R.id.radioMale)
    private RadioButton maleRadioButton;

    @InjectView(R.id.radioFemale)
    private RadioButton femaleRadioButton;

    @InjectView(R.id.profileImage)
    private RemoteImageView profileImage;

    @InjectView(R.id.selectNutritionist)
    private Button selectNutritionist;
    
    @InjectView(R.id.changePassword)
    private Button changePassword;

    @InjectView(R.id.nutritionistLabel)
    private TextView nutritionistLabel;

    @InjectView(R.id.nutritionist)
    private LinearLayout nutritionist;

    @Inject
    private ChangePasswordUseCase changePasswordUseCase;

    /**
     * Holds the last picked photo as PNG bytes. It is null until a photo is chosen, and onSave
     * passes it on unchanged, so a save with no new pick hands null to the use case.
     */
    private ByteArrayInputStream profileImageInputStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);
        setSubHeaderTitle(R.id.profile_header, R.string.profileTitle);
        
        selectNutritionist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with SET_HIC so that onActivityResult can tell the nutritionist result
                // apart from the photo result.
                ActivityLauncher.launchActivity(NutritionistsActivity.class, NutritionistsActivity.SET_HIC);
            }
        });

        selectProfilePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult expects the answer under PictureMenuActivity.SET_PICTURE, with
                // the image Uri in the PICTURE_URI extra.
                ActivityLauncher.launchPictureMenuActivity();
            }
        });
        
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog works through the injected use case rather than through the profile
                // use case that onSave fills.
                new ChangePasswordDialog(ProfileActivity.this, changePasswordUseCase).show();
            }
        });

        // All nutritionist controls start hidden. initHIC shows or hides only the details panel;
        // this class never makes the select button or the label visible again.
        selectNutritionist.setVisibility(View.GONE);
        nutritionistLabel.setVisibility(View.GONE);
        nutritionist.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureMenuActivity.SET_PICTURE) {
                Uri imageUri = (Uri) data.getExtras().get(PictureMenuActivity.PICTURE_URI);
                // The decoded bitmap is used twice: it is stored as a PNG stream for the next
                // onSave and shown at once in the profile image.
                Bitmap bitmap = BitmapUtils.fromUri(this, imageUri, 120, 120);
                this.profileImageInputStream = BitmapUtils.toPNGInputStream(bitmap);
                profileImage.setImageBitmap(bitmap);
            } else if (requestCode == NutritionistsActivity.SET_HIC) {
                // The use case holds the newly chosen nutritionist, while the application's user
                // still holds the saved one. Keeping the same nutritionist keeps the current
                // status, for example ACCEPTED stays ACCEPTED. Choosing a different one shows
                // PENDING.
                HicUSer selectedHicUSer = ((EditProfileUseCase) EvbeNorAplication.get().getCurrentUseCase()).getHicUSer();
                HicUSer previousHicUSer = ((EndUser) EvbeNorAplication.get().getUser_2()).getHicUSer();
                HicStatus hicStatus = ((EndUser) EvbeNorAplication.get().getUser_2()).getHicStatus();
                initHIC(selectedHicUSer, selectedHicUSer.equals(previousHicUSer)
                        ? hicStatus
                        : HicStatus.PENDING);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected Dialog onCreateDialog(int id) {
        // A null result means DateEditText does not own this id, and the base class builds the
        // dialog instead.
        Dialog dialog = DateEditText.onCreateDialog(birthDateEditText, id);
        if (dialog == null) {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /** {@inheritDoc} */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // A false result means the birth date field did not prepare this dialog, so the base class
        // does.
        if (!DateEditText.onPrepareDialog(birthDateEditText, id, dialog)) {
            super.onPrepareDialog(id, dialog);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on each pause keeps the edits in the use case before another screen, such as the
        // picture menu or the nutritionist list, covers this one.
        onSave();
    }

    /** {@inheritDoc} */
    @Override
    public void onSave() {
        EditProfileUseCase editProfileUseCase = (EditProfileUseCase) EvbeNorAplication.get().getCurrentUseCase();
        editProfileUseCase.setFirsName(firstNameEditText.getText().toString());
        editProfileUseCase.setLastName(lastNameEditText.getText().toString());
        editProfileUseCase.setEmail(emailEditText.getText().toString());
        // The three numeric fields are converted from text by NumberUtils.getInteger. Emptiness
        // and bad input are handled there, not here.
        editProfileUseCase.setWeight(NumberUtils.getInteger(weightEditText.getText().toString()));
        editProfileUseCase.setHeightFeet(NumberUtils.getInteger(heightFeetEditText.getText().toString()));
        editProfileUseCase.setheightInches(NumberUtils.getInteger(heightInchesEditText.getText().toString()));
        editProfileUseCase.setZipCode(zipCodeEditText.getText().toString());
        editProfileUseCase.setBirthdate(birthDateEditText.getBirthDate());
        editProfileUseCase.setProfileImage(profileImageInputStream);
        // If neither radio button is checked, the use case's gender is left as it was rather than
        // cleared.
        if (maleRadioButton.isChecked()) {
            editProfileUseCase.setGender(Gender.MALE);
        } else if (femaleRadioButton.isChecked()) {
            editProfileUseCase.setGender(Gender.FEMALE);
        }
    }

    public void init() {
        // Values come from the application's user and not from the use case, so init shows the
        // stored profile, not unsaved edits.
        EndUser user = (EndUser) EvbeNorAplication.get().getUser_2();
        firstNameEditText.setText(user.getFirstName());
        lastNameEditText.setText(user.getLastName());
        emailEditText.setText(user.getUsername());
        weightEditText.setText(NumberUtils.getString(user.getWeight()));
        heightFeetEditText.setText(NumberUtils.getString(user.getHeightFeet()));
        heightInchesEditText.setText(NumberUtils.getString(user.getHeightInches()));
        zipCodeEditText.setText(user.getZipCode());
        birthDateEditText.init(this, user.getBirthDate());
        // Any gender other than MALE, including null, selects female.
        if (Gender.MALE.equals(user.getGender())) {
            maleRadioButton.setChecked(true);
            femaleRadioButton.setChecked(false);
        } else {
            femaleRadioButton.setChecked(true);
            maleRadioButton.setChecked(false);
        }
        String externalImageURL = user.getProfileImage().getExternalFileURL();
        // With no external URL, the image view keeps whatever it already showed.
        if (externalImageURL != null) {
            profileImage.setImageURL(externalImageURL, R.drawable.default_photo);
        }
        initHIC(user.getHicUSer(), user.getHicStatus());
    }

    /**
     * Fills the nutritionist panel from hicUSer and shows it, and sets the button to its change
     * text. A null hicUSer hides the panel and sets the button back to its select text.
     */
    public void initHIC(HicUSer hicUSer, HicStatus hicStatus) {
        if (hicUSer != null) {
            // The label text is the nutritionistAndStatus format, filled with the localized status
            // name from getHicStatusResource.
            nutritionistLabel.setText(LocalizationUtils.getString(R.string.nutritionistAndStatus, getHicStatusResource(hicStatus)));
            selectNutritionist.setText(R.string.changeNutritionist);
            RemoteImageView hicImage = findView(R.id.userProfileImage);
            hicImage.setImageURL(hicUSer.getProfileImage().getExternalFileURL(), R.drawable.default_photo);
            TextView hicName = findView(R.id.userFullName);
            hicName.setText(hicUSer.getFullName());
            TextView hicEmail = findView(R.id.userEmail);
            hicEmail.setText(hicUSer.getUsername());
            TextView hicTelephone = findView(R.id.userTelephone);
            hicTelephone.setText(hicUSer.getTelephone().toString());
            nutritionist.setVisibility(View.VISIBLE);
        } else {
            nutritionist.setVisibility(View.GONE);
            selectNutritionist.setText(R.string.selectNutritionist);
        }
    }

    private String getHicStatusResource(HicStatus hicStatus) {
        // ACCEPTED and REJECTED map to their own strings. Any other value, including null and
        // PENDING, maps to the pending string.
        int resId = HicStatus.ACCEPTED.equals(hicStatus) ? R.string.hicStatusAccepted
                : HicStatus.REJECTED.equals(hicStatus) ? R.string.hicStatusRejected : R.string.hicStatusPending;
        return getString(resId);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed here, so the activity does not finish on key down. Whether to leave is
        // decided in the unsaved-changes dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialogUtils.showUnsavedChangesDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The matching Back key up is also consumed, so the base class never sees either half of
        // the Back press.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyUp(keyCode, event);
    }

}
