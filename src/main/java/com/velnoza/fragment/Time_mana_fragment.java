/*
 * Lets the user pick one of four time-limit options, stored as an int 0 to 3 under the key
 * Configs.time. onViewCreated reads the saved value into timeChoice and checks the matching
 * button, then a RadioGroup listener maps each newly checked button back to 0 to 3. The value is
 * written back only when the confirm view is clicked, which also shows a dialog; changing buttons
 * without confirming persists nothing.
 */
package com.velnoza.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.util.AbSharedUtil;
import com.velnoza.config.Configs;
import com.velnoza.lyu.ui.R;
import com.velnoza.utils.ButtonMusic;
import com.velnoza.view.MyDialog;

public class Time_mana_fragment extends Fragment implements View.OnClickListener{

    /**
     * Holds the choice that onClick saves; its initial 0 is replaced by the stored value in
     * onViewCreated.
     */
    private int                timeChoice= 0;
    private RadioGroup         rg_time;
    private RadioButton        rb_nolimit ;
    private RadioButton        rb_halfhourminute;
    private RadioButton        rb_siwuminute ;
    private RadioButton        rb_hourminute ;
    private SharedPreferences  prefs        = null;

    public Time_mana_fragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mana_time,container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rg_time = (RadioGroup) view.findViewById(R.id.rg_time);
        rb_nolimit = (RadioButton) view.findViewById(R.id.rb_nolimit);
        rb_halfhourminute = (RadioButton) view.findViewById(R.id.rb_halfhourminute);
        rb_siwuminute = (RadioButton) view.findViewById(R.id.rb_siwuminute);
        rb_hourminute = (RadioButton) view.findViewById(R.id.rb_hourminute);

        // The saved value is assigned to timeChoice and switched on in one step; a value outside 0
        // to 3 checks no button and stays in timeChoice, so confirming without a pick writes it
        // back unchanged.
        switch (timeChoice = AbSharedUtil.getInt(getActivity(), Configs.time)){
            case 0:
                rb_nolimit.setChecked(true);
                break;
            case 1:
                rb_halfhourminute.setChecked(true);
                break;
            case 2:
                rb_siwuminute.setChecked(true);
                break;
            case 3:
                rb_hourminute.setChecked(true);
                break;
        }

        // Attached after the saved choice is restored, so restoring plays no sound; timeChoice keeps the
        // restored choice until the user picks a button.
        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ButtonMusic.start(getActivity(),R.raw.audio_end,false);
                // An id not listed here, such as -1 when the group is cleared, leaves timeChoice
                // as it was.
                switch (checkedId) {
                    case R.id.rb_nolimit:
                        timeChoice = 0;
                        break;
                    case R.id.rb_halfhourminute:
                        timeChoice = 1;
                        break;
                    case R.id.rb_siwuminute:
                        timeChoice = 2;
                        break;
                    case R.id.rb_hourminute:
                        timeChoice = 3;
                        break;
                }
            }
        });
        // The fragment itself handles the confirm click through its onClick.
        view.findViewById(R.id.mana_time_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        ButtonMusic.start(getActivity(),R.raw.audio_end,false);
        // Saves the current timeChoice, then confirms with a dialog whose button only dismisses it.
        AbSharedUtil.putInt(getActivity(), Configs.time,timeChoice);
        MyDialog.Builder builder = new MyDialog.Builder(getActivity());
        builder.setMessage("设置成功");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
}
