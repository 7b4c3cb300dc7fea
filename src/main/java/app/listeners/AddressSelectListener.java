/*
 * Closes the address bottom sheet, then passes the chosen address and its city, state and country
 * codes as intent extras to another screen. The target screen depends on the activity's
 * activityType. "myprofile" opens the profile screen and "signup" opens the second signup step,
 * both matched without regard to case. Any other type only closes the sheet and starts nothing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.fenredor.androidapp.Activity.ChooseAddressActivity;
import com.fenredor.androidapp.Activity.MyProfileActivity;
import com.fenredor.androidapp.Activity.Signup_StepTwoActivity;

public class AddressSelectListener implements View.OnClickListener {

    public final ChooseAddressActivity activity;
    public final BottomSheetDialog dialog;
    /**
     * These are final fields filled once in the constructor, so the values sent are the ones
     * captured when the sheet was built, not any later edits.
     */
    public final String address;
    public final String cityCode;
    public final String stateCode;
    public final String countryCode;

    public AddressSelectListener(ChooseAddressActivity activity, BottomSheetDialog dialog, String address, String cityCode,
                                 String stateCode, String countryCode) {
        this.activity = activity;
        this.dialog = dialog;
        this.address = address;
        this.cityCode = cityCode;
        this.stateCode = stateCode;
        this.countryCode = countryCode;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent;
        // Calling equalsIgnoreCase on activityType throws if the field is null, so the activity
        // must set it before this tap.
        if (activity.activityType.equalsIgnoreCase("myprofile")) {
            intent = new Intent(activity, MyProfileActivity.class);
        } else if (activity.activityType.equalsIgnoreCase("signup")) {
            intent = new Intent(activity, Signup_StepTwoActivity.class);
        } else {
            return;
        }
        // The keys and the fixed "MARKER_ADDRESS" value are sent exactly as written, so any screen
        // reading these extras must use the same spellings.
        intent.putExtra("aadressType", "MARKER_ADDRESS");
        intent.putExtra("addressaaa", address);
        intent.putExtra("strSelectedCityCode", cityCode);
        intent.putExtra("strSelectedStateCode", stateCode);
        intent.putExtra("strSelectedCountryCode", countryCode);
        activity.startActivity(intent);
    }
}
