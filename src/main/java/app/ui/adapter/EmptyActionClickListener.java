/*
 * Click handler bound to a SelectLanguageAdapter and one of its SelectLanguageHolder rows. Both
 * are held in final public fields that the constructor sets once.
 */
package app.ui.adapter;

import android.view.View;

public class EmptyActionClickListener implements View.OnClickListener {
  public final SelectLanguageAdapter adapter;
  public final SelectLanguageAdapter.SelectLanguageHolder holder;

  public EmptyActionClickListener(
      SelectLanguageAdapter adapter,
      SelectLanguageAdapter.SelectLanguageHolder holder
  ) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    // The listener is read, but no action is dispatched.
    SelectLanguageAdapter.SelectLanguageListener target = adapter.listener;
  }
}
