/*
 * Shows SignUpUserItem entries in row_signup_user rows, each with a round initial badge, the full
 * name and the phone number. The badge uses the upper-cased first character of firstName() on a
 * randomly chosen material colour. The whole bind, including the list lookup, sits in one try. A
 * failure at any step is printed and stops the remaining steps.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import app.common.UiHelper;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import app.ui.model.SignUpUserItem;

import java.util.ArrayList;

public class SignUpUserAdapter extends RecyclerView.Adapter {
    //    instansiate class global variables
    public ArrayList<SignUpUserItem> items = new ArrayList<SignUpUserItem>();


    public SignUpUserAdapter(Activity activity, ArrayList<SignUpUserItem> items) {
        this.items = items;
    }

    public class SignUpUserViewHolder extends RecyclerView.ViewHolder {
        //        declare class variables
        public TextView userNameView, mobileNumberView;
        public ImageView userThumbView;

        public SignUpUserViewHolder(View itemView) {
            super(itemView);

            // inflate views from the xml car
            userNameView = (TextView) itemView.findViewById(R.id.txtSignUserName);
            mobileNumberView = (TextView) itemView.findViewById(R.id.txtSignUserMobileNumber);
            userThumbView = (ImageView) itemView.findViewById(R.id.imgSignUpUserThumb);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not a stable key.
        return position;
    }

    /**
     * Inflate the view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_signup_user, parent, false);
        return new SignUpUserAdapter.SignUpUserViewHolder(v);
    }

    /**
     * Bind the data to view
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
//        declare variables
        SignUpUserAdapter.SignUpUserViewHolder myHolder = (SignUpUserAdapter.SignUpUserViewHolder) holder;

//        check all exceptions
        try{
            // This lookup sits inside the try, so an out-of-range position is printed instead of
            // thrown.
            SignUpUserItem obj = items.get(position);
//            assign perametr values to declared variables.
//            draw letter
            int backgroundColor = ColorGenerator.MATERIAL.getRandomColor();

//            get letter drawable instance
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(String.valueOf(obj.firstName().charAt(0))
                            .toUpperCase(), backgroundColor);

            myHolder.userThumbView.setImageDrawable(drawable);
            // Builds first and last name joined by a space, e.g. "Ann" and "Lee" become "Ann Lee".
            // A null lastName becomes the text "null" through string concatenation.
            myHolder.userNameView.setText(obj.firstName()+" "+obj.lastName);
            myHolder.mobileNumberView.setText(obj.phoneNumber);

        }catch(Exception ex){
//            print stack trace
            ex.printStackTrace();
        }
    }
}
