/*
 * Binds two switches to stored settings: the notification flag in UISettings and image block mode
 * in ImageBlockManager. Each switch is set from its stored value before its listener is attached,
 * so opening the screen writes nothing back. Later flips go straight back to storage through the
 * single onCheckedChanged.
 */
package com.qihoo.haosou.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.qihoo.haosou.core.UISettings;
import com.qihoo.haosou.intentrouter.ImageBlockManager;
import com.qihoo.haosou.subscribe.vertical.music.R;

/**
 * Settings: the quick-search notification and image block mode. The int extra "title" (a string
 * resource) names the screen when given.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        int title = getIntent().getIntExtra("title", 0);
        // A value of 0 means no title was passed, so the default setting title is used.
        setTitle(title != 0 ? title : R.string.setting_title);

        CompoundButton notifySwitch = (CompoundButton) findViewById(R.id.setting_notify_switch);
        notifySwitch.setChecked(UISettings.getInstance(this).isNotifyEnabled());
        notifySwitch.setOnCheckedChangeListener(this);

        CompoundButton imageBlockSwitch = (CompoundButton) findViewById(R.id.setting_image_block_switch);
        imageBlockSwitch.setChecked(ImageBlockManager.getInstance().isImageBlock());
        imageBlockSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switches are told apart by view id; any other button is ignored.
        if (buttonView.getId() == R.id.setting_notify_switch) {
            UISettings.getInstance(this).setNotifyEnabled(isChecked);
        } else if (buttonView.getId() == R.id.setting_image_block_switch) {
            ImageBlockManager.getInstance().setImageBlock(isChecked);
        }
    }
}
