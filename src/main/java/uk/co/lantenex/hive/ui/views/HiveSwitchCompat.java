/*
 * A SwitchCompat whose getWindowToken returns null exactly once after each setChecked call, then
 * returns the real token again.
 */
package uk.co.lantenex.hive.ui.views;

import android.content.Context;
import android.os.IBinder;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class HiveSwitchCompat extends SwitchCompat {

	/**
	 * Set by setChecked and cleared by the next getWindowToken call, whoever makes that call.
	 */
	private boolean suppressWindowToken;
	
	public HiveSwitchCompat(Context context) {
		super(context);
	}
	
	public HiveSwitchCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HiveSwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	public IBinder getWindowToken() {
		// Returns no token once right after setChecked
		if(suppressWindowToken){
			suppressWindowToken = false;
			return null;
		}
		return super.getWindowToken();
	}
	
	@Override
	public void setChecked(boolean checked) {
		// Set before super, so any token lookup made during super.setChecked already gets null.
		suppressWindowToken = true;
		super.setChecked(checked);
	}
}
