/*
 * Maps a choice value onto one of AutoConnActivity's two handlers and then removes dialog 0.
 */
package com.raltetix.rs.activity.edit;

import com.raltetix.rs.callback.ChoiceCallback;

final class AutoConnChoiceListener extends ChoiceCallback {
	final AutoConnActivity activity;

	AutoConnChoiceListener (AutoConnActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onChoice(int choice) 
    {
        // Choices -1 and 0 take the same path, an empty message to connectHandler, while 1 signals
        // dialogHandler instead; any other value leaves dialog 0 in place and sends nothing.
        switch (choice) 
        {	
	        case -1:
	        	activity.connectHandler.sendEmptyMessage(0);
	        	activity.removeDialog(0);
	        	break;
	        	
	        case 0:		
	        	activity.connectHandler.sendEmptyMessage(0);
	        	activity.removeDialog(0);
	        	break;
	        	
	        case 1:
	        	activity.dialogHandler.sendEmptyMessage(0);
	        	activity.removeDialog(0);
	        	break;
	        	
	        default:
	        	break;        	
        }        
    }
}
