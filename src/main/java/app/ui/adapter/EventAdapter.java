/*
 * Lists events in row_event rows. Each row shows the name, the start date in parentheses, the
 * description, and a round badge of the name's first letter in a random color. Each bind attaches
 * an EventClickListener that holds the position at bind time. A tap on the row's select layout is
 * passed to the listener set through setListener, as click action 1. Any exception while binding
 * is printed, and the rest of that row's setup is skipped.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import app.models.Event;
import app.common.UiHelper;
import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter{
    /**
     * The constructor always replaces this default with the caller's list. If null is passed,
     * getItemCount throws.
     */
    public ArrayList<Event> items = new ArrayList<>();

    public class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView eventNameText, startDateText, descriptionText;
        public ImageView eventImage;
        public RelativeLayout selectLayout;

        public EventViewHolder(View v) {
            super(v);
            eventNameText = (TextView) v.findViewById(R.id.txtEventName);
            eventImage = (ImageView) v.findViewById(R.id.imgEventFirstCharacter);
            startDateText = (TextView) v.findViewById(R.id.txtEventStartDate);
            descriptionText = (TextView)v.findViewById(R.id.txtEventDescription);
            selectLayout = (RelativeLayout)v.findViewById(R.id.relSelectEvent);
        }
    }

    public OnEventClickListener listener;

    public interface OnEventClickListener {
        void onItemClick(int position, View view, int clickAction);
    }

    public EventAdapter(Activity activity, ArrayList<Event> items) {

        this.items = items;
    }

    /**
     * This has the same effect as assigning the public field. Passing null stops callbacks,
     * because EventClickListener checks for null.
     */
    public void setListener(OnEventClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = UiHelper.inflate(parent, R.layout.row_event, parent, false);
        return new EventViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        EventViewHolder vh = (EventViewHolder) viewholder;
        Event data = items.get(position);
        try {
            vh.eventNameText.setText(data.name);
            // A start date value X is shown as "(X)". A null date shows "(null)" through string
            // concatenation.
            vh.startDateText.setText("(" + data.startDate + ")");
            vh.descriptionText.setText(data.description);
            int color = ColorGenerator.MATERIAL.getRandomColor();

            TextDrawable.IShapeBuilder builder = TextDrawable.builder();
            // An empty or null name throws here. The catch then skips setting the badge and the
            // click listener.
            TextDrawable drawable = builder.buildRound(String.valueOf(data.name.charAt(0)).toUpperCase(), color);
            vh.eventImage.setImageDrawable(drawable);
            // The position is captured now. If items shift without this row being rebound, a click
            // reports the old position.
            vh.selectLayout.setOnClickListener(new EventClickListener(this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
