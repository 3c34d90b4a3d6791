package com.melnenex.main;

import android.content.Context;
import android.widget.Toast;

public class ShowNotification
{
    /**
     * This method is used for showing the notification to the user
     */
	public static void showNotification(Context cntx, String messagetoshow)
	{
		Toast.makeText(cntx, messagetoshow, Toast.LENGTH_SHORT).show();
	}
}
