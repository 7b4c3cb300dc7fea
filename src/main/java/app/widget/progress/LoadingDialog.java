/*
 * A Dialog whose only content is an ImageView showing a ProgressDrawable. Callers may set
 * progressDrawable before the first show; otherwise onCreate makes a default one. The animation is
 * started in onStart and stopped in onStop, so the spinner moves only while the dialog is shown.
 */
package app.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

/**
 * An undecorated, see-through dialog that shows the spinning progressDrawable while it is open.
 */
public class LoadingDialog extends Dialog {

    public ProgressDrawable progressDrawable;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content has been
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // onCreate runs on the first show, so a drawable assigned before then is the one
        // displayed. A drawable assigned later is started and stopped, but the ImageView keeps the
        // old one.
        if (progressDrawable == null) {
            progressDrawable = new ProgressDrawable(getContext());
        }
        ImageView spinner = new ImageView(getContext());
        spinner.setImageDrawable(progressDrawable);
        setContentView(spinner);
    }

    @Override
    protected void onStart() {
        super.onStart();
        progressDrawable.start();
    }

    @Override
    protected void onStop() {
        // Stopping before super.onStop halts the animator as the dialog goes away.
        progressDrawable.stop();
        super.onStop();
    }
}
