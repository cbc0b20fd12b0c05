/*
 * Click handler for CloseActivity's two buttons: the end button opens SurveyActivity and finishes
 * the close screen, while the reconnect button asks the activity to reconnect.
 */
package com.raltetix.rs.activity.edit;

import android.content.Intent;
import android.view.View;

import com.raltetix.rs.activity.mcn.R;
import com.raltetix.rs.bootstrap.ConnectionInfo;

final class CloseButtonListener implements View.OnClickListener {
	final CloseActivity activity;

	CloseButtonListener (final CloseActivity activity) {
		this.activity = activity;
	}

    public final void onClick(View v) {
        if (v.getId() == R.id.end) { 
		  // Go to Satisfaction Survey
            Intent intent = new Intent(activity,SurveyActivity.class);
            // The survey receives ConnectionInfo.serverInfo under the key userid; clicks on any
            // other view id do nothing.
            intent.putExtra("userid", ConnectionInfo.serverInfo);
            activity.startActivity(intent);
            activity.finish();
        } else if (v.getId() == R.id.reconnect) {
        	activity.requestReconnect();        	
        }
    }
}
