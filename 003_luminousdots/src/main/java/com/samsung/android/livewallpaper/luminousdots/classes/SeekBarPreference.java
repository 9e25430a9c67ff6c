package com.samsung.android.livewallpaper.luminousdots.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.samsung.android.livewallpaper.luminousdots.R;

/**
 * A settings row with a seek bar from 0 to android:max that persists its int value; the summary
 * shows the value. D-pad left and right, handed on by the settings screen, step it by one.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener{

    private final int mMax;
    private int mValue;

    public SeekBarPreference(Context context, AttributeSet attrs){
        super(context, attrs);
        mMax = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        setWidgetLayoutResource(R.layout.preference_seekbar);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index){
        return a.getInt(index, 0);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue){
        setValue(restorePersistedValue ? getPersistedInt(mValue) : (Integer) defaultValue);
    }

    @Override
    protected void onBindView(View view){
        super.onBindView(view);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        seekBar.setMax(mMax);
        seekBar.setProgress(mValue);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public CharSequence getSummary(){
        return Integer.toString(mValue);
    }

    /** Keeps the value within 0 to max and stores it when the change listener accepts it. */
    public void setValue(int value){
        value = Math.max(0, Math.min(mMax, value));
        if(value != mValue && !callChangeListener(value)){
            return;
        }
        mValue = value;
        persistInt(value);
        notifyChanged();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        int before = mValue;
        if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
            setValue(mValue - 1);
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            setValue(mValue + 1);
        }
        return mValue != before;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar){
        setValue(seekBar.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar){
    }
}
