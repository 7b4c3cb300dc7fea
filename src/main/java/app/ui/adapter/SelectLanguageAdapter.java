/*
 * Shows languages with a selected or unselected icon and lets the user toggle each one. The
 * selected flag lives on each Language object. SelectToggleClickListener flips that flag and swaps
 * the icon, while onBindViewHolder redraws the icon from the flag whenever a row is bound.
 * getSelectedLanguages only reads the selection, whereas takeSelectedLanguages also clears it.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenredor.androidapp.R;

import java.util.ArrayList;

import app.model.Language;
import app.common.UiHelper;

public class SelectLanguageAdapter extends RecyclerView.Adapter{


    public ArrayList<Language> languages = new ArrayList<Language>();
    public interface SelectLanguageListener {

    }
    public SelectLanguageListener listener;

    /**
     * Returns the selected languages in list order without changing them, or an empty list when
     * none are selected.
     */
    public ArrayList<Language> getSelectedLanguages(){
        ArrayList<Language> langs = new ArrayList<>();
        for (int i=0; i<languages.size(); i++){
            if (languages.get(i).selected) langs.add(languages.get(i));
        }
        return langs;
    }
    /**
     * Returns the selected languages and resets their flags, so a second call straight afterwards
     * returns an empty list. Rows already on screen keep the green icon until they are bound
     * again.
     */
    public ArrayList<Language> takeSelectedLanguages(){
        ArrayList<Language> langs = new ArrayList<>();
        for (int i=0; i<languages.size(); i++){
            if (languages.get(i).selected) {
                languages.get(i).selected = false;
                langs.add(languages.get(i));
            }
        }
        return langs;
    }


    public SelectLanguageAdapter(Activity activity, ArrayList<Language> languages) {
        this.languages = languages;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        SelectLanguageHolder holder = (SelectLanguageHolder)viewHolder;
        Language lang = languages.get(index);
        holder.nameView.setText(lang.name);
        // Both icon states are set explicitly because a reused holder may still show the previous
        // row's icon.
        if (lang.selected)
            holder.iconView.setImageResource(R.drawable.ic_select_green);
        else
            holder.iconView.setImageResource(R.drawable.ic_unselect_gray);
        // Row taps go to EmptyActionClickListener; only a tap on the icon toggles the selection.
        holder.rowView.setOnClickListener(new EmptyActionClickListener(this, holder));
        holder.iconView.setOnClickListener(new SelectToggleClickListener(this, lang, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = UiHelper.inflate(viewGroup, R.layout.row_select_multiple_lang, viewGroup, false);
        return new SelectLanguageHolder(v);
    }

    public class SelectLanguageHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public LinearLayout rowView;
        public SelectLanguageHolder(View v) {
            super(v);
            nameView = (TextView)v.findViewById(R.id.txtCategoryName);
            iconView = (ImageView) v.findViewById(R.id.imgSelectStatus);
            rowView = (LinearLayout)v.findViewById(R.id.lvSelectCategory);
        }
    }

}
