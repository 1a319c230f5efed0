/*
 * Holds only a callback; MainActivity's soundSettingsListener opens the change-sounds screen.
 */
package com.zalsavel.findmyphone.Utils;

public class SoundSettings {

    public interface OnSoundSettingsClickListener {
        void onSoundSettingsClick();
    }
}
