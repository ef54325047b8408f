/*
 * Preference whose dialog shows an optional message, a large number and a seek bar, storing the
 * bar's position as an int. Attributes in the android namespace set the message, default and
 * maximum. The dialog view starts from the persisted value, and each movement of the bar is saved
 * at once and passed to change listeners.
 */
package com.sybelix.code;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekbarDisplacement extends DialogPreference implements SeekBar.OnSeekBarChangeListener
{
	private SeekBar seekBar;
	private TextView valueView, messageView;
	/**
	 * These fallbacks apply when the XML omits defaultValue or max.
	 */
	private int progress = 0, defaultValue=0, max=100;
	private String dialogMessage, text;
	
	private Context context;

	  public SeekbarDisplacement(Context context, AttributeSet attrs) 
	  {
		  super(context, attrs);
		  this.context=context;
		  dialogMessage = attrs.getAttributeValue("http://schemas.android.com/apk/res/android","dialogMessage");
		  text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android","text");
		  defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android","defaultValue",0);
		  max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android","max",100);
	  }

	  @Override protected View onCreateDialogView() 
	  {
		  LinearLayout.LayoutParams params;
		  LinearLayout layout = new LinearLayout(context);
		  layout.setOrientation(LinearLayout.VERTICAL);
		  layout.setPadding(6,6,6,6);

		  messageView = new TextView(context);
		  if (dialogMessage != null)
		  {
			  messageView.setText(dialogMessage);
		  }
		  
		  layout.addView(messageView);
		  valueView = new TextView(context);
		  valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		  valueView.setTextSize(32);
		  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
		  LinearLayout.LayoutParams.FILL_PARENT);

		  layout.addView(valueView, params);
		  seekBar = new SeekBar(context);
		  seekBar.setOnSeekBarChangeListener(this);
		  layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
		  LinearLayout.LayoutParams.FILL_PARENT));
		  
		  // Reads the stored value before setProgress, so the bar opens at the saved position, or
		  // at defaultValue if nothing is stored.
		  if (shouldPersist()) progress = getPersistedInt( defaultValue );
		  seekBar.setMax(max);
		  seekBar.setProgress(progress);
		  return layout;
	  }

	  @Override protected void onBindDialogView(View v) 
	  {
		  super.onBindDialogView(v);
		  seekBar.setMax(max);
		  seekBar.setProgress(progress);
	  }

	  @Override protected void onSetInitialValue(boolean restoreValue, Object defaultValueObject) 
	  {
		  super.onSetInitialValue(restoreValue, defaultValueObject);
		  // When not restoring, progress starts at 0 instead of coming from defaultValueObject.
		  progress = restoreValue && shouldPersist() ? getPersistedInt( defaultValue ) : 0;
	  }

	  public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) 
	  {
		  // Saves on every change, whether by touch or by code, without waiting for the dialog to
		  // close; the result of callChangeListener does not stop the save.
		  valueView.setText(String.valueOf(value));
		  if (shouldPersist()) persistInt( value );
		  callChangeListener( value );
	  }
	  public void onStartTrackingTouch(SeekBar seek) {}
	  public void onStopTrackingTouch(SeekBar seek) {}
	  
	  public void setMax(int max) {this.max = max;}
	  
	  public int getMax() {return max;}
	  
	  public void setProgress(int progress) 
	  {
		  this.progress = progress;
		  // Before the dialog view exists only the field changes, and onBindDialogView applies it
		  // later.
		  if (seekBar != null) seekBar.setProgress(progress);
	  }
	  
	  public int getProgress() {return progress;}
}
