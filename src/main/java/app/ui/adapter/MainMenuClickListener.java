/*
 * Forwards a click on an InteractAdapter menu row to that adapter's itemListener with the stored
 * position and action code 1.
 */
package app.ui.adapter;

import android.view.View;

import com.fenredor.androidapp.Activity.MainActivity;

public class MainMenuClickListener implements View.OnClickListener {


    public final InteractAdapter adapter;
    public final int position;
    public MainMenuClickListener(InteractAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try
        {
            // Returns early when no listener is set; the listener is then cast to
            // MainActivity.MenuItemListener, and if it is some other type the ClassCastException
            // is caught and printed and the click is dropped.
            if(this.adapter.itemListener== null) return;

            ((MainActivity.MenuItemListener) this.adapter.itemListener).onItemClick(this.position, view,1);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
