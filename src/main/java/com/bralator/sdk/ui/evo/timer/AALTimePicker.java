/*
 * Time picker dialog that, when opened for today, pushes times earlier than now forward.
 */
package com.bralator.sdk.ui.evo.timer;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;

public class AALTimePicker extends TimePickerDialog
{
    private boolean mIsToday;
    
    public AALTimePicker(Context pContext, OnTimeSetListener pCallBack, int pHourOfDay, int pMinute, boolean pIs24HourView, boolean pIsToday)
    {
        super(pContext, pCallBack, pHourOfDay, pMinute, pIs24HourView);
        mIsToday = pIsToday;
    }
    
    @Override
    public void onTimeChanged(TimePicker pTimePicker, int pHourOfDay, int pMinute)
    {
        super.onTimeChanged(pTimePicker, pHourOfDay, pMinute);
        
        // With the clock at 14:20, picking 13:50 becomes 14:50, picking 13:10 becomes 14:10,
        // picking 14:05 becomes 14:20, and 15:00 stays unchanged.
        if(mIsToday)
        {
            int hourOfDay = pHourOfDay;
            int minute = pMinute;
            
            if(pHourOfDay < Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
            {
                hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            }
            else if(pHourOfDay == Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
            {
                if(pMinute < Calendar.getInstance().get(Calendar.MINUTE))
                {
                    minute = Calendar.getInstance().get(Calendar.MINUTE);
                }
            }
            updateTime(hourOfDay, minute);
        }
    }
}
